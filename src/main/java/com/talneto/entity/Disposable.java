package com.talneto.entity;

/**
 * Single-method interface. PairCallback is nested here but has no tie to dispose.
 */
public interface Disposable {
	void dispose();

	public interface PairCallback<T, K> {
		void onFirst(T value);

		void onSecond(K value);
	}
}
