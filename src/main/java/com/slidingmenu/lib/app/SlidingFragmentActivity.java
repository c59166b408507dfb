package com.slidingmenu.lib.app;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import androidx.fragment.app.FragmentActivity;

import com.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity implements SlidingActivityBase {
	
	private SlidingActivityHelper helper;

	/* (non-Javadoc) 
	 * @see android.app.Activity#findViewById(int) 
	 */
	@Override
	public View findViewById(int id) {
		// A view the activity's own hierarchy lacks is then looked up through the helper.
		View v = super.findViewById(id);
		if (v != null)
			return v;
		// helper is null until onCreate has run, so a miss here before then throws.
		return helper.findViewById(id);
	}
	
	public void showMenu() {
		helper.showMenu();
	}
	
	public void showSecondaryMenu() {
		helper.showSecondaryMenu();
	}
	
	public void showContent() {
		helper.showContent();
	}
	
	public SlidingMenu getSlidingMenu() {
		return helper.getSlidingMenu();
	}
	
	public void setBehindContentView(View v, LayoutParams params) {
		helper.setBehindContentView(v ,params);
	}
	
	public void toggle() {
		helper.toggle();
	}
	
	public void setSlidingActionBarEnabled(boolean enabled) {
		helper.setSlidingActionBarEnabled(enabled);
	}
	
	public void setBehindContentView(int id) {
		// Inflated without a parent, so the root's XML layout_ attributes are dropped and
		// MATCH_PARENT is applied.
		setBehindContentView(getLayoutInflater().inflate(id, null));
	}
	
	public void setBehindContentView(View v) {
		setBehindContentView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/* (non-Javadoc) 
	 * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration) 
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/* (non-Javadoc) 
	 * @see android.app.Activity#onCreate(android.os.Bundle) 
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every other method dereferences helper, so it must be created before anything else runs.
		helper = new SlidingActivityHelper(this);
		helper.onCreate(savedInstanceState);
		
	}

	/* (non-Javadoc) 
	 * @see android.app.Activity#onKeyUp(int, android.view.KeyEvent) 
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The helper gets key-up first (Back closes an open menu); only keys it leaves unhandled
		// reach FragmentActivity.
		if (helper.onKeyUp(keyCode, event)) return true;
		return super.onKeyUp(keyCode, event);
	}

	/* (non-Javadoc) 
	 * @see android.app.Activity#onPostCreate(android.os.Bundle) 
	 */
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		helper.onPostCreate(savedInstanceState);
	}

	/* (non-Javadoc) 
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle) 
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// This Bundle comes back to onCreate and onPostCreate, which pass it to the helper.
		helper.onSaveInstanceState(outState);
	}

	/* (non-Javadoc) 
	 * @see android.app.Activity#setContentView(android.view.View) 
	 */
	@Override
	public void setContentView(View v) {
		// All overloads end in the two-argument form, so helper.registerAboveContentView sees every
		// content view.
		setContentView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/* (non-Javadoc) 
	 * @see android.app.Activity#setContentView(android.view.View, android.view.ViewGroup.LayoutParams) 
	 */
	@Override
	public void setContentView(View v, LayoutParams params) {
		super.setContentView(v, params);
		helper.registerAboveContentView(v, params);
	}

	/* (non-Javadoc) 
	 * @see android.app.Activity#setContentView(int) 
	 */
	@Override
	public void setContentView(int id) {
		setContentView(getLayoutInflater().inflate(id, null));
	}

}
