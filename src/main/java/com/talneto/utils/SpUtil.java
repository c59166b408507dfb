/*
 * Typed get and put wrappers over one private SharedPreferences file, NAME, which DeviceUtils also
 * opens directly. Writes use apply, so memory is updated at once and the disk write happens in the
 * background; a get right after a put already sees the new value.
 */
package com.talneto.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences, all in one file.
 */
public class SpUtil {
	public static final String NAME = "app_prefs";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static int getInt(Context context, String key, int def) {
		return sp(context).getInt(key, def);
	}

	public static void putInt(Context context, String key, int value) {
		sp(context).edit().putInt(key, value).apply();
	}

	public static boolean getBoolean(Context context, String key, boolean def) {
		return sp(context).getBoolean(key, def);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		sp(context).edit().putBoolean(key, value).apply();
	}

	public static String getString(Context context, String key, String def) {
		return sp(context).getString(key, def);
	}

	public static void putString(Context context, String key, String value) {
		sp(context).edit().putString(key, value).apply();
	}
}
