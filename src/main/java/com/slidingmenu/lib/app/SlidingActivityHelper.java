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
 * The activity's content view stays in its window until onPostCreate; then it moves into the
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

	public void onCreate(Bundle savedInstanceState) {
		slidingMenu = new SlidingMenu(activity);
	}

	public void onPostCreate(Bundle savedInstanceState) {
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

	/** Finds a view in the menu or, after onPostCreate, in the content. */
	public View findViewById(int id) {
		return slidingMenu == null ? null : slidingMenu.findViewById(id);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	/** Back closes an open menu. */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing()) {
			showContent();
			return true;
		}
		return false;
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean(KEY_OPEN, slidingMenu.isMenuShowing());
	}

	/** The window holds the content view until onPostCreate. */
	public void registerAboveContentView(View v, LayoutParams params) {
		viewAbove = v;
	}

	public void setBehindContentView(View v, LayoutParams params) {
		v.setLayoutParams(params);
		slidingMenu.setMenu(v);
	}

	/** Whether the action bar slides with the content; read in onPostCreate. */
	public void setSlidingActionBarEnabled(boolean slidingActionBar) {
		this.slidingActionBar = slidingActionBar;
	}

	public void showContent() {
		slidingMenu.showContent();
	}

	public void showMenu() {
		slidingMenu.showMenu();
	}

	/** There is only the left menu, so the secondary menu is that one. */
	public void showSecondaryMenu() {
		slidingMenu.showMenu();
	}

	public void toggle() {
		slidingMenu.toggle();
	}
}
