package com.talneto;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talneto.entity.MyClass0621MessageInfo;
import com.talneto.entity.MyClass0621PlayNode;
import com.talneto.fragment.HomeFragment;
import com.hyundai.cctv.R;

/**
 * Shows an alarm that arrived (extra "alarm"). Viewing it brings Home to play the alarm's device.
 */
public class MyActivity0621AcShowAlarm extends Activity implements View.OnClickListener {

	/**
	 * True while this screen is open, so a further alarm does not open it again.
	 */
	public static boolean isShowing = false;

	private MyClass0621MessageInfo alarm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isShowing = true;
		setContentView(R.layout.mylayout0621show_alarm);
		alarm = (MyClass0621MessageInfo) getIntent().getSerializableExtra("alarm");
		if (alarm != null) {
			((TextView) findViewById(R.id.myid0621alarm_name)).setText(alarm.getField0621name());
			((TextView) findViewById(R.id.myid0621alarm_type)).setText(alarm.getField0621message());
			((TextView) findViewById(R.id.myid0621alarm_time)).setText(alarm.getField0621time());
		}
		findViewById(R.id.myid0621btn_view).setOnClickListener(this);
		findViewById(R.id.myid0621btn_close).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.myid0621btn_view && alarm != null) {
			MyClass0621PlayNode alarmNode = null;
			for (MyClass0621PlayNode node : ((MyActivity0621Application) getApplicationContext()).getPlayNodes()) {
				if (node.node != null && alarm.getId() != null && alarm.getId().equals(node.node.sDevId)) {
					alarmNode = node;
					break;
				}
			}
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
