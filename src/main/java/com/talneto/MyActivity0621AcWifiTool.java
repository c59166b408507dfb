package com.talneto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talneto.entity.MyClass0621PlayNode;
import com.hyundai.cctv.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Wi-Fi tool: lists the account's devices; choosing one opens its access points in
 * MyActivity0621AcApWifiSetting.
 */
public class MyActivity0621AcWifiTool extends Activity implements AdapterView.OnItemClickListener {

	List<MyClass0621PlayNode> devices = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mylayout0621lwifi_tool);
		List<String> names = new ArrayList<>();
		for (MyClass0621PlayNode node : ((MyActivity0621Application) getApplicationContext()).getPlayNodes()) {
			if (!node.func0621IsDirectory() && node.field0621connecParams != null) {
				devices.add(node);
				names.add(node.func0621getName());
			}
		}
		ListView listView = (ListView) findViewById(R.id.lv_myid0621device);
		listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(this);
		findViewById(R.id.myid0621back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MyClass0621PlayNode node = devices.get(position);
		startActivity(new Intent(this, MyActivity0621AcApWifiSetting.class)
				.putExtra("connParams", node.field0621connecParams).putExtra("name", node.func0621getName()));
	}
}
