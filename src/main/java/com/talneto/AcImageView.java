/*
 * Reads one MediaItem out of the fragment's static list and shows its name and decoded bitmap,
 * with a back button that just finishes the screen. The list is shared static state, so it must
 * still hold the item when this screen opens.
 */
package com.talneto;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talneto.entity.MediaItem;
import com.talneto.fragment.MediaListFragment;
import com.talneto.utils.DeviceUtils;
import com.hyundai.cctv.R;

/**
 * Shows one image of the media list: extra "position" is an index into
 * MediaListFragment.mediaItems.
 */
public class AcImageView extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_view);
		findViewById(R.id.back_btn).setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// A missing extra falls back to index 0, the first item, and the bitmap is decoded from
		// the item's stored path.
		MediaItem item = MediaListFragment.mediaItems.get(getIntent().getIntExtra("position", 0));
		((TextView) findViewById(R.id.media_name)).setText(item.name);
		((ImageView) findViewById(R.id.media_image)).setImageBitmap(DeviceUtils.decodeBitmap(item.path));
	}
}
