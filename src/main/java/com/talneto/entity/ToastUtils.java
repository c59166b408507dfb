/*
 * Shows short toasts. Each show and showRes overload resolves a resource id with getString and
 * ends in showText.
 */
package com.talneto.entity;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
	public static void showText(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showRes(Context context, int resId) {
		showText(context, context.getString(resId));
	}

	public static void show(Context context, int resId) {
		showRes(context, resId);
	}

	public static void show(Context context, String text) {
		showText(context, text);
	}
}
