// Stands in for the unserved camera SDK's audio renderer thread of the stream file player.
package com.video.h264;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.Player.Source.MediaFrame;

import java.util.List;

/**
 * Plays the audio frames of the list (16-bit little-endian mono PCM at 8000 Hz) in order. The list
 * only grows while playing: this thread reads it by position and drops each frame's data once
 * played. It ends by itself, telling the listener, when no frame is left and decoding failed or no
 * frame came for END_IDLE_MS while not paused.
 */
public class AudioPlayThread extends FrameThread {
	public interface OnAudioEndListener {
		void onAudioEnd();
	}

	private static final int SAMPLE_RATE = 8000;
	private final OnAudioEndListener listener;

	public AudioPlayThread(List<MediaFrame> frames, OnAudioEndListener listener) {
		super(frames);
		this.listener = listener;
	}

	@Override
	public void run() {
		AudioTrack track = null;
		while (running) {
			try {
				MediaFrame frame = nextFrame();
				if (frame == null)
					break;
				if (track == null) {
					int size = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
					track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
							AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 4096), AudioTrack.MODE_STREAM);
					track.play();
				}
				track.write(frame.data, 0, frame.data.length);
				frame.data = null;
			} catch (InterruptedException e) {
				// stopped: running tells
			}
		}
		if (track != null)
			track.release();
		if (running) {
			running = false;
			listener.onAudioEnd();
		}
	}
}
