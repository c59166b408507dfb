/*
 * Builds a new dialog on every call, fills in the text and routes its three buttons to one
 * Callback. Nothing is kept between calls, so the caller decides when to show it and what each
 * answer does.
 */
package lib.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.hyundai.cctv.R;

/**
 * The privacy prompt of the first start: the policy text with Agree, Disagree and a link to the
 * protocol screen. It cannot be cancelled; Agree and Disagree close it.
 */
public class PrivacyDialog {

	public interface Callback {
		void onAgree();

		void onDisagree();

		void onShowProtocol();
	}

	public static void show(Activity activity, String content, final Callback callback) {
		final Dialog dialog = new Dialog(activity, R.style.mydialog);
		dialog.setContentView(R.layout.privacy_dialog);
		// Back presses and taps outside do nothing, so the user has to answer with a button.
		dialog.setCancelable(false);
		((TextView) dialog.findViewById(R.id.privacy_content)).setText(content);
		dialog.findViewById(R.id.privacy_agree).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed before the callback, so a callback that finishes the activity or opens
				// another screen does not leave the dialog attached.
				dialog.dismiss();
				callback.onAgree();
			}
		});
		dialog.findViewById(R.id.privacy_disagree).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				callback.onDisagree();
			}
		});
		dialog.findViewById(R.id.privacy_protocol).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// There is no dismiss here: the dialog stays under the protocol screen, and the
				// user comes back to the same choice.
				callback.onShowProtocol();
			}
		});
		dialog.show();
	}
}
