/*
 * Formats seconds as hours and minutes and drops the leftover seconds: 3725 gives "01:02". Hours
 * are not wrapped, so 90000 gives "25:00".
 */
package com.talneto.utils;

import java.util.Locale;

public class TimeUtils {
	/**
	 * Seconds of the day as "HH:mm".
	 */
	public static String formatTime(int seconds) {
		return String.format(Locale.US, "%02d:%02d", seconds / 3600, seconds % 3600 / 60);
	}
}
