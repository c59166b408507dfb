/*
 * Runs the tabbed main screen: a ViewPager of fragments with a row of radio-button tabs that must
 * stay index-aligned with the pages. A tab click calls selectPage, which moves the pager and
 * records currentPage. A swipe reaches onPageSelected, which checks the matching tab. The
 * broadcast receiver and onResume both post MSG_PAGE_REFRESH to pageHandler, and pageHandler
 * refreshes Home only while currentPage is 0. Two back presses close the screen, and the menu item
 * clears playback state on a background thread before finishing.
 */
package com.talneto;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talneto.entity.ToastUtils;
import com.talneto.entity.UserInfo;
import com.talneto.fragment.HomeFragment;
import com.talneto.fragment.ListFragment;
import com.talneto.fragment.MoreFragment;
import com.talneto.itemadapter.MainPagerAdapter;
import com.hyundai.cctv.R;

import lib.player.core.PlaybackController;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class AcMainStyle extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnTouchListener {

	private ViewPager viewPager;
	/**
	 * Static, so its value outlives this instance. It is written only in selectPage and read by
	 * pageHandler to decide whether Home gets refreshed.
	 */
	public static int currentPage = 0;

	private static final String HOME_CLASS_NAME = AcHome.class.getName();
	/**
	 * Points at the latest created instance, set in onCreate, so code outside the activity can
	 * reach it as a Context.
	 */
	public static Context instance;

	private PagerAdapter pagerAdapter;
	/**
	 * The only message pageHandler acts on. Both UpdateReceiver and onResume send it.
	 */
	protected static final int MSG_PAGE_REFRESH = 0;

	/**
	 * Filled by initFragments in page order and handed to MainPagerAdapter, so fragments.get(i) is
	 * page i and pageHandler can cast index 0 to HomeFragment.
	 */
	public ArrayList<Fragment> fragments = new ArrayList<>();
	private ArrayList<RadioButton> tabButtons = new ArrayList<>();
	private UpdateReceiver updateReceiver;
	private App app;

	/**
	 * Any broadcast with the matching action posts a refresh through pageHandler, so the refresh
	 * runs on the main thread.
	 */
	public class UpdateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			pageHandler.sendEmptyMessage(MSG_PAGE_REFRESH);
		}
	}

	/**
	 * The tab order matches the fragment order: Home, List, Account, More. For a guest, or with no
	 * user info, both drop index 2, so three tabs line up with three pages.
	 */
	private int[] tabIds = { R.id.title_style2, R.id.title_style3, R.id.title_style4, R.id.title_style5 };

	/**
	 * Initialize the tabs that control the page
	 */
	private void initTabs() {
		// Uses the same guest test as initFragments, so the number of tabs left equals the number
		// of pages.
		UserInfo user = app.getUserInfo();
		for (int i = 0; i < tabIds.length; i++) {
			tabButtons.add((RadioButton) findViewById(tabIds[i]));
			// Each listener keeps the tabIds index it was built with. That index is passed to
			// selectPage as the page number.
			tabButtons.get(i).setOnClickListener(new TabClickListener(i));
		}

		// Removing the button as well as hiding it keeps tabButtons indices equal to page indices
		// in onPageSelected.
		if ((user == null || user.isGuest()) && tabButtons.size() > 2) {
			// GONE rather than INVISIBLE, so the remaining tabs close the gap in the row.
			tabButtons.get(2).setVisibility(View.GONE);
			tabButtons.remove(2);
		}
	}

	/**
	 * Click to switch pages
	 */
	private class TabClickListener implements View.OnClickListener {
		private int position;

		public TabClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			selectPage(position);
		}
	}

	/**
	 * Switch to the corresponding page
	 *
	 * @param position page serial number
	 */
	public void selectPage(int position) {
		// When the item changes, the pager calls onPageSelected, which checks the matching tab.
		// The click path and the swipe path therefore share one way of updating the tabs.
		viewPager.setCurrentItem(position);
		currentPage = position;
	}

	/**
	 * The order of the adds sets the page indices. Home must stay first because pageHandler casts
	 * index 0 to HomeFragment.
	 */
	private void initFragments() {
		HomeFragment homeFragment = new HomeFragment();
		fragments.add(homeFragment);

		ListFragment listFragment = new ListFragment();
		fragments.add(listFragment);

		AccountFragment accountFragment = new AccountFragment();

		UserInfo user = app.getUserInfo();
		// The Account page is added only when a non-guest user is present.
		if (user != null && !user.isGuest()) {
			fragments.add(accountFragment);
		}

		MoreFragment moreFragment = new MoreFragment();
		fragments.add(moreFragment);

	}

	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.pager);
		// The adapter gets the same list object, so the list must be complete before this call.
		pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		// The touch listener only adjusts parent interception and does not consume the gesture.
		viewPager.setOnTouchListener(this);
		// Registers this activity for page changes, which keeps the checked tab in step with
		// swipes.
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initTabs and initViewPager call findViewById.
		setContentView(R.layout.lmain_style);
		// initTabs and initFragments both read the user from app, so app must be assigned first.
		app = (App) getApplicationContext();
		instance = this;
		// Lets AcThemes finish this screen when the user switches to the other look.
		AcThemes.mainActivity = this;
		// Tabs and fragments must exist before initViewPager hands the fragment list to the
		// adapter.
		initTabs();
		initFragments();
		updateReceiver = new UpdateReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// Any broadcast carrying this action string triggers a Home refresh through
		// UpdateReceiver.
		intentFilter.addAction("android.intent.action.MY_RECEIVER");
		// Registered for the activity's lifetime and unregistered in onDestroy.
		this.registerReceiver(updateReceiver, intentFilter);

		// The flag is looked up by reflection, so the code still runs where the field is absent.
		// Lookup failures are ignored.
		try {

			Window window = getWindow();
			// getInt(null) reads a static field, so no object is needed.
			int flag = WindowManager.LayoutParams.class.getField("FLAG_NEEDS_MENU_KEY").getInt(null);

			window.addFlags(flag);

		} catch (NoSuchFieldException e) {

		} catch (IllegalAccessException e) {

		}

		// Runs last, after initFragments has filled the list the adapter uses.
		initViewPager();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// add item tab
		menu.add(0, R.id.canvas_state_id, 0, getString(R.string.left));

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate.
		this.unregisterReceiver(updateReceiver);
		super.onDestroy();
	}

	public boolean exitPending = false;

	/**
	 * Zero means no back press is pending. A nonzero value is the time of the first press in
	 * milliseconds.
	 */
	long lastBackPressTime = 0;
	long firstBackPressTime = 0;

	/**
	 * The first press records the time and schedules a reset after 2000 ms. A later press after
	 * more than 2000 ms only clears the time. Presses at 0 ms and 1500 ms finish the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// a second back press within two seconds closes the activity
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (lastBackPressTime == 0) {
				lastBackPressTime = System.currentTimeMillis();
				// The reset runs on pageHandler, so it runs on the main thread like onKeyDown. The
				// two never race.
				pageHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						lastBackPressTime = 0;
					}
				}, 2000);
				ToastUtils.showRes(this, R.string.confirm_exit);
				return true;
			} else {
				if (System.currentTimeMillis() - lastBackPressTime > 2000) {
					lastBackPressTime = 0;
					return true;
				}
				lastBackPressTime = 0;
				finish();
				return true;
			}

		}

		// Keys other than back keep their default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// This id is the single item added in onCreateOptionsMenu.
		if (item.getItemId() == R.id.canvas_state_id) {
			// Cleanup runs on a background thread and finish is not delayed by it. The play node
			// list and the controller are used without null checks.
			new Thread() {
				@Override
				public void run() {
					// clear the play nodes and release the playback controller
					PlaybackController controller = app.getPlaybackController();
					// Clears the nodes first, then disconnects and releases the controller, then
					// resets app state.
					app.getPlayNodes().clear();
					controller.disconnect();
					controller.release();
					app.reset();
				}
			}.start();
			// Runs at once on the main thread while the cleanup thread may still be working.
			finish();
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		// The message is only queued, so the refresh runs after onResume has returned.
		pageHandler.sendEmptyMessage(MSG_PAGE_REFRESH);
		super.onResume();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// tab bar switch
		tabButtons.get(position).setChecked(true);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			// Stops parent views from taking over a move gesture. The block is lifted again on up
			// or cancel.
			viewPager.requestDisallowInterceptTouchEvent(true);
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			viewPager.requestDisallowInterceptTouchEvent(false);
			break;
		}

		// Not consumed, so the pager still scrolls by the gesture.
		return false;
	}

	@SuppressLint("HandlerLeak")
	public Handler pageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_PAGE_REFRESH:
				// Only page 0 is refreshed, and it is cast to HomeFragment.
				if (fragments == null || fragments.size() == 0) {
					return;
				}
				// Index 0 is always HomeFragment because initFragments adds it first.
				if (currentPage == 0) {
					((HomeFragment) fragments.get(currentPage)).refreshData();
				}

				break;
			default:
				break;
			}
		}
	};

}
