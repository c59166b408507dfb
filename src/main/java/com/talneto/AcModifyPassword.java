/*
 * Changes the account password. Each of the three fields is capped at 15 characters. Save checks
 * the lengths, compares the old field with AppConfig.password, rejects an empty or blank new
 * password and requires the repeat to match. It then shows the loading dialog and calls
 * ClientCore.changePassword. The server reply is turned into MSG_CHANGE_SUCCESS or MSG_CHANGE_FAIL
 * on resultHandler. On success, resultHandler stores the new password, opens the login screen and
 * closes this screen, and also closes Account and Home when Home is running.
 */
package com.talneto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.Player.web.response.ResponseCommon;
import com.Player.web.websocket.ClientCore;
import com.talneto.design.component.ProgressMessageDialog;
import com.talneto.entity.ToastUtils;
import com.talneto.utils.AppConfig;
import com.hyundai.cctv.R;

/**
 * Password modification activity
 *
 */
public class AcModifyPassword extends Activity implements View.OnClickListener, View.OnFocusChangeListener {

	/**
	 * Message codes for resultHandler. Any code other than MSG_CHANGE_FAIL is handled as success.
	 */
	public static final int MSG_CHANGE_SUCCESS = 2;
	public static final int MSG_CHANGE_FAIL = 3;

	private EditText oldPasswordInput;
	private EditText newPasswordInput;
	private EditText againPasswordInput;
	private Button backButton;
	private Button saveButton;
	App app;
	ProgressMessageDialog loadingDialog;

	/**
	 * LengthFilter caps each field at 15 characters.
	 */
	InputFilter[] passwordFilters = new InputFilter[] { new InputFilter.LengthFilter(15) };

	/**
	 * Passes up to the filter's 15 characters. Save returns without a message when any field
	 * fails.
	 */
	boolean isValidLength(String s) {
		// length() counts UTF-16 chars, the same unit LengthFilter uses, so the two limits agree.
		return s.length() <= 15;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		app = (App) getApplicationContext();
		setContentView(R.layout.lchange_password);
		backButton = (Button) findViewById(R.id.back_btn);

		oldPasswordInput = (EditText) findViewById(R.id.old_password);
		newPasswordInput = (EditText) findViewById(R.id.new_password);
		againPasswordInput = (EditText) findViewById(R.id.again_password);
		// limit every password input to 15 characters
		oldPasswordInput.setFilters(passwordFilters);
		// All three fields share one filter array, which is possible because LengthFilter holds
		// only its limit.
		newPasswordInput.setFilters(passwordFilters);
		againPasswordInput.setFilters(passwordFilters);
		// The back button and the save button share onClick and are told apart by view id.
		backButton.setOnClickListener(this);

		// onFocusChange is empty, so these registrations have no effect.
		oldPasswordInput.setOnFocusChangeListener(this);
		newPasswordInput.setOnFocusChangeListener(this);
		againPasswordInput.setOnFocusChangeListener(this);
		saveButton = (Button) findViewById(R.id.btnSave);
		saveButton.setOnClickListener(this);
		// Built once here and reused. It is shown only when a request is sent and dismissed in
		// resultHandler.
		loadingDialog = new ProgressMessageDialog(this);
		loadingDialog.showMessageRes(R.string.modify_pass);
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onClick(View v) {
		// Ids other than the two buttons fall through and do nothing.
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.btnSave:
			if (!isValidLength(oldPasswordInput.getText().toString())
					|| !isValidLength(newPasswordInput.getText().toString())
					|| !isValidLength(againPasswordInput.getText().toString())) {
				// A field over 15 characters ends the save here, before the old password is
				// compared.
				return;
			}
			// AppConfig.password is the value the launch screen loads from the saved config.
			String oldPassword = oldPasswordInput.getText().toString();

			// fill in the verification of the original password
			if (oldPassword.equals(AppConfig.password)) { // The original password judgment is correct

				// Rejects an empty new password and, below, a whitespace-only one, with the same
				// message.
				if (TextUtils.isEmpty(newPasswordInput.getText().toString())) {
					// Shows the same message as a wrong old password, so the user cannot tell the
					// two cases apart.
					ToastUtils.showRes(this, R.string.password_error);
					return;
				}
				if (TextUtils.isEmpty(newPasswordInput.getText().toString().trim())) {
					ToastUtils.showRes(this, R.string.password_error);
					return;
				}
				// Compares the untrimmed text. For example, "abc " and "abc" count as different,
				// and the mismatch toast is shown.
				if (!newPasswordInput.getText().toString().equals(againPasswordInput.getText().toString())) {
					Toast.makeText(this, getResources().getString(R.string.different_password), Toast.LENGTH_SHORT).show();
				} else {// The two password entries match
					// Shown before the request is sent, and dismissed only by resultHandler.
					loadingDialog.show();
					// After the match check, the repeated entry equals the new password. The old
					// password sent is AppConfig.password, which was just matched.
					ClientCore.getInstance().changePassword(AppConfig.password, againPasswordInput.getText().toString(), new Handler() {
						@Override
						public void handleMessage(Message msg) {
							// The callback of changing the password
							ResponseCommon responseCommon = (ResponseCommon) msg.obj;
							// Every outcome goes through resultHandler, so the loading dialog is
							// dismissed on success and failure alike.
							if (responseCommon == null || responseCommon.header == null) {
								// A missing response or header is treated as a server failure.
								resultHandler.sendEmptyMessage(MSG_CHANGE_FAIL);
							} else if (responseCommon.header.code == 200) {
								// Only header code 200 counts as success. Any other code goes to
								// the failure branch.
								AcModifyPassword.this.resultHandler.sendEmptyMessage(MSG_CHANGE_SUCCESS);
							} else {
								AcModifyPassword.this.resultHandler.sendEmptyMessage(MSG_CHANGE_FAIL);

							}
							super.handleMessage(msg);
						}
					});

				}
			} else {// The original password judgment is not right
				Toast.makeText(this, getResources().getString(R.string.password_error), Toast.LENGTH_SHORT).show();
			}

			break;
		}
	}

	/**
	 * Created at field init on the main thread, so toasts and finishing run on the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog is dismissed before the outcome is checked, so both branches close it.
			AcModifyPassword.this.loadingDialog.dismiss();
			// The dialog was already dismissed above, so both branches only choose the toast text.
			if (msg.what == MSG_CHANGE_FAIL) {
				Toast.makeText(AcModifyPassword.this, AcModifyPassword.this.getResources().getString(R.string.server_fail),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(AcModifyPassword.this, AcModifyPassword.this.getResources().getString(R.string.modify_success),
						Toast.LENGTH_SHORT).show();
				app = (App) AcModifyPassword.this.getApplicationContext();
				// Without a user, the success toast shows and the screen stays open.
				if (app.getUserInfo() == null) {
					return;
				}
				// The repeat field is stored. It equals the new field because the save path
				// checked the match before sending.
				app.getUserInfo().setPassword(AcModifyPassword.this.againPasswordInput.getText().toString());
				// After a successful change the user must log in again. This screen closes, and
				// Account and Home also close when Home is running.
				AcModifyPassword.this
						.startActivity(new Intent(AcModifyPassword.this, AcUserLogin.class).putExtra("isFromLogout", true));
				AcModifyPassword.this.finish();
				// Account is finished only inside this check, so it stays open when Home's
				// instance is null.
				if (AcHome.instance != null) {
					if (AcAccount.instance != null) ((Activity) AcAccount.instance).finish();
					((Activity) AcHome.instance).finish();
				}
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

	}

}
