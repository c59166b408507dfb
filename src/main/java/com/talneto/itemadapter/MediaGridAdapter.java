/*
 * Binds a list of MediaItem to a three-column grid, sizing each thumbnail from the screen size
 * given at construction. The check state for each position lives in the public selected array
 * rather than in the views. getView reuses recycled cells, shows the item's bitmap or a stock
 * image, and rebinds the check box to its flag. setSelectionMode clears the flags when selection
 * ends and redraws the grid either way.
 */
package com.talneto.itemadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talneto.entity.MediaItem;
import com.hyundai.cctv.R;

import java.util.Arrays;
import java.util.List;

/**
 * Grid of media files: a thumbnail (a stock image until ThumbnailTask fills it), the name and a
 * check box. Checking a box toggles selected[position], which MediaListFragment reads to delete.
 */
public class MediaGridAdapter extends BaseAdapter {

	/**
	 * One flag per position, sized from the list when the adapter is built and written only by the
	 * check box listeners; callers read it to find the chosen items.
	 */
	public boolean[] selected;
	private List<MediaItem> items;
	private LayoutInflater inflater;
	private int thumbWidth, thumbHeight;

	public MediaGridAdapter(Context context, List<MediaItem> items, int screenWidth, int screenHeight) {
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		this.selected = new boolean[items.size()];
		// Three columns; each thumbnail is a third of the width and a sixth of the height.
		this.thumbWidth = screenWidth / 3;
		// For example, a 1080 x 1920 screen gives 360 x 320 pixel thumbnails; integer division
		// drops any remainder.
		this.thumbHeight = screenHeight / 6;
	}

	/**
	 * Leaving selection mode clears every check.
	 */
	public void setSelectionMode(boolean selectionMode) {
		if (!selectionMode) {
			Arrays.fill(selected, false);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup group) {
		if (v == null) {
			v = inflater.inflate(R.layout.media_grid_item, group, false);
			// The size is applied only when a cell is first inflated; recycled cells keep the
			// layout params they already carry.
			ViewGroup.LayoutParams params = v.findViewById(R.id.media_thumb).getLayoutParams();
			params.width = thumbWidth;
			params.height = thumbHeight;
		}
		MediaItem item = items.get(position);
		ImageView thumb = (ImageView) v.findViewById(R.id.media_thumb);
		if (item.thumbnail != null) {
			thumb.setImageBitmap(item.thumbnail);
		} else {
			// With no thumbnail yet, a video shows the record image and any other item shows a
			// plain rounded rectangle.
			thumb.setImageResource(item.isVideo ? R.drawable.main_category_record
					: R.drawable.bg_white_rectangle_radius);
		}
		((TextView) v.findViewById(R.id.media_name)).setText(item.name);
		CheckBox check = (CheckBox) v.findViewById(R.id.media_check);
		// The old listener is removed before setChecked, so restoring a recycled box does not fire
		// the listener of the row it showed before and overwrite that row's flag.
		check.setOnCheckedChangeListener(null);
		check.setChecked(selected[position]);
		// A new listener per bind captures this position, so a recycled box always writes to the
		// row it now shows.
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				selected[position] = isChecked;
			}
		});
		return v;
	}
}
