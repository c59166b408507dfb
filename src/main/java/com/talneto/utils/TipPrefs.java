/*
 * String get and put on a separate private preference file, NAME, so its keys cannot clash with
 * SpUtil's; writes use apply.
 */
package com.talneto.utils;

import android.content.Context;

/**
 * The days on which a cloud-service tip was dismissed, kept apart from the other preferences.
 */
public class TipPrefs {
	public static final String NAME = "tip_prefs";

	public static String getString(Context context, String key, String def) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, def);
	}

	public static void putString(Context context, String key, String value) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}
}
