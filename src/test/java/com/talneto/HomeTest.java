/*
 * Robolectric tests for the main screens. They sign in through TestSupport and drive AcHome,
 * AcMainStyle and AcShowAlarm through clicks, broadcasts, key events and pushed alarms. Before
 * each test, setUp resets shared state, empties the node-memory and favourite preference files,
 * clears the alarm screen's showing flag and runs AsyncTasks inline. Helpers find nodes and list
 * rows by name, advance the paused main looper, and check live playback. Results are read from the
 * fragment shown, list adapters, toasts, started intents and the app's node and message lists.
 */
package com.talneto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.Player.Source.TAlarmPushInfor;
import com.Player.web.websocket.ClientCore;
import com.hyundai.cctv.R;
import com.slidingmenu.lib.SlidingMenu;
import com.talneto.entity.NodeMemory;
import com.talneto.entity.PlayNode;
import com.talneto.fragment.FavoriteFragment;
import com.talneto.fragment.PlayFragment;

import com.talneto.utils.CacheUtils;
import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Home, the device list, MainStyle, the message centre, alarms and the network notice. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	App app;

	@Before
	public void setUp() {
		TestSupport.reset();
		app = (App) RuntimeEnvironment.getApplication();
		// "memorydemo" holds the "memory" switch that decides whether a remembered play list is
		// replayed; clearing it keeps one test's choice from leaking into the next.
		app.getSharedPreferences("memorydemo", Context.MODE_PRIVATE).edit().clear().commit();
		app.getSharedPreferences(FavoriteFragment.favoritePrefsName, Context.MODE_PRIVATE).edit().clear().commit();
		// A static flag outlives each test in the same process; left set, it would stop the alarm
		// test's screen from opening.
		AcShowAlarm.isShowing = false;
		// AsyncTasks run on the calling thread, so their results are there as soon as the call
		// returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	static void idle(int seconds) {
		// Robolectric's main looper is paused: posted and delayed tasks run only when its clock is
		// advanced here, so idle(3) lets three seconds of delays pass.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	AcHome home() {
		// signIn with these credentials lands on Home; the intents it started are cleared, so
		// getNextStartedActivity later sees only what the test itself causes.
		AcHome home = TestSupport.signIn("demo", "demo123");
		shadowOf(app).clearNextStartedActivities();
		return home;
	}

	/**
	 * Finds the app's own node object by exact name; a missing name fails the test with that name
	 * as the message.
	 */
	PlayNode node(String name) {
		for (PlayNode node : app.getPlayNodes()) {
			if (name.equals(node.getName())) {
				return node;
			}
		}
		throw new AssertionError(name);
	}

	static Fragment shown(AcHome home) {
		// The fragment in the main_layout container is the tab Home is showing.
		return home.getSupportFragmentManager().findFragmentById(R.id.main_layout);
	}

	static ListView list(Fragment fragment) {
		return (ListView) fragment.getView().findViewById(R.id.lvLive);
	}

	/**
	 * Index of the first adapter row with that name; every item is cast to PlayNode.
	 */
	static int row(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(((PlayNode) list.getAdapter().getItem(i)).getName())) {
				return i;
			}
		}
		throw new AssertionError(name);
	}

	static List<String> names(List<PlayNode> nodes) {
		List<String> names = new ArrayList<>();
		for (PlayNode node : nodes) {
			names.add(node.getName());
		}
		return names;
	}

	/** Playing on the live tab: Home shows it and the node's canvas reached state 2 (playing). */
	static void assertPlaysOnLive(AcHome home, String... names) {
		assertTrue(shown(home) instanceof PlayFragment);
		List<PlayNode> playing = home.getPlayLayout().getNodeList();
		// The playing list must match the given names in the same order.
		assertEquals(java.util.Arrays.asList(names), names(playing));
		for (PlayNode node : playing) {
			assertEquals(2, node.nodeState);
		}
	}

	static boolean back(android.app.Activity activity) {
		// Sends only the key-down, which is where Home handles Back in these tests; the menu test
		// sends the key-up on its own.
		return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void menuOpensEachTabHighlightedAndCloses() {
		AcHome home = home();
		SlidingMenu menu = home.getSlidingMenu();
		// tabs[i] must open home.fragments.get(i), so this array follows the order of the fragment
		// list.
		int[] tabs = { R.id.title1, R.id.title2, R.id.title3, R.id.massage_center,
				R.id.title4, R.id.title6, R.id.title_find_sup_pwd };
		assertTrue(shown(home) instanceof PlayFragment);
		// Walked from the last tab back to the first. Each click must show its fragment, close the
		// menu and give only that tab the selected colour.
		for (int i = tabs.length - 1; i >= 0; i--) {
			menu.toggle();
			assertTrue(menu.isMenuShowing());
			home.findViewById(tabs[i]).performClick();
			idle(1);
			assertSame(home.fragments.get(i), shown(home));
			assertFalse(menu.isMenuShowing());
			// The background is cast to ColorDrawable, so a tab highlighted any other way fails
			// here.
			assertEquals(home.getResources().getColor(R.color.main_category_textview_selected),
					((ColorDrawable) home.findViewById(tabs[i]).getBackground()).getColor());
		}
		// the devices page's menu button opens the menu too, and Back closes it
		home.showFragment(2);
		idle(1);
		home.fragments.get(2).getView().findViewById(R.id.menu_btn).performClick();
		assertTrue(menu.isMenuShowing());
		back(home);
		// The key-up is sent as well, so the test also shows that the full Back press closes the
		// menu without finishing Home.
		home.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(menu.isMenuShowing());
		assertFalse(home.isFinishing());
	}

	@Test
	public void confirmDialogRecreatedWithHomeClosesInsteadOfShowingEmpty() {
		AcHome home = home();
		home.showConfirmDialog("Update", "A new version is out", "http://localhost/", true);
		idle(1);
		String tag = AcHome.class.getSimpleName();
		assertTrue(home.getSupportFragmentManager().findFragmentByTag(tag) != null);
		// The recreated Home restores its fragments; the confirm dialog, tagged with Home's simple
		// class name, must not come back.
		home = (AcHome) TestSupport.screen.recreate().get();
		idle(1);
		assertNull(home.getSupportFragmentManager().findFragmentByTag(tag));
	}

	@Test
	public void backTwiceWithinTwoSecondsExitsOnceDoesNot() {
		AcHome home = home();
		// The first Back is consumed and only shows the confirm_exit toast.
		assertTrue(back(home));
		assertFalse(home.isFinishing());
		assertEquals(home.getString(R.string.confirm_exit), ShadowToast.getTextOfLatestToast());
		// Three seconds pass, more than the two-second window, so the next Back again counts as a
		// first press.
		idle(3);
		assertTrue(back(home));
		assertFalse(home.isFinishing());
		// A second Back within the window finishes Home.
		back(home);
		assertTrue(home.isFinishing());
	}

	@Test
	public void optionsItemExits() throws Exception {
		AcHome home = home();
		// Exiting through this item finishes Home, empties the app's node list and kills the
		// process.
		home.onOptionsItemSelected(new RoboMenuItem(R.id.canvas_state_id));
		assertTrue(home.isFinishing());
		// The kill may come later on another thread, so this waits up to 100 rounds of 20 ms,
		// about two seconds.
		for (int i = 0; i < 100 && !ShadowProcess.wasKilled(android.os.Process.myPid()); i++) {
			Thread.sleep(20);
		}
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertTrue(app.getPlayNodes().isEmpty());
	}

	@Test
	public void devicesListAllNodesAndPlayOneOrSeveralOnLive() {
		AcHome home = home();
		home.showFragment(2);
		idle(1);
		ListView list = list(home.fragments.get(2));
		// One row per node the app holds: the device list is not filtered.
		assertEquals(app.getPlayNodes().size(), list.getAdapter().getCount());
		// Rows are built straight from the adapter, so the check does not depend on which rows the
		// ListView has laid out.
		View recorder = list.getAdapter().getView(row(list, "Recorder"), null, list);
		assertEquals(home.getString(R.string.online),
				((TextView) recorder.findViewById(R.id.tvState)).getText().toString());
		View offline = list.getAdapter().getView(row(list, "Garage"), null, list);
		assertEquals(home.getString(R.string.offline),
				((TextView) offline.findViewById(R.id.tvState)).getText().toString());
		// the MY_RECEIVER broadcast refreshes the list from the app's nodes
		PlayNode garage = node("Garage");
		// After Garage is removed, the broadcast must shrink the adapter to match; it is put back
		// afterwards so later lookups still find it.
		app.getPlayNodes().remove(garage);
		home.sendBroadcast(new Intent("android.intent.action.MY_RECEIVER"));
		idle(1);
		assertEquals(app.getPlayNodes().size(), list.getAdapter().getCount());
		app.getPlayNodes().add(garage);

		// a directory is not played; a camera is, on the live tab
		shadowOf(list).performItemClick(row(list, "My home"));
		idle(1);
		// "My home" is a directory, so the click must leave the devices tab on screen.
		assertSame(home.fragments.get(2), shown(home));
		shadowOf(list).performItemClick(row(list, "Garden"));
		// Three seconds let the delayed start reach the playing state.
		idle(3);
		assertPlaysOnLive(home, "Garden");

		// select mode: nothing chosen says so; two chosen play as a list
		home.showFragment(2);
		// Home is now on the live tab, so the devices tab is shown again before select mode.
		idle(1);
		View page = home.fragments.get(2).getView();
		// Select mode on, then play with nothing chosen: a choose_camera toast, and the tab does
		// not change.
		page.findViewById(R.id.btn_select).performClick();
		page.findViewById(R.id.btn_play).performClick();
		assertEquals(home.getString(R.string.choose_camera), ShadowToast.getTextOfLatestToast());
		assertSame(home.fragments.get(2), shown(home));
		// In select mode a click chooses rather than plays, and the order chosen becomes the play
		// order.
		shadowOf(list).performItemClick(row(list, "Front door"));
		shadowOf(list).performItemClick(row(list, "Back yard"));
		page.findViewById(R.id.btn_play).performClick();
		idle(3);
		assertPlaysOnLive(home, "Front door", "Back yard");
	}

	@Test
	public void rememberedListReplaysOnlyWhenMemoryIsOn() {
		AcHome home = home();
		// A mutable copy, since List.of gives a list that cannot be changed.
		home.playNodeListAndShow(new ArrayList<>(List.of(node("Garden"), node("Front door"))));
		idle(3);
		// leaving Home stops the live view, which remembers its list
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
		InstrumentationRegistry.getInstrumentation().callActivityOnStop(home);
		// With memory set to 0, signing in again must start with an empty live view.
		app.getSharedPreferences("memorydemo", Context.MODE_PRIVATE).edit().putInt("memory", 0).commit();
		home = home();
		idle(3);
		assertTrue(home.getPlayLayout().getNodeList().isEmpty());

		// With memory set to 1, the saved list replays in its saved order.
		app.getSharedPreferences("memorydemo", Context.MODE_PRIVATE).edit().putInt("memory", 1).commit();
		home = home();
		idle(3);
		assertPlaysOnLive(home, "Garden", "Front door");

		// remembered nodes none of which was playing: nothing replays, and Home still takes events
		NodeMemory memory = new NodeMemory();
		memory.nodeList = new ArrayList<>(List.of(node("Back yard")));
		// nodeState 0 marks the only remembered node as not playing; saving it under the sign-in
		// cache key replaces the list saved before.
		memory.nodeList.get(0).nodeState = 0;
		CacheUtils.saveNodeMemory(memory, AcUserLogin.cacheKey);
		home = home();
		idle(3);
		assertTrue(home.getPlayLayout().getNodeList().isEmpty());
		// Skipping the replay must not skip Home's EventBus registration.
		assertTrue(EventBus.getDefault().isRegistered(home));
	}

	/**
	 * A fast leftward drag: down at 90% of the width, eight moves of 10% each, 10 ms apart, ending
	 * at 10%, and the release at 90 ms.
	 */
	static void swipeLeft(View view) {
		long t = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f, w = view.getWidth();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
		for (int i = 1; i <= 8; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w * (0.9f - i * 0.1f), y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
		idle(1);
	}

	@Test
	public void mainStylePagesByTabAndSwipeAndOpensHomeToPlay() {
		// With theme 1, signing in lands on AcMainStyle instead of Home.
		app.setAppTheme(1);
		AcMainStyle main = TestSupport.signIn("demo", "demo123");
		shadowOf(app).clearNextStartedActivities();
		ViewPager pager = main.findViewById(R.id.pager);
		// A signed-in user gets four pages; a guest gets three, as the next test checks.
		assertEquals(4, pager.getAdapter().getCount());
		swipeLeft(pager);
		// One swipe moves one page, and title_style3 becomes the checked title.
		assertEquals(1, pager.getCurrentItem());
		assertTrue(((RadioButton) main.findViewById(R.id.title_style3)).isChecked());
		main.findViewById(R.id.title_style5).performClick();
		// title_style5 selects the last page: index 3 here, and 2 when there are three pages.
		assertEquals(3, pager.getCurrentItem());

		// Account page: the user, and the password change
		main.selectPage(2);
		idle(1);
		View account = main.fragments.get(2).getView();
		assertEquals("demo", ((TextView) account.findViewById(R.id.showName)).getText().toString());
		// The button only starts AcModifyPassword; the intent is read from the shadow application.
		account.findViewById(R.id.btn_change_pwd).performClick();
		assertEquals(AcModifyPassword.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// List page: the cameras; a tap opens Home, which plays it on its live tab
		main.selectPage(1);
		idle(1);
		ListView cameras = list(main.fragments.get(1));
		assertEquals(4, cameras.getAdapter().getCount());
		// The list page holds four cameras, and tapping one starts Home rather than playing in
		// place.
		shadowOf(cameras).performItemClick(row(cameras, "Garden"));
		Intent open = shadowOf(app).getNextStartedActivity();
		// A new Home is built from the started intent and must play the tapped camera on its live
		// tab.
		AcHome home = Robolectric.buildActivity(AcHome.class, open).setup().get();
		idle(3);
		assertPlaysOnLive(home, "Garden");

		// Home page: the device list without select mode; a camera goes the same way
		main.selectPage(0);
		idle(1);
		ListView devices = list(main.fragments.get(0));
		// The home page hides select mode, so a tap always means play.
		assertEquals(View.GONE, main.fragments.get(0).getView().findViewById(R.id.btn_select).getVisibility());
		shadowOf(devices).performItemClick(row(devices, "Back yard"));
		open = shadowOf(app).getNextStartedActivity();
		// The tapped node travels as the serializable extra "alarmNode".
		assertEquals("Back yard", ((PlayNode) open.getSerializableExtra("alarmNode")).getName());

		// The first Back is consumed, and the second, given straight after it, finishes MainStyle.
		assertTrue(back(main));
		assertFalse(main.isFinishing());
		back(main);
		assertTrue(main.isFinishing());
	}

	@Test
	public void mainStyleGuestOrNoUserHasThreePagesAndOptionsItemExits() {
		app.setAppTheme(1);
		// A guest gets three pages, and title_style4 is hidden.
		AcMainStyle main = TestSupport.signIn("guest", "guest");
		ViewPager pager = main.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(View.GONE, main.findViewById(R.id.title_style4).getVisibility());
		// Paging in code must also check the matching title.
		pager.setCurrentItem(2);
		assertTrue(((RadioButton) main.findViewById(R.id.title_style5)).isChecked());
		main.onOptionsItemSelected(new RoboMenuItem(R.id.canvas_state_id));
		assertTrue(main.isFinishing());

		// With no user info, a new AcMainStyle also drops to three pages, and title_style5 then
		// selects index 2.
		app.setUserInfo(null);
		main = Robolectric.buildActivity(AcMainStyle.class).setup().get();
		pager = main.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(View.GONE, main.findViewById(R.id.title_style4).getVisibility());
		main.findViewById(R.id.title_style5).performClick();
		assertEquals(2, pager.getCurrentItem());
	}

	@Test
	public void messageCentreListsEventsMarksReadAndPlaysFavourites() {
		AcHome home = home();
		// Two messages are present right after sign-in.
		assertEquals(2, app.getMessages().size());
		home.showFragment(3);
		idle(1);
		TabMenuFragment centre = (TabMenuFragment) home.fragments.get(3);
		ListView events = list(centre.eventFragment);
		assertEquals(2, events.getAdapter().getCount());
		// Position 1 is the system notice, which starts out unread.
		View system = events.getAdapter().getView(1, null, events);
		assertEquals("Service notice", ((TextView) system.findViewById(R.id.show_title)).getText().toString());
		assertTrue(app.getMessages().get(1).isNew());
		// A tap on its text marks it read.
		system.findViewById(R.id.show_txt).performClick();
		assertFalse(app.getMessages().get(1).isNew());

		// Favourites are stored as device id mapped to true, so this single entry gives exactly
		// one row.
		app.getSharedPreferences(FavoriteFragment.favoritePrefsName, Context.MODE_PRIVATE).edit()
				.putBoolean(node("Garden").getDeviceId(), true).commit();
		centre.getView().findViewById(R.id.tab_favorite).performClick();
		idle(1);
		ListView favourites = list(centre.favoriteFragment);
		assertEquals(1, favourites.getAdapter().getCount());
		// A tap on a favourite plays it on Home's live tab.
		shadowOf(favourites).performItemClick(0);
		idle(3);
		assertPlaysOnLive(home, "Garden");
	}

	@Test
	public void arrivingAlarmIsShownOnceAndViewingPlaysItsNode() {
		AcHome home = home();
		TAlarmPushInfor alarm = new TAlarmPushInfor();
		// Type 2 must show the alarminfo_move text on the alarm screen.
		alarm.iAlarmType = 2;
		alarm.sDevId = "IPC-0020";
		alarm.sDevName = "Garden";
		alarm.tAlarmTime = "2024-05-02 10:00:00";
		// The alarm goes in through ClientCore; after idling, Home has started AcShowAlarm with
		// its details.
		ClientCore.getInstance().pushAlarm(alarm);
		idle(1);
		Intent shownIntent = shadowOf(app).getNextStartedActivity();
		AcShowAlarm screen = Robolectric.buildActivity(AcShowAlarm.class, shownIntent)
				.setup().get();
		// The static flag the screen sets is what suppresses a second alarm screen.
		assertTrue(AcShowAlarm.isShowing);
		assertEquals("Garden", ((TextView) screen.findViewById(R.id.alarm_name)).getText().toString());
		assertEquals(screen.getString(R.string.alarminfo_move),
				((TextView) screen.findViewById(R.id.alarm_type)).getText().toString());
		assertEquals("2024-05-02 10:00:00", ((TextView) screen.findViewById(R.id.alarm_time)).getText().toString());

		// a further alarm while it is up is kept as a message but opens no second screen
		ClientCore.getInstance().pushAlarm(alarm);
		idle(1);
		assertNull(shadowOf(app).getNextStartedActivity());
		// Both alarms are stored: the two starting messages plus two alarms make four.
		assertEquals(4, app.getMessages().size());

		// View finishes the alarm screen and starts Home with isAlarmCalling set.
		screen.findViewById(R.id.btn_view).performClick();
		assertTrue(screen.isFinishing());
		Intent toHome = shadowOf(app).getNextStartedActivity();
		assertTrue(toHome.getBooleanExtra("isAlarmCalling", false));
		// Home is already running, so the intent is delivered by hand, and the alarm's node must
		// then play.
		home.onNewIntent(toHome);
		idle(3);
		assertPlaysOnLive(home, "Garden");
	}

	@Test
	public void lostConnectionShowsTheMessage() {
		AcHome home = home();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the connectivity broadcast must produce the disconnect toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle(1);
		assertEquals(home.getString(R.string.your_network_has_disconnected),
				ShadowToast.getTextOfLatestToast());
	}
}
