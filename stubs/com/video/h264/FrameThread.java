// Stands in for the common part of the unserved camera SDK's renderer threads: reading the frame list.
package com.video.h264;

import com.Player.Source.MediaFrame;

import java.util.List;

/**
 * A renderer thread over a (synchronized) frame list that only grows while playing, read by
 * position under the list's lock. A renderer
 * started again over the same list goes on with the frames not yet played: those whose data is
 * still there.
 */
abstract class FrameThread extends Thread {
	static final long END_IDLE_MS = 2000;
	public volatile boolean running = true;
	public volatile boolean paused;
	public volatile boolean decodeFailed;
	private final List<MediaFrame> frames;
	private int next;

	FrameThread(List<MediaFrame> frames) {
		this.frames = frames;
	}

	/**
	 * Waits for the next frame; null when stopped, or when none is left and decoding failed or none
	 * came for END_IDLE_MS while not paused.
	 */
	MediaFrame nextFrame() throws InterruptedException {
		long idleSince = System.currentTimeMillis();
		while (running) {
			MediaFrame frame;
			synchronized (frames) {
				frame = next < frames.size() ? frames.get(next) : null;
			}
			if (!paused && frame != null) {
				next++;
				if (frame.data == null)
					continue;
				return frame;
			}
			if (paused)
				idleSince = System.currentTimeMillis();
			else if (decodeFailed || System.currentTimeMillis() - idleSince > END_IDLE_MS)
				return null;
			Thread.sleep(20);
		}
		return null;
	}
}
