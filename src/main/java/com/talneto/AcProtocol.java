/*
 * Shows the policy text from PolicyText in a TextView. The back button finishes the screen.
 */
package com.talneto;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hyundai.cctv.R;
import com.talneto.entity.PolicyText;

/**
 * Shows the privacy policy; the back button closes it.
 */
public class AcProtocol extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.protocol);
		((TextView) findViewById(R.id.protocol_text)).setText(new PolicyText(this).getContent());
		// Nothing else on this screen reacts to input.
		findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
