package com.talneto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.hyundai.cctv.R;
import com.talneto.entity.MyClass0621PlayNode;
import com.talneto.entity.ToastUtils;
import com.talneto.itemadapter.ChannelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds channels to the live view: the account's recorders and cameras to choose from; the chosen
 * cameras go back to the caller as "playList".
 */
public class MyActivity0621AcAddToPlayBack extends Activity {
	private MyActivity0621Application app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mylayout0621add_to_playback);
		app = (MyActivity0621Application) getApplication();
		// Nothing is chosen at first.
		List<MyClass0621PlayNode> nodes = new ArrayList<>();
		for (MyClass0621PlayNode node : app.getPlayNodes()) {
			node.field0621selectState = 0;
			if (!node.func0621IsDirectory()) {
				nodes.add(node);
			}
		}
		ChannelAdapter adapter = new ChannelAdapter(this, false);
		adapter.setTitleView((TextView) findViewById(R.id.add_myid0621title));
		adapter.setNodes(nodes);
		((ListView) findViewById(R.id.add_myid0621list)).setAdapter(adapter);
		findViewById(R.id.myid0621back_btn).setOnClickListener(v -> finish());
		findViewById(R.id.add_myid0621confirm).setOnClickListener(v -> confirm());
	}

	private void confirm() {
		ArrayList<MyClass0621PlayNode> playList = new ArrayList<>();
		for (MyClass0621PlayNode node : app.getPlayNodes()) {
			if (node.func0621isCamera() && node.field0621selectState == 1) {
				playList.add(node);
			}
		}
		if (playList.isEmpty()) {
			ToastUtils.show(this, R.string.add_mystring0621none);
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra("playList", playList));
		finish();
	}
}
