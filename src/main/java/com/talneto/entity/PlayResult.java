package com.talneto.entity;

/**
 * Handed to PlayDoneListener when a play list has been started; the states themselves arrive
 * through PlayStateListener.
 */
public class PlayResult {
}
