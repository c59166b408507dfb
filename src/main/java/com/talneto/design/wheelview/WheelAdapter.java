/*
 * Supplies a WheelView with the item count, the text for each index and the widest text.
 */
package com.talneto.design.wheelview;

/**
 * The items a WheelView shows.
 */
public interface WheelAdapter {
	int getItemsCount();

	/** The text of the item, or null outside the items. */
	String getItem(int index);

	/** The longest item's length in characters, for the wheel's width. */
	int getMaximumLength();
}
