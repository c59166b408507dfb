// Stands in for the unserved sliding-menu library's activity helper: puts the activity's content into the sliding menu.
package com.slidingmenu.lib.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.slidingmenu.lib.SlidingMenu;

/**
 * The activity's content view stays in its window until onPostCreate (f); then it moves into the
 * sliding menu, above the behind view, and the menu takes its place. With the sliding-action-bar flag
 * the whole window (decor) content moves instead.
 */
public class SlidingActivityHelper {
	private static final String KEY_OPEN = "SlidingActivityHelper.open";
	private final Activity activity;
	private SlidingMenu slidingMenu;
	private View viewAbove;
	private boolean slidingActionBar;

	public SlidingActivityHelper(Activity activity) {
		this.activity = activity;
	}

	/** onCreate */
	public void d(Bundle savedInstanceState) {
		slidingMenu = new SlidingMenu(activity);
	}

	/** onPostCreate */
	public void f(Bundle savedInstanceState) {
		if (viewAbove == null)
			throw new IllegalStateException("setContentView must be called in onCreate");
		View above = slidingActionBar ? ((ViewGroup) activity.getWindow().getDecorView()).getChildAt(0) : viewAbove;
		ViewGroup parent = (ViewGroup) above.getParent();
		parent.removeView(above);
		slidingMenu.setContent(above);
		parent.addView(slidingMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		if (savedInstanceState != null && savedInstanceState.getBoolean(KEY_OPEN))
			slidingMenu.showMenu();
	}

	/** Finds a view in the menu or, after f, in the content. */
	public View b(int id) {
		return slidingMenu == null ? null : slidingMenu.findViewById(id);
	}

	public SlidingMenu c() {
		return slidingMenu;
	}

	/** onKeyUp: Back closes an open menu. */
	public boolean e(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing()) {
			l();
			return true;
		}
		return false;
	}

	/** onSaveInstanceState */
	public void g(Bundle outState) {
		outState.putBoolean(KEY_OPEN, slidingMenu.isMenuShowing());
	}

	/** setContentView: the window holds the view until f. */
	public void h(View v, LayoutParams params) {
		viewAbove = v;
	}

	/** setBehindContentView */
	public void i(View v, LayoutParams params) {
		v.setLayoutParams(params);
		slidingMenu.setMenu(v);
	}

	/** Whether the action bar slides with the content; read in f. */
	public void k(boolean slidingActionBar) {
		this.slidingActionBar = slidingActionBar;
	}

	public void l() {
		slidingMenu.m();
	}

	public void m() {
		slidingMenu.showMenu();
	}

	/** There is only the left menu, so the secondary menu is that one. */
	public void n() {
		slidingMenu.showMenu();
	}

	public void o() {
		slidingMenu.o();
	}
}
