/*
 * Gives the area tests a common start and sign-in. reset must come before signIn: it reloads the
 * stub cloud's data and session, clears the app's stored preferences, config file and credentials,
 * and resets the app and its theme. signIn then works through the real sign-in screen and builds
 * the screen it opened. idle and nextScreen are the two looper and intent helpers everything else
 * relies on: every stub cloud answer is posted to a Handler, and permission requests show up as
 * started intents with no component. The controller of the signed-in screen is kept in a static
 * field, so tests can drive that screen's lifecycle.
 */
package com.talneto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.Player.web.websocket.StubCloud;
import com.hyundai.cctv.R;
import com.talneto.utils.AppConfig;
import com.talneto.utils.SpUtil;
import com.talneto.utils.TipPrefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

/** Shared by the area tests: a clean start and a sign-in as a user would do it. */
public class TestSupport {

	/** Fresh stand-in cloud, no saved preferences, config file or session in the app. */
	public static void reset() {
		// StubCloud.reset parses the data file anew. An account password changed by
		// ClientCore.changePassword in an earlier test is therefore back to its stored value.
		StubCloud.reset();
		App app = (App) RuntimeEnvironment.getApplication();
		// commit writes at once, unlike apply, so the cleared values are gone before the app reads
		// them again.
		app.getSharedPreferences(SpUtil.NAME, Context.MODE_PRIVATE).edit().clear().commit();
		app.getSharedPreferences(TipPrefs.NAME, Context.MODE_PRIVATE).edit().clear().commit();
		// The path may not be set yet. When the file is absent, delete just returns false.
		if (AppConfig.configPath != null) {
			new File(AppConfig.configPath).delete();
		}
		AppConfig.userName = null;
		AppConfig.password = null;
		app.reset();
		app.setAppTheme(0);
	}

	/** The controller of the screen that signIn opened last, to pause or destroy it. */
	public static ActivityController<? extends Activity> screen;

	/** Runs what is posted on the main thread, answers of the stand-in included. */
	public static void idle() {
		// Moves the paused main looper's clock forward three seconds. Messages posted with a delay
		// that falls within that time run as well, not only the ones due now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	/** The next screen that the app started, past the system's permission requests; null if none. */
	public static Intent nextScreen(Activity activity) {
		Intent intent;
		// Intents with no component are the permission requests. They are taken off the queue and
		// dropped, so each call consumes them, and an empty queue gives null.
		do {
			intent = shadowOf(activity).getNextStartedActivity();
		} while (intent != null && intent.getComponent() == null);
		return intent;
	}

	/**
	 * Signs in through the sign-in screen and returns the screen it opens (Home or MainStyle),
	 * built and set up; null when none was opened.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T signIn(String user, String password) {
		// setup runs the screen through create, start and resume, so its views exist and the
		// button can be clicked.
		AcUserLogin login = Robolectric.buildActivity(AcUserLogin.class).setup().get();
		((EditText) login.findViewById(R.id.login_user)).setText(user);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		// The login answer is posted by the stub cloud, so the next screen is started only once
		// the looper runs.
		login.findViewById(R.id.login_btn).performClick();
		idle();
		// the latest screen but the alarm screen that pushed alarms open; the queue is emptied, so
		// that a test starts with nothing queued
		Intent next = null;
		// Drains every started intent. Only the first one that is not AcShowAlarm is kept; later
		// ones are read and dropped. getComponent cannot be null here, because nextScreen returns
		// only intents that have a component.
		for (Intent i = nextScreen(login); i != null; i = nextScreen(login)) {
			if (next == null && !i.getComponent().getClassName().equals(AcShowAlarm.class.getName())) {
				next = i;
			}
		}
		if (next == null) {
			return null;
		}
		try {
			// The class named in the intent is cast unchecked to T. If the caller expects a
			// different screen, the cast fails only where the result is assigned, for example when
			// AcHome is expected but MainStyle was opened.
			Class<T> cls = (Class<T>) Class.forName(next.getComponent().getClassName());
			// Building with the started intent passes on the extras that the sign-in screen put in
			// it.
			ActivityController<T> controller = Robolectric.buildActivity(cls, next).setup();
			screen = controller;
			return controller.get();
		} catch (ClassNotFoundException e) {
			// Turns the checked exception into an unchecked one, so callers need no try block.
			throw new IllegalStateException(e);
		}
	}
}
