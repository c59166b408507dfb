/*
 * Hosts NativeSettingFragment as the whole content of this screen. The back button is looked up in
 * onStart because it lives in the fragment's view.
 */
package com.talneto;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.talneto.fragment.NativeSettingFragment;
import com.hyundai.cctv.R;

/**
 * Local settings screen: hosts NativeSettingFragment. Also keeps the device head type (read at
 * launch) and the fluent play mode (read by the live view).
 */
public class AcNativeSetting extends FragmentActivity implements View.OnClickListener {

	public static int headType;
	public static int fluentMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After a recreation the fragment manager restores the fragment itself, so adding it again
		// would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new NativeSettingFragment()).commitNow();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The fragment's view exists from here on. Without a sliding menu its back button closes
		// this screen.
		findViewById(R.id.back_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
