/*
 * Serializable holder of video files; when multiData is non-null, PlaybackFragment plays those
 * files instead of searching the device.
 */
package com.talneto.entity;

import com.Player.Source.TVideoFile;

import java.io.Serializable;
import java.util.List;

/**
 * Holder for a list of video files; multiData stays null until it is assigned.
 */
public class VideoListResult implements Serializable {

	public List<TVideoFile> multiData;

}
