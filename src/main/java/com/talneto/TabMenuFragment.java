package com.talneto;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.talneto.entity.MyClass0621PlayNode;
import com.talneto.entity.PlayNodeSelectListener;
import com.talneto.fragment.FavoriteFragment;
import com.talneto.fragment.SystemEventFragment;
import com.hyundai.cctv.R;
import com.slidingmenu.lib.MyClass0621SlidingMenu;

import java.util.List;

/**
 * Home's message centre: the events list and the favourites in two tabs. A favourite tapped is
 * played on Home's live tab.
 */
public class TabMenuFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private View rootView;
	private MyClass0621SlidingMenu slidingMenu;
	public SystemEventFragment eventFragment = new SystemEventFragment();
	public FavoriteFragment favoriteFragment = new FavoriteFragment();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		favoriteFragment.setItemClickListener(new PlayNodeSelectListener() {
			@Override
			public void onNodeSelected(MyClass0621PlayNode node) {
				((MyActivity0621AcHome) getActivity()).playNode(node);
			}

			@Override
			public void onNodeListSelected(List<MyClass0621PlayNode> nodes, String nodeTreeJson) {
				((MyActivity0621AcHome) getActivity()).playNodeListAndShow(nodes);
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.mylayout0621fragment_tab_menu, container, false);
			rootView.findViewById(R.id.myid0621menu_btn).setOnClickListener(this);
			((RadioGroup) rootView.findViewById(R.id.myid0621tab_group)).setOnCheckedChangeListener(this);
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
		int checked = ((RadioGroup) view.findViewById(R.id.myid0621tab_group)).getCheckedRadioButtonId();
		onCheckedChanged(null, checked);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Fragment tab = checkedId == R.id.myid0621tab_favorite ? favoriteFragment : eventFragment;
		getChildFragmentManager().beginTransaction().replace(R.id.myid0621tab_content, tab).commit();
	}

	@Override
	public void onClick(View v) {
		if (slidingMenu != null) {
			slidingMenu.o();
		}
	}

	public void setSlidingMenu(MyClass0621SlidingMenu slidingMenu) {
		this.slidingMenu = slidingMenu;
	}
}
