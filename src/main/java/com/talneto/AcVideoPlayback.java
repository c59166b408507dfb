/*
 * Opens the file through the shared PlaybackController and receives state codes on handler. On
 * code 2, frameTask pulls a frame every 100 ms into the ImageView until playing turns false.
 * onDestroy ends the loop and then stops the player.
 */
package com.talneto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyundai.cctv.R;

import java.io.File;

import lib.player.core.PlaybackController;

/**
 * Plays the local recording named in extra "fileName" through the app's player: its frames go into
 * the ImageView and its state into the text below. Closing the screen stops it.
 */
public class AcVideoPlayback extends Activity {

	private PlaybackController controller;
	/**
	 * Returned by openFile and passed to getFrame and stopPlay, so all three address the same
	 * playback.
	 */
	private long handle;
	private ImageView frameView;
	private TextView stateView;
	/**
	 * Read and written only on the main thread. It is the only thing that ends the frame loop.
	 */
	private boolean playing;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 2 playing, 4 ended; anything else is a failure.
			if (msg.what == 2) {
				playing = true;
				stateView.setText(R.string.playing);
				// Starts the frame loop, which then reschedules itself.
				post(frameTask);
			} else if (msg.what == 4) {
				playing = false;
				stateView.setText(R.string.stop);
			} else {
				playing = false;
				stateView.setText(R.string.NPC_D_MPI_MON_ERROR_PLAY_FAIL);
			}
		}
	};

	private Runnable frameTask = new Runnable() {
		@Override
		public void run() {
			// The loop stops here once an end, failure or onDestroy has cleared playing.
			if (!playing) {
				return;
			}
			Bitmap frame = controller.getFrame(handle);
			if (frame != null) {
				frameView.setImageBitmap(frame);
			}
			// One frame per 100 ms, about 10 frames a second.
			handler.postDelayed(this, 100);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_playback);
		findViewById(R.id.back_btn).setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		frameView = (ImageView) findViewById(R.id.video_frame);
		stateView = (TextView) findViewById(R.id.video_state);
		String fileName = getIntent().getStringExtra("fileName");
		((TextView) findViewById(R.id.media_name)).setText(new File(fileName).getName());
		stateView.setText(R.string.connecting);
		// The app-wide controller, shared with other screens, so only this screen's handle is
		// stopped.
		controller = ((App) getApplicationContext()).getPlaybackController();
		// State messages for this playback arrive on handler.
		handle = controller.openFile(fileName, handler);
	}

	@Override
	protected void onDestroy() {
		// Clearing playing and removing callbacks stops the frame loop before stopPlay, so
		// getFrame is not called on a stopped handle.
		playing = false;
		handler.removeCallbacksAndMessages(null);
		controller.stopPlay(handle);
		super.onDestroy();
	}
}
