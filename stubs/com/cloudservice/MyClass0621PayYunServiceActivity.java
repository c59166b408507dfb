// Stand-in for the cloud-service payment screen: a billing stand-in that takes no payment, so it
// shows "unpaid" and answers RESULT_CANCELED.
package com.cloudservice;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.hyundai.cctv.R;

public class MyClass0621PayYunServiceActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setId(R.id.myid0621pay_state);
		text.setText(getString(R.string.pay_mystring0621unpaid, getIntent().getStringExtra("umid")));
		setContentView(text);
		setResult(RESULT_CANCELED);
	}
}
