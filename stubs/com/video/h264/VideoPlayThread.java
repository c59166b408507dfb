// Stands in for the unserved camera SDK's video renderer thread of the stream file player.
package com.video.h264;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.Player.Source.MediaFrame;

import java.util.List;

/**
 * Shows the frames of the list, in order and at their videoTime pace, in the ImageView (an image
 * file's bytes per frame: PNG, JPEG, ...). The list only grows while playing: this thread reads it
 * by position and drops each frame's data once shown. It ends by itself, telling the listener, when
 * no frame is left and decoding failed or no frame came for END_IDLE_MS while not paused.
 */
public class VideoPlayThread extends FrameThread {
	public interface OnVideoEndListener {
		void onVideoEnd();
	}

	private final ImageView view;
	private final OnVideoEndListener listener;
	private final Handler main = new Handler(Looper.getMainLooper());

	public VideoPlayThread(List<MediaFrame> frames, ImageView view, OnVideoEndListener listener) {
		super(frames);
		this.view = view;
		this.listener = listener;
	}

	@Override
	public void run() {
		int lastTime = -1;
		while (running) {
			try {
				MediaFrame frame = nextFrame();
				if (frame == null)
					break;
				if (lastTime >= 0)
					Thread.sleep(Math.max(0, Math.min(1000, frame.videoTime - lastTime)));
				lastTime = frame.videoTime;
				final Bitmap bitmap = BitmapFactory.decodeByteArray(frame.data, 0, frame.data.length);
				frame.data = null;
				if (bitmap != null && running) {
					main.post(new Runnable() {
						@Override
						public void run() {
							view.setImageBitmap(bitmap);
						}
					});
				}
			} catch (InterruptedException e) {
				// stopped: running tells
			}
		}
		if (running) {
			running = false;
			listener.onVideoEnd();
		}
	}

	/** Stops the thread; frames not yet shown are not shown. */
	public void release() {
		running = false;
		interrupt();
		main.removeCallbacksAndMessages(null);
	}
}
