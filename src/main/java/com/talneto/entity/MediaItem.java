/*
 * Mutable record for one media entry: text fields, a file path, a video flag, optional image and
 * thumbnail bitmaps, and three selection-style flags. Every field is public, so callers can skip
 * the accessors.
 */
package com.talneto.entity;

import android.graphics.Bitmap;

public class MediaItem {
	
	public String label;
	public String name;
	public String title;
	public String detail;
	public String path;
	public boolean isVideo;
	/**
	 * Both bitmaps stay null until a setter or a direct assignment fills them.
	 */
	public Bitmap image = null;
	public Bitmap thumbnail = null;
	public boolean selected = false;
	public boolean checked = false;
	public boolean marked = false;
	
	
	
	public String getTitle() {
		return title;
	}
	public Bitmap getThumbnail() {
		return thumbnail;
	}
	public Bitmap getImage() {
		return image;
	}
	public String getDetail() {
		return detail;
	}
	public String getName() {
		return name;
	}
	public String getPath() {
		return path;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setThumbnail(Bitmap thumbnail) {
		this.thumbnail = thumbnail;
	}
	public void setImage(Bitmap image) {
		this.image = image;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public void setName(String name) {
		this.name = name;
	}
}
