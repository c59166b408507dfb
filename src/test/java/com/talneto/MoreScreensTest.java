/*
 * Checks the More tab and the screens its rows open. Each test signs in through TestSupport and
 * opens Home's tab 5 or builds an activity directly. It then clicks views and starts the next
 * activity from the intent each click recorded. Results are read from views, toasts, dialogs,
 * preferences, the object cache, StubCloud devices and ClientCore. setUp clears static screen
 * references and caches a default AlertOption, so state saved by one test does not carry into the
 * next.
 */
package com.talneto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.Player.Source.TAlarmPushInfor;
import com.Player.web.request.ConnectInfo;
import com.Player.web.response.ResponseCommon;
import com.Player.web.websocket.ClientCore;
import com.Player.web.websocket.StubCloud;
import com.hyundai.cctv.R;
import com.talneto.design.component.DateTimeDialog;
import com.talneto.design.component.DateTimePickerDialog;
import com.talneto.design.component.StreamChooseDialog;
import com.talneto.design.wheelview.WheelView;
import com.talneto.entity.CustomDialog;
import com.talneto.entity.PlayLayout;
import com.talneto.entity.PlayNode;
import com.talneto.entity.json.AlertOption;
import com.talneto.fragment.HelpCenterFragment;
import com.talneto.fragment.PlayFragment;
import com.talneto.fragment.ProtocolFragment;
import com.talneto.utils.CacheUtils;
import com.talneto.utils.DeviceUtils;
import com.talneto.utils.SpUtil;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import common.data.cache.keys.CacheKeys;

/** The More screen and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {

	App app;

	@Before
	public void setUp() {
		TestSupport.reset();
		app = (App) RuntimeEnvironment.getApplication();
		// These static references to open screens outlive a test, so they are cleared to keep one
		// test's activities out of another.
		AcThemes.homeActivity = null;
		AcThemes.mainActivity = null;
		AcAccount.instance = null;
		// A fresh AlertOption in the cache gives no-disturb and voice their starting values before
		// each test.
		CacheUtils.saveObject(new AlertOption(), CacheKeys.alertOptionKey);
	}

	/** Signs in and shows Home's More tab. */
	static AcHome openMore(String user, String password) {
		AcHome home = TestSupport.signIn(user, password);
		// Index 5 is the More tab.
		home.showFragment(5);
		TestSupport.idle();
		return home;
	}

	/** Clicks a view of the activity and returns the activity it started, or null. */
	static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		TestSupport.idle();
		// Robolectric records started activities instead of running them. The returned intent is
		// null when the click started none.
		return shadowOf(activity).getNextStartedActivity();
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T start(Intent intent) throws Exception {
		// Builds the activity class named in the intent's component and runs it through setup
		// (create, start, resume), so its views exist when it is returned.
		return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
	}

	@Test
	public void everyRowOpensItsScreen() throws Exception {
		AcHome home = openMore("demo", "demo123");
		// Rows and screens are paired by index, so both arrays must keep the same order and
		// length.
		int[] rows = { R.id.rl_account, R.id.rl_image, R.id.rl_settings, R.id.rl_data_count,
				R.id.rl_help_wifi_set, R.id.rl_wifi_settings, R.id.rl_update,
				R.id.rl_help_about, R.id.rl_about, R.id.rl_themes };
		Class<?>[] screens = { AcAccount.class, AcImageResource.class, AcNativeSetting.class,
				AcStatistics.class, AcApWifiSetting.class, AcWifiTool.class,
				AcAboutVersion.class, AcHelpAbout.class, AcHelp.class, AcThemes.class };
		for (int i = 0; i < rows.length; i++) {
			Intent intent = click(home, rows[i]);
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			assertNotNull(start(intent).getWindow().getDecorView());
		}
	}

	@Test
	public void logoutEndsSessionClearsCacheAndReturnsToSignIn_nextAccountSeesOnlyItsMessages() {
		AcHome home = openMore("demo", "demo123");
		// A marker entry that proves logout empties the cached data.
		app.getCachedData().put("x", 1);
		Intent next = click(home, R.id.more_logout);
		assertEquals(AcUserLogin.class.getName(), next.getComponent().getClassName());
		assertTrue(home.isFinishing());
		assertFalse(ClientCore.getInstance().isLoggedIn());
		assertTrue(app.getCachedData().isEmpty());
		// Logout writes 0 under auto in AcAccount's preferences. The -1 default makes a missing
		// key fail the check.
		assertEquals(0, app.getSharedPreferences(AcAccount.class.getSimpleName(), Context.MODE_PRIVATE).getInt("auto", -1));
		// Two messages remain after logout; signing in as guest must show none of them.
		assertEquals(2, app.getMessages().size());
		TestSupport.signIn("guest", "guest");
		assertTrue(app.getMessages().isEmpty());
	}

	@Test
	public void guestHasNoAccountRowNorAlarmSettings() throws Exception {
		AcHome home = openMore("guest", "guest");
		assertEquals(View.GONE, home.findViewById(R.id.rl_account).getVisibility());
		Activity settings = start(click(home, R.id.rl_settings));
		assertEquals(View.GONE, settings.findViewById(R.id.layout_alarm_setting).getVisibility());
	}

	static ResponseCommon login(String user, String password) {
		final ResponseCommon[] answer = new ResponseCommon[1];
		// Signs in on ClientCore directly. The reply comes as a Message on the main looper, so
		// idling before the read captures it. The one-slot array lets the anonymous handler store
		// the result, and null is returned if no reply was posted.
		ClientCore.getInstance().login(user, password, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				answer[0] = (ResponseCommon) msg.obj;
			}
		});
		TestSupport.idle();
		return answer[0];
	}

	static void fill(Activity a, String old, String fresh, String again) {
		((EditText) a.findViewById(R.id.old_password)).setText(old);
		((EditText) a.findViewById(R.id.new_password)).setText(fresh);
		((EditText) a.findViewById(R.id.again_password)).setText(again);
	}

	@Test
	public void accountShowsUserAndPasswordChangeIsMadeOnTheCloud() throws Exception {
		AcHome home = openMore("demo", "demo123");
		Activity account = start(click(home, R.id.rl_account));
		assertTrue(((TextView) account.findViewById(R.id.tv_account_name)).getText().toString().contains("demo"));
		Activity modify = start(click(account, R.id.btn_modify_password));
		fill(modify, "demo123", "fresh42", "fresh42");
		// A valid change shows the success toast, goes back to sign-in and finishes all three
		// screens. The cloud then refuses the old password with 401 and accepts the new one.
		Intent next = click(modify, R.id.btnSave);
		assertEquals(modify.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
		assertEquals(AcUserLogin.class.getName(), next.getComponent().getClassName());
		assertTrue(modify.isFinishing() && account.isFinishing() && home.isFinishing());
		assertEquals(401, login("demo", "demo123").header.code);
		assertNotNull(TestSupport.signIn("demo", "fresh42"));
	}

	@Test
	public void passwordRulesEachSaySo() throws Exception {
		TestSupport.signIn("demo", "demo123");
		Activity modify = Robolectric.buildActivity(AcModifyPassword.class).setup().get();
		String wrong = modify.getString(R.string.password_error);
		// Each row holds old, new and repeat passwords plus the expected toast: wrong old
		// password, empty or blank new password, and a mismatched repeat. No case may finish the
		// screen, and afterwards the old password still signs in with 200.
		String[][] cases = { { "nope", "fresh42", "fresh42", wrong }, { "demo123", "", "", wrong }, { "demo123", "   ", "   ", wrong },
				{ "demo123", "fresh42", "fresh43", modify.getString(R.string.different_password) } };
		for (String[] c : cases) {
			// Reset so the check reads this case's toast rather than the one left by the previous
			// case.
			ShadowToast.reset();
			fill(modify, c[0], c[1], c[2]);
			click(modify, R.id.btnSave);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
			assertFalse(modify.isFinishing());
		}
		assertEquals(200, login("demo", "demo123").header.code);
	}

	@Test
	public void localSettingsSurviveRestartAndReachAlarmsAndLiveView() throws Exception {
		AcHome home = openMore("demo", "demo123");
		Intent intent = click(home, R.id.rl_settings);
		Activity settings = start(intent);
		settings.findViewById(R.id.cbwurao).performClick();
		settings.findViewById(R.id.cbvoice).performClick();
		settings.findViewById(R.id.tg_scale_screen).performClick();
		settings.findViewById(R.id.layout_ptz).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((WheelView) dialog.findViewById(R.id.ptz)).setCurrentItem(6);
		dialog.findViewById(R.id.btn_sure).performClick();
		assertEquals("7", ((TextView) settings.findViewById(R.id.tv_ptz)).getText().toString());
		settings.findViewById(R.id.back_btn).performClick();
		assertTrue(settings.isFinishing());

		// Starting the same intent again builds a new screen that must read back the saved toggles
		// and speed. The cached AlertOption must hold 1 for no-disturb and 0 for voice.
		Activity again = start(intent);
		assertTrue(((ToggleButton) again.findViewById(R.id.cbwurao)).isChecked());
		assertFalse(((ToggleButton) again.findViewById(R.id.cbvoice)).isChecked());
		assertTrue(((ToggleButton) again.findViewById(R.id.tg_scale_screen)).isChecked());
		assertEquals("7", ((TextView) again.findViewById(R.id.tv_ptz)).getText().toString());
		AlertOption option = CacheUtils.readObject(CacheKeys.alertOptionKey);
		assertEquals(1, option.ckwurao);
		assertEquals(0, option.ckVioce);

		home.showFragment(0);
		TestSupport.idle();
		// The speed is a private field of the live tab, so it is read by reflection once that tab
		// has been shown.
		Field speed = PlayFragment.class.getDeclaredField("ptzSpeed");
		speed.setAccessible(true);
		assertEquals(7, speed.getInt(home.fragments.get(0)));

		// no-disturb keeps an alarm as a message without the alarm screen; voice plays the sound
		List<MediaPlayer> sounds = new ArrayList<>();
		// The create listener collects every MediaPlayer the app builds. The media info gives the
		// default notification sound a length of 500 ms so it can play to its end.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(player));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_NOTIFICATION_URI),
				new ShadowMediaPlayer.MediaInfo(500, 0));
		// The first alarm arrives with no-disturb on and voice off, the second after voice is
		// turned back on. Both become messages and neither starts an activity; only the second
		// builds a player, which ends released.
		int messages = app.getMessages().size();
		ClientCore.getInstance().pushAlarm(new TAlarmPushInfor());
		TestSupport.idle();
		again.findViewById(R.id.cbvoice).performClick();
		ClientCore.getInstance().pushAlarm(new TAlarmPushInfor());
		TestSupport.idle();
		assertEquals(messages + 2, app.getMessages().size());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(1, sounds.size());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(sounds.get(0)).getState()); // played, then released

		// screen scale on stretches the 16:9 picture over the square canvas; off keeps it 16:9
		home.playNode(app.getPlayNodes().stream().filter(n -> "Garden".equals(n.getName())).findFirst().get());
		TestSupport.idle();
		PlayLayout.Player canvas = home.getPlayLayout().players[0];
		canvas.layout(0, 0, 640, 640);
		assertTrue(drawn(canvas).contains("at (0,0) with height=640 and width=640"));
		again.findViewById(R.id.tg_scale_screen).performClick();
		assertTrue(drawn(canvas).contains("at (0,140) with height=360 and width=640"));
	}

	static String drawn(View view) {
		// Draws into a bitmap the size of the view and returns Robolectric's text record of the
		// draw calls, which the checks search for position and size. The view must be laid out
		// first, since createBitmap rejects a zero width or height.
		Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		return shadowOf(canvas).getDescription();
	}

	@Test
	public void statisticsShowTheTrafficThatHomeSavedOnExit() throws Exception {
		AcHome home = TestSupport.signIn("demo", "demo123");
		for (PlayNode node : app.getPlayNodes()) {
			if ("Garden".equals(node.getName())) {
				home.playNode(node);
			}
		}
		// Five seconds of looper time let traffic build up. Driving TestSupport's screen through
		// pause, stop and destroy makes Home save the total that getLastDeviceTime reads.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
		TestSupport.screen.pause().stop().destroy();
		long saved = DeviceUtils.getLastDeviceTime(app);
		assertTrue(saved > 0);

		Activity stats = start(click(openMore("demo", "demo123"), R.id.rl_data_count));
		String last = ((TextView) stats.findViewById(R.id.tv_last_traffic)).getText().toString();
		// The statistics screen must show the saved amount in the format Formatter produces.
		assertTrue(last, last.contains(Formatter.formatFileSize(app, saved)));
	}

	@Test
	public void accessPointsListedWithSignalIconsAndOneSet() throws Exception {
		AcHome home = openMore("demo", "demo123");
		AcWifiTool tool = start(click(home, R.id.rl_wifi_settings));
		ListView devices = (ListView) tool.findViewById(R.id.lv_device);
		assertTrue(devices.getCount() > 0);
		devices.performItemClick(null, 0, 0);
		Intent intent = shadowOf(tool).getNextStartedActivity();
		AcApWifiSetting setting = start(intent);
		ListView aps = (ListView) setting.findViewById(R.id.lv_wifi);
		// The icon follows the signal: above 66 the first, above 33 the second, otherwise the
		// third. For example, a signal of 50 picks wifi_rssi_1.
		int[] icons = { R.drawable.wifi_rssi_0, R.drawable.wifi_rssi_1, R.drawable.wifi_rssi_2 };
		// The last access point is the one chosen; at least two must be listed.
		int chosen = aps.getCount() - 1;
		assertTrue(chosen > 0);
		for (int i = 0; i <= chosen; i++) {
			View item = aps.getAdapter().getView(i, null, aps);
			int signal = setting.adapter.getWifiList().get(i).signal;
			int icon = shadowOf(((ImageView) item.findViewById(R.id.wifi_rssi)).getDrawable()).getCreatedFromResId();
			assertEquals(icons[signal > 66 ? 0 : signal > 33 ? 1 : 2], icon);
		}
		// Setting before choosing an access point only shows a warning. After choosing one and
		// entering a password, the stub device found through connParams receives that SSID and the
		// screen closes.
		click(setting, R.id.btn_wifi_set);
		assertEquals(setting.getString(R.string.wifi_choose_ap), ShadowToast.getTextOfLatestToast());
		aps.performItemClick(null, chosen, chosen);
		((EditText) setting.findViewById(R.id.et_wifi_password)).setText("secret");
		click(setting, R.id.btn_wifi_set);
		String ssid = setting.adapter.getWifiList().get(chosen).ssid;
		assertEquals(ssid, StubCloud.device(ConnectInfo.changetoConnectInfo(intent.getStringExtra("connParams")).DevIp).wifiSsid);
		assertTrue(setting.isFinishing());
	}

	@Test
	public void themeSwitchReplacesTheOpenMainScreen() throws Exception {
		AcHome home = openMore("demo", "demo123");
		Activity themes = start(click(home, R.id.rl_themes));
		// Picking the tabs theme saves 1, switches the app style and finishes both screens. The
		// returned intent opens the other main screen, whose last page holds the themes row.
		Intent next = click(themes, R.id.rb_theme_tabs);
		assertEquals(1, SpUtil.getInt(app, "theme", 0));
		assertEquals(1, app.getStyle());
		assertTrue(home.isFinishing() && themes.isFinishing());
		AcMainStyle main = start(next);
		main.selectPage(main.fragments.size() - 1);
		TestSupport.idle();
		themes = start(click(main, R.id.rl_themes));
		// Switching back saves 0, finishes that main screen and returns to Home.
		next = click(themes, R.id.rb_theme_home);
		assertEquals(0, SpUtil.getInt(app, "theme", 1));
		assertEquals(0, app.getStyle());
		assertTrue(main.isFinishing());
		assertEquals(AcHome.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void versionAndHelpPagesComeFromThePackageAndAssets() throws Exception {
		AcHome home = openMore("demo", "demo123");
		Activity version = start(click(home, R.id.rl_update));
		assertTrue(((TextView) version.findViewById(R.id.tv_version)).getText().toString().contains("1.0"));
		Activity help = start(click(home, R.id.rl_about));
		assertEquals("file:///android_asset/about.html", shadowOf((WebView) help.findViewById(R.id.webView)).getLastLoadedUrl());
		// The help page depends on the default locale: en-US loads the English path and zh-CN the
		// root index. Opening each asset proves the file exists.
		String[][] pages = { { "en", "US", "english/index.html" }, { "zh", "CN", "index.html" } };
		Locale saved = Locale.getDefault();
		try {
			for (String[] p : pages) {
				Locale.setDefault(new Locale(p[0], p[1]));
				Activity about = start(click(home, R.id.rl_help_about));
				assertEquals("file:///android_asset/" + p[2], shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadedUrl());
				app.getAssets().open(p[2]).close();
			}
		} finally {
			// Restores the locale even when a check fails, so later tests do not run under zh-CN.
			Locale.setDefault(saved);
		}
		app.getAssets().open("about.html").close();
	}

	@Test
	public void pickersAndDialogsWithoutCallersTurnAndReport() throws Exception {
		AcNativeSetting host = Robolectric.buildActivity(AcNativeSetting.class).setup().get();
		final int[] got = new int[5];
		// Wheels count from the start of the range: year item 24 is 2024, month item 1 is February
		// and day item 28 is the 29th, a leap day.
		DateTimePickerDialog picker = new DateTimePickerDialog(host, R.style.MMTheme_DataSheet, 2000, 2100, "t",
				(y, mo, d, h, mi) -> { got[0] = y; got[1] = mo; got[2] = d; });
		picker.show();
		int[] wheels = { R.id.year, R.id.month, R.id.day };
		int[] turns = { 24, 1, 28 };
		for (int i = 0; i < 3; i++) {
			((WheelView) picker.findViewById(wheels[i])).setCurrentItem(turns[i]);
		}
		picker.findViewById(R.id.btn_sure).performClick();
		assertEquals("2024-2-29", got[0] + "-" + got[1] + "-" + got[2]);
		assertFalse(picker.isShowing());

		// Year item 23 is 2023 and month item 1 is February, so the day wheel holds 28 items in
		// that non-leap year.
		DateTimeDialog dateTime = new DateTimeDialog(host, 2000, 2100, (y, mo, d, h, mi) -> { got[3] = y; got[4] = mo; });
		dateTime.show();
		((WheelView) dateTime.findViewById(R.id.year)).setCurrentItem(23);
		((WheelView) dateTime.findViewById(R.id.month)).setCurrentItem(1);
		assertEquals(28, ((WheelView) dateTime.findViewById(R.id.day)).getAdapter().getItemsCount());
		dateTime.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button's result is posted, so the looper is idled before reading it.
		TestSupport.idle();
		assertEquals("2023-2", got[3] + "-" + got[4]);

		final String[] chosen = new String[1];
		StreamChooseDialog stream = new StreamChooseDialog(host);
		stream.setListener((resolution, frame, rate) -> chosen[0] = resolution + " " + frame + " " + rate);
		stream.show();
		((WheelView) stream.findViewById(R.id.wv_resolute)).setCurrentItem(6);
		stream.findViewById(R.id.btn_sure).performClick();
		// Resolution item 6 gives 720P. With the other wheels untouched, the listener receives
		// 1/16 and 32.
		assertEquals("720P 1/16 32", chosen[0]);

		CustomDialog custom = new CustomDialog.Builder(host).setTitle("t").setPositiveButton("go", (d, which) -> chosen[0] = "go").create();
		custom.show();
		// With only a positive button set, the negative button is hidden.
		assertEquals(View.GONE, custom.findViewById(R.id.negativeButton).getVisibility());
		custom.findViewById(R.id.positiveButton).performClick();
		assertEquals("go", chosen[0]);

		// Each fragment is added without a container, yet must still inflate its web view and hide
		// menu_btn.
		Fragment[] pages = { new ProtocolFragment(), new HelpCenterFragment() };
		for (Fragment page : pages) {
			host.getSupportFragmentManager().beginTransaction().add(page, null).commitNow();
			assertNotNull(page.getView().findViewById(R.id.web_protocol));
			assertEquals(View.GONE, page.getView().findViewById(R.id.menu_btn).getVisibility());
		}
	}
}
