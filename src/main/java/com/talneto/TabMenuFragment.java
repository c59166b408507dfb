/*
 * Hosts two child tabs under a radio group: the checked button decides, through onCheckedChanged,
 * whether the event or the favourite fragment fills tab_content. Both child fragments are created
 * once with this fragment and reused on every switch. The menu button toggles the sliding menu
 * that is given from outside through setSlidingMenu.
 */
package com.talneto;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.talneto.entity.PlayNode;
import com.talneto.entity.PlayNodeSelectListener;
import com.talneto.fragment.FavoriteFragment;
import com.talneto.fragment.SystemEventFragment;
import com.hyundai.cctv.R;
import com.slidingmenu.lib.SlidingMenu;

import java.util.List;

/**
 * Home's message centre: the events list and the favourites in two tabs. A favourite tapped is
 * played on Home's live tab.
 */
public class TabMenuFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private View rootView;
	private SlidingMenu slidingMenu;
	public SystemEventFragment eventFragment = new SystemEventFragment();
	public FavoriteFragment favoriteFragment = new FavoriteFragment();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		favoriteFragment.setItemClickListener(new PlayNodeSelectListener() {
			@Override
			public void onNodeSelected(PlayNode node) {
				((AcHome) getActivity()).playNode(node);
			}

			@Override
			public void onNodeListSelected(List<PlayNode> nodes, String nodeTreeJson) {
				((AcHome) getActivity()).playNodeListAndShow(nodes);
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated once and kept. On a later call it is first detached from its old
		// parent, since a view can have only one parent and adding it again would throw.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_tab_menu, container, false);
			rootView.findViewById(R.id.menu_btn).setOnClickListener(this);
			((RadioGroup) rootView.findViewById(R.id.tab_group)).setOnCheckedChangeListener(this);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		int checked = ((RadioGroup) view.findViewById(R.id.tab_group)).getCheckedRadioButtonId();
		// Shows the tab for the button that is already checked, because the listener fires only on
		// changes. group is not used, so null is passed.
		onCheckedChanged(null, checked);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any id other than tab_favorite shows the events, including -1 when nothing is checked.
		Fragment tab = checkedId == R.id.tab_favorite ? favoriteFragment : eventFragment;
		getChildFragmentManager().beginTransaction().replace(R.id.tab_content, tab).commit();
	}

	@Override
	public void onClick(View v) {
		if (slidingMenu != null) {
			slidingMenu.toggle();
		}
	}

	public void setSlidingMenu(SlidingMenu slidingMenu) {
		this.slidingMenu = slidingMenu;
	}
}
