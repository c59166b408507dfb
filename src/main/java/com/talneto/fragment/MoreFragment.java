/*
 * Shows the more menu, where each row starts a separate activity and the logout button ends the
 * session. The view is inflated once and reused across onCreateView calls. initView reads the user
 * from App, so onCreate must have run first. Logout shows a progress dialog, clears the app's
 * cached data, marks the media grid stale and asks ClientCore to log out. Its reply cancels all
 * notifications, turns off the saved auto flag, opens the login screen and finishes the host
 * activity.
 */
package com.talneto.fragment;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.Player.web.websocket.ClientCore;
import com.talneto.AcAboutVersion;
import com.talneto.AcAccount;
import com.talneto.AcApWifiSetting;
import com.talneto.AcHelp;
import com.talneto.AcHelpAbout;
import com.talneto.AcImageResource;
import com.talneto.AcNativeSetting;
import com.talneto.AcStatistics;
import com.talneto.AcThemes;
import com.talneto.AcUserLogin;
import com.talneto.AcWifiTool;
import com.talneto.App;
import com.talneto.design.component.ProgressMessageDialog;
import com.talneto.entity.UserInfo;
import com.hyundai.cctv.R;
import com.slidingmenu.lib.SlidingMenu;

public class MoreFragment extends Fragment implements View.OnClickListener {

	private View rootView;
	private SlidingMenu slidingMenu;
	private Activity activity;
	public App application;
	private Button logoutButton, footerButton;
	ProgressMessageDialog progressDialog;
	Handler handler = new Handler();

	/**
	 * Wires every row to this fragment's onClick; it runs once per instance because rootView is
	 * cached.
	 */
	private void initView(LayoutInflater inflater, ViewGroup container) {
		rootView = inflater.inflate(R.layout.fragment_more, container, false);
		logoutButton = (Button) rootView.findViewById(R.id.more_logout);
		
		// Checked only when the view is first built, so setSlidingMenu must be called before then
		// for the menu button to show and respond.
		if (slidingMenu != null) {
			rootView.findViewById(R.id.menu_btn).setOnClickListener(this);
		} else {
			rootView.findViewById(R.id.menu_btn).setVisibility(View.GONE);
		}
		rootView.findViewById(R.id.rl_image).setOnClickListener(this);
		rootView.findViewById(R.id.rl_data_count).setOnClickListener(this);
		rootView.findViewById(R.id.rl_help_wifi_set).setOnClickListener(this);
		rootView.findViewById(R.id.rl_settings).setOnClickListener(this);
		TextView aboutTextView = (TextView) rootView.findViewById(R.id.about);
		aboutTextView.setText(getString(R.string.abouttitle) + " " + getString(R.string.app_name));
		
		UserInfo userInfo = application.getUserInfo();
		// A guest sees no account row, and the settings row gets another background selector; with
		// no user info both stay as inflated.
		if(userInfo != null && userInfo.isGuest()) {
			// no account entry for visitors
			rootView.findViewById(R.id.rl_account).setVisibility(View.GONE);
			rootView.findViewById(R.id.rl_settings).setBackgroundResource(R.drawable.item3_selector);
		}
		
		
		rootView.findViewById(R.id.rl_account).setOnClickListener(this);
		rootView.findViewById(R.id.rl_update).setOnClickListener(this);
		rootView.findViewById(R.id.rl_wifi_settings).setOnClickListener(this);

		rootView.findViewById(R.id.rl_help_about).setOnClickListener(this);
		rootView.findViewById(R.id.rl_about).setOnClickListener(this);
		rootView.findViewById(R.id.rl_themes).setOnClickListener(this);

		rootView.findViewById(R.id.rl_share).setOnClickListener(this);
		
		
		logoutButton.setOnClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reuses the cached view and detaches it from any earlier parent, since Android will not
		// add a view that already has one.
		if (rootView == null) {
			initView(inflater, container);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public void setSlidingMenu(SlidingMenu slidingMenu) {
		this.slidingMenu = slidingMenu;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// activity and application are taken before the view exists, because initView and the
		// click handlers use both.
		activity = getActivity();
		application = (App) activity.getApplicationContext();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_btn:
			if (slidingMenu != null) {
				slidingMenu.toggle();
			}
			break;
		case R.id.more_logout:
			// A new dialog is made for each logout press and is dismissed only in the logout
			// reply.
			progressDialog = new ProgressMessageDialog(activity);
			progressDialog.showMessageRes(R.string.ac_loginout);
			progressDialog.show();
			ClientCore clientCore = ClientCore.getInstance();
			// The cached data is cleared and the media grid marked for reload before the logout
			// request is sent.
			application.getCachedData().clear();
			MediaListFragment.needsReload = true;
			// The handler is built here on the main thread, so its reply runs there. msg is not
			// read, so any reply leads to the same cleanup.
			clientCore.logout(1, new Handler() {
				public void handleMessage(android.os.Message msg) {
					NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
					notificationManager.cancelAll();
					progressDialog.dismiss();
					// The preferences file is named after AcAccount's simple name. auto is set to
					// 0, and commit writes it synchronously before the login screen opens.
					SharedPreferences share = getActivity().getSharedPreferences(AcAccount.class.getSimpleName(), (Context.MODE_PRIVATE));
					SharedPreferences.Editor editor = share.edit();
					editor.putInt("auto", 0);
					editor.commit();
					Intent intent = new Intent(activity, AcUserLogin.class);
					MoreFragment.this.startActivity(intent);
					// Finishing the host activity after starting the login screen removes it from
					// the back stack.
					activity.finish();
				};
			});
			break;
		case R.id.rl_account:
			Intent intent = new Intent(activity, AcAccount.class);
			startActivity(intent);
			break;
		case R.id.rl_image:
			intent = new Intent(activity, AcImageResource.class);
			startActivity(intent);
			break;
		case R.id.rl_settings:
			intent = new Intent(activity, AcNativeSetting.class);
			startActivity(intent);
			break;
		case R.id.rl_data_count:
			intent = new Intent(activity, AcStatistics.class);
			startActivity(intent);
			break;
		case R.id.rl_help_wifi_set:
			intent = new Intent(activity, AcApWifiSetting.class);
			startActivity(intent);
			break;
		case R.id.rl_wifi_settings:
			intent = new Intent(activity, AcWifiTool.class);
			startActivity(intent);
			break;
		case R.id.rl_update:
			intent = new Intent(activity, AcAboutVersion.class);
			startActivity(intent);
			break;
		case R.id.rl_help_about:
			intent = new Intent(activity, AcHelpAbout.class);
			startActivity(intent);
			break;
		case R.id.rl_about:
			intent = new Intent(activity, AcHelp.class);
			startActivity(intent);
			break;
		case R.id.rl_themes:
			intent = new Intent(activity, AcThemes.class);
			startActivity(intent);
			break;
		case R.id.rl_share:
			
			break;
		}
	}
}
