/*
 * Hosts a MediaListFragment as the whole content of the image_resource layout.
 */
package com.talneto;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.talneto.fragment.MediaListFragment;
import com.hyundai.cctv.R;

/**
 * The media library opened from More's image row: MediaListFragment on its own, without the sliding
 * menu (its menu and back buttons do nothing here; the Back key closes the screen).
 */
public class AcImageResource extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_resource);
		// Only on a fresh start, because after recreation the fragment manager restores the
		// fragment it already holds, and adding another would stack a duplicate.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.image_resource_content, new MediaListFragment()).commit();
		}
	}
}
