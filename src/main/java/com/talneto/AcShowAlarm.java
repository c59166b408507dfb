/*
 * Shows one alarm passed in the intent. The view button looks up the alarm's device among the
 * app's play nodes and hands it to Home for playing. Either button finishes the screen.
 */
package com.talneto;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talneto.entity.MessageInfo;
import com.talneto.entity.PlayNode;
import com.talneto.fragment.HomeFragment;
import com.hyundai.cctv.R;

/**
 * Shows an alarm that arrived (extra "alarm"). Viewing it brings Home to play the alarm's device.
 */
public class AcShowAlarm extends Activity implements View.OnClickListener {

	/**
	 * True while this screen is open, so a further alarm does not open it again.
	 */
	public static boolean isShowing = false;

	private MessageInfo alarm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cleared in onDestroy, so the flag covers exactly this screen's lifetime.
		isShowing = true;
		setContentView(R.layout.show_alarm);
		alarm = (MessageInfo) getIntent().getSerializableExtra("alarm");
		// Without an alarm the text views keep the layout's contents.
		if (alarm != null) {
			((TextView) findViewById(R.id.alarm_name)).setText(alarm.getName());
			((TextView) findViewById(R.id.alarm_type)).setText(alarm.getMessage());
			((TextView) findViewById(R.id.alarm_time)).setText(alarm.getTime());
		}
		findViewById(R.id.btn_view).setOnClickListener(this);
		findViewById(R.id.btn_close).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The close button, or the view button with no alarm, only finishes the screen.
		if (v.getId() == R.id.btn_view && alarm != null) {
			PlayNode alarmNode = null;
			for (PlayNode node : ((App) getApplicationContext()).getPlayNodes()) {
				// The first node whose device id equals the alarm id wins. Nodes without a device
				// entry are skipped.
				if (node.node != null && alarm.getId() != null && alarm.getId().equals(node.node.sDevId)) {
					alarmNode = node;
					break;
				}
			}
			// alarmNode is still null when no node matched, and it is passed on as null.
			HomeFragment.openInHome(this, alarmNode);
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		isShowing = false;
		super.onDestroy();
	}
}
