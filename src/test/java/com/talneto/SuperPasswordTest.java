/*
 * Drives the super-password tab of the signed-in home screen in a Robolectric run against the stub
 * cloud. setUp clears all state, signs in as the demo account, opens screen 6 and picks the
 * FindSuperPwdFragment out of the attached fragments. Each test then reads the fragment's
 * tv_result text. The first test takes the whole path: the button, the camera permission answer
 * handed to PermissionRequester's fragment, the toast, the capture screen, and the scan result
 * returned to home. The second test calls dealScanResult directly with Base64 JSON codes, which
 * the stub decoder reads, and with text that is not such a code.
 */
package com.talneto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Base64;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.hyundai.cctv.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.talneto.fragment.FindSuperPwdFragment;

import lib.permission.rx.PermissionRequester;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The super password from a device's QR code. */
@RunWith(RobolectricTestRunner.class)
public class SuperPasswordTest {
	/**
	 * The screen that signIn opened; it is used both to find fragments and as the activity that
	 * receives results.
	 */
	AcHome home;
	/**
	 * It stays null if screen 6 attached no FindSuperPwdFragment, and every test would then fail
	 * with a NullPointerException on getView.
	 */
	FindSuperPwdFragment fragment;

	@Before
	public void setUp() {
		TestSupport.reset();
		home = TestSupport.signIn("demo", "demo123");
		home.showFragment(6);
		// Lets what showFragment posted run before the fragment list is read.
		TestSupport.idle();
		// The loop does not break, so if several fragments match, the last one wins.
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			if (f instanceof FindSuperPwdFragment) {
				fragment = (FindSuperPwdFragment) f;
			}
		}
	}

	/**
	 * Builds a scan text in the format that the stub ScanResultDecryptor decodes. NO_WRAP keeps
	 * the output on one line. Example: code("{}") gives "e30=".
	 */
	static String code(String json) {
		return Base64.encodeToString(json.getBytes(), Base64.NO_WRAP);
	}

	/**
	 * Needs the fragment's view to exist, which setUp's idle provides.
	 */
	String result() {
		return ((TextView) fragment.getView().findViewById(R.id.tv_result)).getText().toString();
	}

	/**
	 * Robolectric shows no permission dialog, so the test plays the system's answer.
	 */
	void answerCamera(boolean granted) {
		if (granted) {
			// Granting in the shadow application first means a later permission check agrees with
			// the result sent below. A denial grants nothing, so the permission stays missing.
			shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		}
		// The requester is found by its tag on the platform fragment manager, not the support one.
		// Its callback gets the request code it expects.
		home.getFragmentManager().findFragmentByTag(PermissionRequester.TAG).onRequestPermissionsResult(
				PermissionRequester.REQUEST_CODE, new String[] { Manifest.permission.CAMERA },
				new int[] { granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED });
		TestSupport.idle();
	}

	@Test
	public void scanFromTheTabShowsThePassword() {
		fragment.getView().findViewById(R.id.bt_find_sup_pwd).performClick();
		// A denial must give the note_3 toast and start no screen. nextScreen skips the
		// permission-request intents, which have no component.
		answerCamera(false);
		assertEquals(home.getString(R.string.permission_camera_note_3), ShadowToast.getTextOfLatestToast());
		assertEquals(null, TestSupport.nextScreen(home));

		fragment.getView().findViewById(R.id.bt_find_sup_pwd).performClick();
		// The same click, now granted, must give the note_2 toast and start CustomCaptureActivity.
		answerCamera(true);
		assertEquals(home.getString(R.string.permission_camera_note_2), ShadowToast.getTextOfLatestToast());
		Intent scan = TestSupport.nextScreen(home);
		assertEquals(CustomCaptureActivity.class.getName(), scan.getComponent().getClassName());
		// Building the capture screen from the started intent checks that its layout really holds
		// the barcode view.
		Activity capture = Robolectric.buildActivity(CustomCaptureActivity.class, scan).setup().get();
		assertTrue(capture.findViewById(R.id.barcode_view) instanceof DecoratedBarcodeView);

		// The stub cloud answers type 0 with the stored super_password of the device whose MAC
		// matches, ignoring colons, dashes and case. This result plays what the capture screen
		// would return.
		Intent data = new Intent().putExtra("SCAN_RESULT", code("{\"type\":0,\"mac\":\"00:11:22:33:44:55\",\"time\":\"20240501\"}"));
		shadowOf(home).receiveResult(scan, Activity.RESULT_OK, data);
		// The cloud's answer is posted to the fragment's Handler, so it is shown only after the
		// looper runs.
		TestSupport.idle();
		assertEquals("801234", result());
	}

	@Test
	public void sentUnknownAndUnreadableCodes() {
		// Each row pairs a scan text with the tv_result text expected after it. The rows run in
		// order on one fragment, so each result replaces the last. The stub answers 200 for type 1
		// with an e-mail and for type 2 with a phone, and 404 for a MAC that no device in the data
		// has. The last row cannot be read as such a code.
		String[][] cases = {
				{ code("{\"type\":1,\"mac\":\"AA-BB-CC-DD-EE-01\",\"email\":\"me@example.com\"}"), home.getString(R.string.sup_pwd_send_email) },
				{ code("{\"type\":2,\"mac\":\"AA-BB-CC-DD-EE-01\",\"area\":\"1\",\"phone\":\"5550100\"}"), home.getString(R.string.sup_pwd_send_message) },
				{ code("{\"type\":0,\"mac\":\"01:02:03:04:05:06\"}"), home.getString(R.string.get_pwd_send_failed) },
				{ "not a code", home.getString(R.string.qr_code_parsing_error) } };
		for (String[] c : cases) {
			// Calls the scan handler directly, skipping the camera and the permission steps.
			fragment.dealScanResult(c[0]);
			TestSupport.idle();
			assertEquals(c[1], result());
		}
	}
}
