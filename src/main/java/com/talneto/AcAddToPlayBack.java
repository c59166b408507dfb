package com.talneto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.hyundai.cctv.R;
import com.talneto.entity.PlayNode;
import com.talneto.entity.ToastUtils;
import com.talneto.itemadapter.ChannelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds channels to the live view: the account's recorders and cameras to choose from; the chosen
 * cameras go back to the caller as "playList".
 */
public class AcAddToPlayBack extends Activity {
	private App app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_to_playback);
		app = (App) getApplication();
		// Nothing is chosen at first.
		List<PlayNode> nodes = new ArrayList<>();
		for (PlayNode node : app.getPlayNodes()) {
			node.selectState = 0;
			if (!node.isDirectory()) {
				nodes.add(node);
			}
		}
		ChannelAdapter adapter = new ChannelAdapter(this, false);
		adapter.setTitleView((TextView) findViewById(R.id.add_title));
		adapter.setNodes(nodes);
		((ListView) findViewById(R.id.add_list)).setAdapter(adapter);
		findViewById(R.id.back_btn).setOnClickListener(v -> finish());
		findViewById(R.id.add_confirm).setOnClickListener(v -> confirm());
	}

	private void confirm() {
		ArrayList<PlayNode> playList = new ArrayList<>();
		for (PlayNode node : app.getPlayNodes()) {
			if (node.isCamera() && node.selectState == 1) {
				playList.add(node);
			}
		}
		if (playList.isEmpty()) {
			ToastUtils.show(this, R.string.add_none);
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra("playList", playList));
		finish();
	}
}
