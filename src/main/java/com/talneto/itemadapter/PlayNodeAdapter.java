package com.talneto.itemadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.talneto.entity.MyClass0621PlayNode;
import com.hyundai.cctv.R;

import java.util.List;

/**
 * Rows of play nodes: an icon by type and state, the name and the online state. In select mode a
 * camera row also shows whether it is chosen to play (field0621isSelectToPlay).
 */
public class PlayNodeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<MyClass0621PlayNode> nodes;
	public boolean selectMode = false;

	public PlayNodeAdapter(Context context, List<MyClass0621PlayNode> nodes) {
		this.inflater = LayoutInflater.from(context);
		this.nodes = nodes;
	}

	public void setNodeList(List<MyClass0621PlayNode> nodes) {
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
			v = inflater.inflate(R.layout.mylayout0621item_play_node, parent, false);
		}
		MyClass0621PlayNode node = nodes.get(position);
		boolean online = node.func0621isOnline();
		ImageView icon = (ImageView) v.findViewById(R.id.item_myid0621img);
		TextView state = (TextView) v.findViewById(R.id.myid0621tvState);
		if (node.func0621IsDirectory()) {
			icon.setImageResource(R.drawable.list_put_awaymyimg0621);
			state.setText("");
		} else {
			if (node.func0621IsDvr()) {
				icon.setImageResource(online ? R.drawable.list_equipmentmyimg0621 : R.drawable.list_equipment_dismyimg0621);
			} else {
				icon.setImageResource(online ? R.drawable.list_channelmyimg0621 : R.drawable.list_channel_offlinemyimg0621);
			}
			state.setText(online ? R.string.mystring0621online : R.string.mystring0621offline);
		}
		((TextView) v.findViewById(R.id.show_myid0621name)).setText("" + node.func0621getName());
		CheckBox check = (CheckBox) v.findViewById(R.id.myid0621cb_select);
		check.setVisibility(selectMode && node.func0621isCamera() ? View.VISIBLE : View.GONE);
		check.setChecked(node.field0621isSelectToPlay);
		return v;
	}
}
