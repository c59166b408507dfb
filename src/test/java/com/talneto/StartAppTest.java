/*
 * Launches AcLaunch after resetting shared state, runs the pending main-looper work, and prints
 * the visible text of the activity's window and of any dialog still showing. describe walks the
 * view tree depth first and writes each TextView with text as its simple class name in brackets,
 * followed by the text. The assertion requires the policy text that a first start shows.
 */
package com.talneto;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talneto.entity.PolicyText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: launches the launcher activity under Robolectric, the app's host
 * here, and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

	@Test
	public void launcherShowsItsFirstScreen() {
		TestSupport.reset();
		AcLaunch activity = Robolectric.buildActivity(AcLaunch.class).setup().get();
		// Runs tasks posted during start, such as showing the dialog, before the screen is read.
		shadowOf(Looper.getMainLooper()).idle();

		StringBuilder screen = new StringBuilder();
		describe(activity.getWindow().getDecorView(), screen);
		// A dialog has its own window, so its views are outside the activity's decor view and are
		// read separately.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			describe(dialog.getWindow().getDecorView(), screen);
		}
		System.out.println(screen);

		// a first start shows the privacy policy
		assertTrue(screen.toString().contains(new PolicyText(activity).getContent()));
	}

	static void describe(View view, StringBuilder out) {
		// A view that is GONE or INVISIBLE is skipped along with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append('[').append(view.getClass().getSimpleName()).append("] ")
					.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				describe(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
