package com.talneto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talneto.entity.UserInfo;
import com.hyundai.cctv.R;

/**
 * Account screen: shows the signed-in user; change password opens the password screen, which
 * finishes this one (through instance) after a successful change.
 */
public class AcAccount extends Activity implements View.OnClickListener {

	public static Context instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.laccount);
		UserInfo userInfo = ((App) getApplicationContext()).getUserInfo();
		((TextView) findViewById(R.id.tv_account_name)).setText(getString(R.string.account_user, userInfo == null ? "" : userInfo.getUsername()));
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.btn_modify_password).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_btn) {
			finish();
		} else {
			startActivity(new Intent(this, AcModifyPassword.class));
		}
	}
}
