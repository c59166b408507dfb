/*
 * Filters App's node list down to its cameras, in a list shared with the adapter. The list is
 * rebuilt each time the view is created, and a tapped camera is sent to Home through
 * HomeFragment.openInHome. The root view is inflated once and reused.
 */
package com.talneto.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.talneto.App;
import com.talneto.entity.PlayNode;
import com.talneto.itemadapter.PlayNodeAdapter;
import com.hyundai.cctv.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabbed main screen's List page: the account's cameras in one flat list. A tapped camera is
 * opened on Home's live tab.
 */
public class ListFragment extends Fragment implements AdapterView.OnItemClickListener {

	private View rootView;
	private PlayNodeAdapter adapter;
	/**
	 * The same list object is given to the adapter, so clearing and refilling it in place, then
	 * calling notifyDataSetChanged, keeps the rows and the list positions aligned.
	 */
	private List<PlayNode> cameras = new ArrayList<PlayNode>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_list, container, false);
			ListView listView = (ListView) rootView.findViewById(R.id.lvLive);
			adapter = new PlayNodeAdapter(getActivity(), cameras);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
		}
		cameras.clear();
		for (PlayNode node : ((App) getActivity().getApplicationContext()).getPlayNodes()) {
			if (node.isCamera()) {
				cameras.add(node);
			}
		}
		adapter.notifyDataSetChanged();
		// Detaches the reused view from its previous container, because a view may have only one
		// parent.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes cameras, the list the adapter shows.
		HomeFragment.openInHome(getActivity(), cameras.get(position));
	}
}
