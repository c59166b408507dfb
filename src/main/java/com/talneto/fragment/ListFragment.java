package com.talneto.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.talneto.MyActivity0621Application;
import com.talneto.entity.MyClass0621PlayNode;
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
	private List<MyClass0621PlayNode> cameras = new ArrayList<MyClass0621PlayNode>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.mylayout0621fragment_list, container, false);
			ListView listView = (ListView) rootView.findViewById(R.id.myid0621lvLive);
			adapter = new PlayNodeAdapter(getActivity(), cameras);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
		}
		cameras.clear();
		for (MyClass0621PlayNode node : ((MyActivity0621Application) getActivity().getApplicationContext()).getPlayNodes()) {
			if (node.func0621isCamera()) {
				cameras.add(node);
			}
		}
		adapter.notifyDataSetChanged();
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HomeFragment.openInHome(getActivity(), cameras.get(position));
	}
}
