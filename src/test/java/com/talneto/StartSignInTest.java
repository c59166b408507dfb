/*
 * Robolectric tests of the launch flow: the privacy dialog, the permission round, the delay before
 * the sign-in screen, sign-in itself and what a later start reads back. Each test resets shared
 * state and launches AcLaunch through launch. The IS_AGREE_PRIVACY_POLICY flag in SpUtil decides
 * whether the dialog appears. answerPermissions delivers the permission result straight to the
 * PermissionRequester fragment that Launch added, and next reports which screen Launch started.
 */
package com.talneto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.Player.web.websocket.ClientCore;
import com.hyundai.cctv.R;
import com.talneto.entity.PolicyText;
import com.talneto.utils.AppConfig;
import com.talneto.utils.SpUtil;

import lib.permission.rx.PermissionRequester;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/** Start and sign-in. */
@RunWith(RobolectricTestRunner.class)
public class StartSignInTest {
	/**
	 * The four permissions answered in one round; the results array below has the same length and
	 * order.
	 */
	static final String[] PERMISSIONS = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
			Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_WIFI_STATE };
	App app;

	@Before
	public void setUp() {
		TestSupport.reset();
		app = (App) RuntimeEnvironment.getApplication();
	}

	static Activity launch() {
		return Robolectric.buildActivity(AcLaunch.class).setup().get();
	}

	static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
	}

	/** Answers the permission round that Launch asked for. */
	static void answerPermissions(Activity launch, boolean granted) {
		if (granted) {
			// Granting in the shadow application first makes later permission checks agree with
			// the results delivered below.
			shadowOf(launch.getApplication()).grantPermissions(PERMISSIONS);
		}
		int[] results = new int[PERMISSIONS.length];
		java.util.Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
		// Launch must already have added the fragment under PermissionRequester.TAG, which happens
		// after the privacy dialog is agreed.
		launch.getFragmentManager().findFragmentByTag(PermissionRequester.TAG)
				.onRequestPermissionsResult(PermissionRequester.REQUEST_CODE, PERMISSIONS, results);
	}

	static String next(Activity activity) {
		Intent intent = TestSupport.nextScreen(activity);
		// null means no new screen has been started yet.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void firstStartAgreeSignInThenSecondStart() throws Exception {
		Activity launch = launch();
		Dialog dialog = ShadowDialog.getLatestDialog();
		String policy = new PolicyText(launch).getContent();
		assertEquals(policy, ((TextView) dialog.findViewById(R.id.privacy_content)).getText().toString());

		// The protocol link opens AcProtocol, which shows the same policy text as the dialog.
		click(dialog, R.id.privacy_protocol);
		assertEquals(AcProtocol.class.getName(), next(launch));
		Activity protocol = Robolectric.buildActivity(AcProtocol.class).setup().get();
		assertEquals(policy, text(protocol, R.id.protocol_text));

		click(dialog, R.id.privacy_agree);
		assertTrue(SpUtil.getBoolean(launch, "IS_AGREE_PRIVACY_POLICY", false));
		answerPermissions(launch, true);
		// 1.5 seconds after the permissions are answered, no screen has started; one more second
		// brings the sign-in screen, so the move falls between 1.5 and 2.5 seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertNull(next(launch));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(AcUserLogin.class.getName(), next(launch));

		Activity home = TestSupport.signIn("demo", "demo123");
		assertTrue(home instanceof AcHome);
		assertEquals("demo", app.getUserInfo().getUsername());
		assertFalse(app.getUserInfo().isGuest());
		assertFalse(app.getPlayNodes().isEmpty());
		assertFalse(app.getMessages().isEmpty());
		// Signing in writes the user name into the config file as an XML attribute.
		String config = new String(Files.readAllBytes(Paths.get(AppConfig.configPath)), "UTF-8");
		assertTrue(config.contains("username=\"demo\""));

		// the next start of the app: no session, no dialog, the saved user read back
		ClientCore.getInstance().reset();
		app.reset();
		AppConfig.userName = null;
		AppConfig.password = null;
		int dialogs = ShadowDialog.getShownDialogs().size();
		launch = launch();
		// The stored agreement means the second start shows no new dialog.
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		TestSupport.idle();
		assertEquals(AcUserLogin.class.getName(), next(launch));
		Activity login = Robolectric.buildActivity(AcUserLogin.class).setup().get();
		assertEquals("demo", text(login, R.id.login_user));
		assertEquals("demo123", text(login, R.id.login_password));
	}

	@Test
	public void disagreeFinishesAndTheDialogComesAgain() {
		Activity launch = launch();
		click(ShadowDialog.getLatestDialog(), R.id.privacy_disagree);
		// Disagreeing finishes Launch and leaves the flag false, so the next launch shows exactly
		// one more dialog.
		assertTrue(launch.isFinishing());
		assertFalse(SpUtil.getBoolean(launch, "IS_AGREE_PRIVACY_POLICY", false));
		int dialogs = ShadowDialog.getShownDialogs().size();
		launch();
		assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void deniedPermissionsStillLeadToSignIn() {
		Activity launch = launch();
		click(ShadowDialog.getLatestDialog(), R.id.privacy_agree);
		answerPermissions(launch, false);
		TestSupport.idle();
		// The toast names one denied permission followed by the trimmed permission_note_2 text;
		// sign-in still comes next.
		assertTrue(ShadowToast.getTextOfLatestToast().matches("android\\.permission\\.\\w+ " + launch.getString(R.string.permission_note_2).trim()));
		assertEquals(AcUserLogin.class.getName(), next(launch));
	}

	@Test
	public void aSavedConfigWithAnotherServerEndsTheSession() throws Exception {
		// Setting the flag in advance skips the privacy dialog.
		SpUtil.putBoolean(app, "IS_AGREE_PRIVACY_POLICY", true);
		launch();
		TestSupport.signIn("demo", "demo123");
		assertTrue(ClientCore.getInstance().isLoggedIn());
		FileOutputStream out = new FileOutputStream(AppConfig.configPath);
		// A config that names another server makes the next launch end the current session and
		// load u1 and p1 as the saved credentials.
		out.write("<Config><Item server=\"other.example\" username=\"u1\" password=\"p1\" /></Config>".getBytes("UTF-8"));
		out.close();
		launch();
		assertFalse(ClientCore.getInstance().isLoggedIn());
		assertEquals("u1", AppConfig.userName);
		assertEquals("p1", AppConfig.password);
	}

	@Test
	public void signInRefusesEmptyFieldsAndAWrongPassword() {
		// Each case holds a user name, a password and the toast expected; a failed signIn returns
		// null, and no user info is kept after any of them.
		String[][] cases = { { "", "x", "Please enter the user name" }, { "demo", "", "Please enter the password" },
				{ "demo", "wrong", "user name or password is wrong" } };
		for (String[] c : cases) {
			assertNull(TestSupport.signIn(c[0], c[1]));
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		assertNull(app.getUserInfo());
	}

	@Test
	public void styleOneOpensMainStyle() {
		// Theme 1 makes sign-in open AcMainStyle instead of AcHome; the guest account signs in as
		// a guest.
		app.setAppTheme(1);
		assertTrue(TestSupport.signIn("guest", "guest") instanceof AcMainStyle);
		assertTrue(app.getUserInfo().isGuest());
	}
}
