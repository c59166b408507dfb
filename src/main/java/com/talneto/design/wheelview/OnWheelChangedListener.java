/*
 * Callback type that WheelView calls from setCurrentItem.
 */
package com.talneto.design.wheelview;

/**
 * Hears each change of a wheel's current item (the values are item indexes).
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
