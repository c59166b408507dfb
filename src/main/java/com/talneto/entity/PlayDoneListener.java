/*
 * One callback, which playList invokes synchronously on its caller's thread before returning.
 */
package com.talneto.entity;

/**
 * Called by PlayLayout.playList once every node of the list has been started.
 */
public interface PlayDoneListener {
	void onDone(PlayResult playResult);
}
