/*
 * Feeds a ViewPager from a fixed list of fragments: the page count is the list size, and each
 * position returns the fragment at that index. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only
 * the page on screen reaches the resumed state; the other pages stop at started.
 */
package com.talneto.itemadapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the tabbed main screen, one per fragment in the given list.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;

	public MainPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
