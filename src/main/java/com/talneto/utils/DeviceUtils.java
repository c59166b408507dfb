/*
 * Small device helpers: a locale check turned into a language code, a long kept in the shared
 * preference file under "last_device_time", permission checks reduced to 1 or 0, and decoding a
 * file into a Bitmap.
 */
package com.talneto.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.content.ContextCompat;

import java.util.Locale;

public class DeviceUtils {
	/**
	 * The language code passed to ClientCore.init: 1 Chinese, 2 any other.
	 */
	public static int getLanguage(Context context) {
		return isChineseLocale(context) ? 1 : 2;
	}

	public static boolean isChineseLocale(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		// Only the language part is compared, so zh_CN and zh_TW both count as Chinese; a null
		// locale counts as not Chinese, which gives 2.
		return locale != null && "zh".equals(locale.getLanguage());
	}

	/**
	 * The play data count, saved when Home closes and shown by Statistics.
	 */
	public static void saveLastDeviceTime(Context context, long time) {
		context.getSharedPreferences(SpUtil.NAME, Context.MODE_PRIVATE).edit().putLong("last_device_time", time).apply();
	}

	public static long getLastDeviceTime(Context context) {
		// Gives 0 when nothing was ever saved.
		return context.getSharedPreferences(SpUtil.NAME, Context.MODE_PRIVATE).getLong("last_device_time", 0);
	}

	/**
	 * 1 when granted, 0 when it still has to be asked for.
	 */
	public static int checkPermission(Context context, String permission) {
		return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED ? 1 : 0;
	}

	public static int getPermissionState(Context context, String permission) {
		// Gives the same value as checkPermission: a denied permission is 0 whether or not it was
		// asked for before.
		return checkPermission(context, permission);
	}

	public static Bitmap decodeBitmap(String path) {
		// BitmapFactory.decodeFile gives null when the file is missing or cannot be decoded.
		return BitmapFactory.decodeFile(path);
	}
}
