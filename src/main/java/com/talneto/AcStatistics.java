/*
 * Shows two traffic figures as formatted sizes: the count DeviceUtils saved earlier and the count
 * the app holds now. The back button finishes the screen.
 */
package com.talneto;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.talneto.utils.DeviceUtils;
import com.hyundai.cctv.R;

/**
 * Traffic statistics: the play data count saved when Home last closed, and the count of this
 * session.
 */
public class AcStatistics extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lstatistics);
		// getDataCount is read once here, so the shown figure does not update while the screen
		// stays open.
		App app = (App) getApplicationContext();
		((TextView) findViewById(R.id.tv_last_traffic)).setText(getString(R.string.statistics_last,
				Formatter.formatFileSize(this, DeviceUtils.getLastDeviceTime(this))));
		((TextView) findViewById(R.id.tv_now_traffic)).setText(getString(R.string.statistics_now,
				Formatter.formatFileSize(this, app.getDataCount())));
		findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
