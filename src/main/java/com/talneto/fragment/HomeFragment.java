/*
 * Lists the application's node list through PlayNodeAdapter and turns taps into plays. The root
 * view is inflated once, kept, and refilled from App each time the view is created. In select
 * mode, taps flip isSelectToPlay on cameras, and the play button gathers the flagged cameras from
 * App's list. setSlidingMenu and setPlayNodeListener must be called before the first onCreateView,
 * because that is when the menu and select buttons get their visibility.
 */
package com.talneto.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.talneto.AcHome;
import com.talneto.App;
import com.talneto.entity.PlayNode;
import com.talneto.entity.PlayNodeSelectListener;
import com.talneto.entity.ToastUtils;
import com.talneto.itemadapter.PlayNodeAdapter;
import com.hyundai.cctv.R;
import com.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's device list (directories, recorders and cameras of the application's node list).
 * A tapped camera goes to the play node listener; in select mode the chosen cameras go to it as a
 * list. Without a listener (the tabbed main screen) a tapped camera is opened on Home's live tab.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	private View rootView;
	private SlidingMenu slidingMenu;
	private PlayNodeSelectListener playNodeListener;
	private Activity activity;
	/**
	 * Set in onCreate from the application context, which must be an App.
	 */
	public App app;
	private PlayNodeAdapter adapter;
	private Button selectButton, playButton;

	/**
	 * Brings Home with the node to play, through the alarm intent Home understands.
	 */
	public static void openInHome(Context context, PlayNode node) {
		context.startActivity(new Intent(context, AcHome.class)
				.putExtra("isAlarmCalling", true).putExtra("alarmNode", node));
	}

	private void initView(LayoutInflater inflater, ViewGroup container) {
		rootView = inflater.inflate(R.layout.fragment_home, container, false);
		ListView listView = (ListView) rootView.findViewById(R.id.lvLive);
		adapter = new PlayNodeAdapter(activity, new ArrayList<PlayNode>());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		View menuButton = rootView.findViewById(R.id.menu_btn);
		menuButton.setOnClickListener(this);
		// The menu button is hidden when there is no sliding menu, so the toggle in onClick is
		// never reached with a null menu.
		menuButton.setVisibility(slidingMenu != null ? View.VISIBLE : View.GONE);
		selectButton = (Button) rootView.findViewById(R.id.btn_select);
		selectButton.setOnClickListener(this);
		// Only a listener can play a list, so there is no select mode without one.
		selectButton.setVisibility(playNodeListener != null ? View.VISIBLE : View.GONE);
		playButton = (Button) rootView.findViewById(R.id.btn_play);
		playButton.setOnClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		activity = getActivity();
		app = (App) activity.getApplicationContext();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view survives view destruction, so it is inflated only the first time.
		if (rootView == null) {
			initView(inflater, container);
		}
		// Runs on every view creation, so nodes added since the view was last shown appear.
		refreshData();
		// A view can have only one parent. The kept view is detached from its old container so the
		// new one can add it without an IllegalStateException.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	/**
	 * Shows the application's node list as it is now.
	 */
	public void refreshData() {
		// The adapter is null before the first onCreateView, so a call made earlier does nothing.
		if (adapter != null) {
			adapter.setNodeList(app.getPlayNodes());
		}
	}

	public void setSlidingMenu(SlidingMenu slidingMenu) {
		this.slidingMenu = slidingMenu;
	}

	public void setPlayNodeListener(PlayNodeSelectListener playNodeListener) {
		this.playNodeListener = playNodeListener;
	}

	private void setSelectMode(boolean on) {
		adapter.selectMode = on;
		// Clears every flag when select mode is entered and when it is left. A new selection
		// therefore starts empty, and cancelling discards the choices.
		for (PlayNode node : app.getPlayNodes()) {
			node.isSelectToPlay = false;
		}
		selectButton.setText(on ? R.string.cancel : R.string.select);
		playButton.setVisibility(on ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PlayNode node = (PlayNode) adapter.getItem(position);
		// Directories and recorders ignore taps in every mode.
		if (!node.isCamera()) {
			return;
		}
		if (adapter.selectMode) {
			node.isSelectToPlay = !node.isSelectToPlay;
			adapter.notifyDataSetChanged();
		} else if (playNodeListener != null) {
			playNodeListener.onNodeSelected(node);
		} else {
			openInHome(activity, node);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.menu_btn) {
			slidingMenu.toggle();
		} else if (id == R.id.btn_select) {
			// The play button appears only in select mode. Select mode is reached only through the
			// select button, which is shown only when there is a listener, so playNodeListener is
			// never null at onNodeListSelected.
			setSelectMode(!adapter.selectMode);
		} else if (id == R.id.btn_play) {
			List<PlayNode> chosen = new ArrayList<PlayNode>();
			// Scans App's full list rather than the adapter's rows, and checks isCamera again so
			// only cameras are passed on.
			for (PlayNode node : app.getPlayNodes()) {
				if (node.isSelectToPlay && node.isCamera()) {
					chosen.add(node);
				}
			}
			// When nothing is chosen, a toast is shown and select mode stays on, so the user can
			// keep picking.
			if (chosen.isEmpty()) {
				ToastUtils.show(activity, R.string.choose_camera);
				return;
			}
			// Leaving select mode clears the flags before the listener runs; chosen already holds
			// the nodes, so they are not lost.
			setSelectMode(false);
			playNodeListener.onNodeListSelected(chosen, null);
		}
	}
}
