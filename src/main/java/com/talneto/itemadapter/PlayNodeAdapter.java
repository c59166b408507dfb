/*
 * Shows PlayNode rows, choosing the icon from the node's kind (directory, DVR or channel) and its
 * online state. A check box appears only for cameras and only while the public selectMode flag is
 * set. The tick reflects isSelectToPlay on the node itself, so the selection is held in the nodes
 * and not in the adapter. setNodeList swaps the whole list and redraws.
 */
package com.talneto.itemadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.talneto.entity.PlayNode;
import com.hyundai.cctv.R;

import java.util.List;

/**
 * Rows of play nodes: an icon by type and state, the name and the online state. In select mode a
 * camera row also shows whether it is chosen to play (isSelectToPlay).
 */
public class PlayNodeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<PlayNode> nodes;
	/**
	 * Read on every bind. After changing it, callers need notifyDataSetChanged, for example
	 * through setNodeList, before the visible rows change.
	 */
	public boolean selectMode = false;

	public PlayNodeAdapter(Context context, List<PlayNode> nodes) {
		this.inflater = LayoutInflater.from(context);
		this.nodes = nodes;
	}

	public void setNodeList(List<PlayNode> nodes) {
		this.nodes = nodes;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return nodes.size();
	}

	@Override
	public Object getItem(int position) {
		return nodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		if (v == null) {
			v = inflater.inflate(R.layout.item_play_node, parent, false);
		}
		PlayNode node = nodes.get(position);
		boolean online = node.isOnline();
		ImageView icon = (ImageView) v.findViewById(R.id.item_img);
		TextView state = (TextView) v.findViewById(R.id.tvState);
		if (node.isDirectory()) {
			icon.setImageResource(R.drawable.list_put_away);
			// Directories carry no online state, so the text is cleared; without this, a recycled
			// row would keep a camera's state.
			state.setText("");
		} else {
			if (node.isDvr()) {
				icon.setImageResource(online ? R.drawable.list_equipment : R.drawable.list_equipment_dis);
			} else {
				icon.setImageResource(online ? R.drawable.list_channel : R.drawable.list_channel_offline);
			}
			state.setText(online ? R.string.online : R.string.offline);
		}
		((TextView) v.findViewById(R.id.show_name)).setText("" + node.getName());
		CheckBox check = (CheckBox) v.findViewById(R.id.cb_select);
		// A hidden box still gets its checked state set below, so a recycled row never keeps
		// another node's tick.
		check.setVisibility(selectMode && node.isCamera() ? View.VISIBLE : View.GONE);
		check.setChecked(node.isSelectToPlay);
		return v;
	}
}
