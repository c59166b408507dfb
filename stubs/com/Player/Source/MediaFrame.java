// Stands in for the unserved camera SDK's parsed media frame (the fields the stream file player uses).
package com.Player.Source;

/**
 * One frame from the parser: type 0 video (videoTime), 1 audio (audioTime, length, index).
 */
public class MediaFrame {
	public int type;
	public int format;
	public byte[] data;
	public int videoTime;
	public int audioTime;
	public int length;
	public int index;
}
