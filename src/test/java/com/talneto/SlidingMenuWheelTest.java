/*
 * Robolectric tests that feed synthetic touch gestures to the home screen's sliding menu and to
 * the PTZ speed wheel in the native settings dialog. Both use drag, which sends a down, four
 * evenly spaced moves half a second apart and an up, so the views see a slow drag, not a fling.
 * setUp resets shared app state before each test.
 */
package com.talneto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.hyundai.cctv.R;
import com.slidingmenu.lib.SlidingMenu;
import com.talneto.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Home's menu opens by an edge swipe; the PTZ speed wheel turns by touch. */
@RunWith(RobolectricTestRunner.class)
public class SlidingMenuWheelTest {

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	@Test
	public void edgeSwipeOpensHomeMenuAndATapOnTheContentClosesIt() {
		AcHome home = TestSupport.signIn("demo", "demo123");
		SlidingMenu menu = home.getSlidingMenu();
		View window = home.getWindow().getDecorView();
		int width = window.getWidth(), y = window.getHeight() / 2;
		home.showFragment(2); // devices: only an edge swipe opens the menu
		// A drag that starts mid-screen, away from the edge, leaves the menu closed even when it
		// is long.
		drag(window, width / 2, width - 1, y, y);
		assertFalse(menu.isMenuShowing());
		// Starting at x = 1, on the left edge, and moving three quarters of the width opens the
		// menu.
		drag(window, 1, width * 3 / 4, y, y);
		assertTrue(menu.isMenuShowing());
		// Start and end are the same point, so this is a tap near the right edge, on the content
		// the open menu pushed aside, and it closes the menu.
		drag(window, width - 2, width - 2, y, y);
		assertFalse(menu.isMenuShowing());
	}

	@Test
	public void turningThePtzWheelByTouchSetsTheSpeed() {
		Activity settings = Robolectric.buildActivity(AcNativeSetting.class).setup().get();
		settings.findViewById(R.id.layout_ptz).performClick();
		TestSupport.idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		View wheel = dialog.findViewById(R.id.ptz);
		// row is a fifth of the wheel's height; dragging up by two rows moves the speed by two
		// steps.
		int x = wheel.getWidth() / 2, y = wheel.getHeight() / 2, row = wheel.getHeight() / 5;
		drag(wheel, x, x, y, y - 2 * row); // up two rows: from speed 4 to 6
		dialog.findViewById(R.id.btn_sure).performClick();
		assertEquals("6", ((TextView) settings.findViewById(R.id.tv_ptz)).getText().toString());
		// The chosen speed is also stored under "progresslength".
		assertEquals(6, SpUtil.getInt(settings, "progresslength", 0));
	}

	/** A slow drag in four steps, then a lift. */
	private static void drag(View view, int x0, int x1, int y0, int y1) {
		// All events share downTime t; moves fall at t+500 to t+2000 ms and the lift at t+2500.
		// With x0 = 0 and x1 = 100, the moves land at x = 25, 50, 75 and 100.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 4; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 500, MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / 4f, y0 + (y1 - y0) * i / 4f, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2500, MotionEvent.ACTION_UP, x1, y1, 0));
	}
}
