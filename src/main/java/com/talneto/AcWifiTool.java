/*
 * Lists the app's device nodes that have connection parameters. Choosing one opens AcApWifiSetting
 * with that node's parameters and name.
 */
package com.talneto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talneto.entity.PlayNode;
import com.hyundai.cctv.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Wi-Fi tool: lists the account's devices; choosing one opens its access points in
 * AcApWifiSetting.
 */
public class AcWifiTool extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Kept parallel to the names list given to the adapter, so a list position is also an index
	 * here.
	 */
	List<PlayNode> devices = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lwifi_tool);
		List<String> names = new ArrayList<>();
		for (PlayNode node : ((App) getApplicationContext()).getPlayNodes()) {
			// Directories and nodes without connection parameters are left out of both lists
			// together.
			if (!node.isDirectory() && node.connecParams != null) {
				devices.add(node);
				names.add(node.getName());
			}
		}
		ListView listView = (ListView) findViewById(R.id.lv_device);
		listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(this);
		findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Valid because devices and the adapter's names were filled in the same order.
		PlayNode node = devices.get(position);
		// The receiving screen reads the "connParams" and "name" extras.
		startActivity(new Intent(this, AcApWifiSetting.class)
				.putExtra("connParams", node.connecParams).putExtra("name", node.getName()));
	}
}
