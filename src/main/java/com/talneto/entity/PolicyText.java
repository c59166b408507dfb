/*
 * Builds the privacy policy text by formatting the policy_text resource with the app's name as its
 * argument.
 */
package com.talneto.entity;

import android.content.Context;

import com.hyundai.cctv.R;

/**
 * The privacy policy shown on first start and by the protocol screen.
 */
public class PolicyText {
	/**
	 * Kept so the two strings are looked up each time getContent is called.
	 */
	private final Context context;

	public PolicyText(Context context) {
		this.context = context;
	}

	public String getContent() {
		return context.getString(R.string.policy_text, context.getString(R.string.app_name));
	}
}
