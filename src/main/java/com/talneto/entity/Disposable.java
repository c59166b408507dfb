package com.talneto.entity;

/**
 * Single-method interface. Callback2 is nested here but has no tie to dispose.
 */
public interface Disposable {
	void dispose();

	public interface Callback2<T, K> {
		void onFirst(T value);

		void onSecond(K value);
	}
}
