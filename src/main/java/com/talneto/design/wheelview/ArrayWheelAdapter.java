/*
 * Exposes an array to a WheelView, using each item's toString as its text.
 */
package com.talneto.design.wheelview;

/**
 * The first length items of the array (callers pass the array's length).
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {
	private final T[] items;
	private final int length;

	public ArrayWheelAdapter(T[] items, int length) {
		this.items = items;
		this.length = length;
	}

	@Override
	public int getItemsCount() {
		return length;
	}

	@Override
	public String getItem(int index) {
		return index >= 0 && index < length ? items[index].toString() : null;
	}

	@Override
	public int getMaximumLength() {
		// Scans all items on every call; max stays 0 when length is 0.
		int max = 0;
		for (int i = 0; i < length; i++)
			max = Math.max(max, getItem(i).length());
		return max;
	}
}
