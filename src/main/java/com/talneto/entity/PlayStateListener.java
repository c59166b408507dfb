/*
 * Reports the state of each PlayLayout canvas, told apart by its index. There is one callback per
 * property: connection state, visibility, audio, pause, P2P and recording. getConnectStateText
 * turns a state into its text. PlaybackFragment's StateHandler reads the same state codes from its
 * messages.
 */
package com.talneto.entity;

/**
 * What a canvas of PlayLayout reports about itself; index is the canvas.
 */
public interface PlayStateListener {
	void onScreenStateChanged(int index, int state);

	/**
	 * state: 0 ready, 1 connecting, 2 playing, 3 failed, 4 stopped, 10 buffering, -101 wrong user,
	 * -102 wrong password; info is the state's text.
	 */
	void onStateChanged(int index, int state, String info, String remoteIP, int remotePort);

	void onShowChanged(int index, boolean isShow);

	void onAudioChanged(int index, boolean isMuted);

	/**
	 * isPaused is true when the canvas was stopped and false when it plays again.
	 */
	void onPauseChanged(int index, boolean isPaused);

	void onP2pChanged(int index, boolean isP2P);

	void onRecordChanged(int index, boolean isStartRecord);

	/**
	 * The text shown for a state.
	 */
	String getConnectStateText(int state);
}
