package com.talneto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.Player.Source.TWifiApInfor;
import com.talneto.entity.ToastUtils;
import com.talneto.itemadapter.WifiListAdapter;
import com.hyundai.cctv.R;

import java.util.List;

/**
 * Sets a device's Wi-Fi: lists the access points the device sees (extra "connParams"), and joins
 * the chosen one with the password typed. Opened without a device, it lets the user choose one
 * first in AcWifiTool.
 */
public class AcApWifiSetting extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	String connParams;
	WifiListAdapter adapter;
	TWifiApInfor chosen;
	TextView deviceText;
	EditText passwordInput;
	App app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		connParams = getIntent().getStringExtra("connParams");
		if (connParams == null) {
			startActivity(new Intent(this, AcWifiTool.class));
			finish();
			return;
		}
		app = (App) getApplicationContext();
		setContentView(R.layout.lap_wifi_setting);
		deviceText = (TextView) findViewById(R.id.tv_wifi_device);
		deviceText.setText(getIntent().getStringExtra("name"));
		passwordInput = (EditText) findViewById(R.id.et_wifi_password);
		adapter = new WifiListAdapter(this);
		ListView listView = (ListView) findViewById(R.id.lv_wifi);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.btn_wifi_set).setOnClickListener(this);
		List<TWifiApInfor> list = app.getPlaybackController().getWifiList(connParams);
		if (list == null || list.isEmpty()) {
			ToastUtils.showRes(this, R.string.wifi_none);
		} else {
			adapter.setWifiList(list);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		chosen = adapter.getWifiList().get(position);
		deviceText.setText(getIntent().getStringExtra("name") + ": " + chosen.ssid);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_btn) {
			finish();
		} else if (chosen == null) {
			ToastUtils.showRes(this, R.string.wifi_choose_ap);
		} else if (app.getPlaybackController().setWifi(connParams, chosen.ssid, passwordInput.getText().toString()) == 0) {
			ToastUtils.showText(this, getString(R.string.wifi_set_ok, chosen.ssid));
			finish();
		} else {
			ToastUtils.showRes(this, R.string.wifi_set_fail);
		}
	}
}
