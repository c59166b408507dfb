/*
 * Drives app startup in a fixed order. onCreate sets the server values, reads the saved XML config
 * and, unless ClientCore is already logged in, shows the privacy dialog before
 * checkPermissionsAndSetup. That method either asks for permissions, whose results arrive one at a
 * time as messages to permissionHandler, or runs setup at once. Setup is the device UUID,
 * AppInitializer.init and setupHost, whose server callback calls gotoNextPage to route after 2000
 * ms. The missingPermissions list and permissionResultCount are the state these steps share.
 */
package com.talneto;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.Player.Source.PlayerInitializer;
import com.Player.web.response.ResponseServer;
import com.Player.web.websocket.ClientCore;
import com.talneto.entity.PlayNode;
import com.talneto.entity.PolicyText;
import com.talneto.entity.ToastUtils;
import com.talneto.entity.XmlConfigReader;
import com.talneto.utils.AppConfig;
import com.talneto.utils.CacheUtils;
import com.talneto.utils.DeviceUtils;
import sdk.player.core.log.Logger;
import com.talneto.utils.SpUtil;
import com.hyundai.cctv.R;
import com.stream.XVRViewProtocol;

import lib.permission.rx.PermissionRequester;
import lib.permission.rx.PermissionResult;
import lib.player.core.PlaybackController;
import lib.privacy.PrivacyDialog;
import lib.startup.app.core.AppInitializer;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Splash screen. When no session is logged in, it shows the privacy dialog if needed, then runs
 * the permission round and the ClientCore setup. It leaves only after the server lookup calls
 * back, going to login or to a main screen.
 */
public class AcLaunch extends Activity {

	/**
	 * Codes sent to permissionHandler by requestPermissions: 10 for a grant, 11 for a rationale
	 * and 12 for a denial.
	 */
	public static final int MSG_INIT_DEVICE_ID = 10;
	public static final int MSG_PERMISSION_RATIONALE = 11;
	public static final int MSG_PERMISSION_DENIED = 12;
	public static final int MSG_PERMISSION_CHECK_DONE = -3;
	public static final int MSG_NONE = -1;
	public static final int MSG_SPARE = 4;
	/**
	 * Created in onCreate on the main thread, so the delayed navigation runnable runs there.
	 */
	private Handler delayHandler;
	/**
	 * Views from the llogo layout; onCreate hides the loading image and shows the logo.
	 */
	ImageView loadingImage;
	ImageView adImage;
	AnimationDrawable loadingAnimation;
	ImageView logoImage;

	private FrameLayout splashContainer;
	private boolean privacyAgreed;
	/**
	 * checkPermissionsAndSetup requests this whole array, not only the missing entries, so one
	 * result per entry is expected, and the count is compared against its length of four.
	 */
	String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
			Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_WIFI_STATE };
	/**
	 * A non-empty list is what makes checkPermissionsAndSetup ask at runtime, and what makes
	 * gotoNextPage wait for the result count.
	 */
	List<String> missingPermissions = new ArrayList<String>();
	/**
	 * Counts every message permissionHandler receives, whatever the outcome. Setup starts once it
	 * reaches permissions.length, so denied permissions still let startup continue. The handler
	 * assumes one result per requested permission.
	 */
	int permissionResultCount = 0;
	public static final String TAG = "AcLaunch";

	/**
	 * Rebuilds the list from scratch each call. An empty result means every permission is granted,
	 * and the request is skipped.
	 */
	private void collectMissingPermissions() {
		missingPermissions.clear();
		for (int i = 0; i < permissions.length; i++) {
			if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
				missingPermissions.add(permissions[i]);
			}
		}

	}

	private boolean started = false;

	/**
	 * The 2000 ms delay runs from the server callback. NEW_TASK with CLEAR_TASK drops this splash
	 * from the stack, so back cannot return to it.
	 */
	private void gotoNextPage() {
		delayHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The delayed post can run after the user has left, so no activity is started
				// then.
				if (isFinishing()) {
					return;
				}
				// wait until every requested permission has reported back
				if (missingPermissions.size() <= 0 || permissionResultCount >= permissions.length) {

					// A null controller, a logged-out controller, or an empty or null node list
					// all send the user to login.
					PlaybackController playbackController = app.getPlaybackController();
					List<PlayNode> nodes = app.getPlayNodes();
					if (playbackController == null || !playbackController.isLoggedIn() || nodes == null || nodes.size() <= 0) {
						startActivity(
								new Intent(AcLaunch.this, AcUserLogin.class).setFlags(
										Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
					} else {
						// Style 1 selects the tabbed MainStyle screen; any other value goes to
						// Home.
						if (app.getStyle() == 1) {
							startActivity(
									new Intent(AcLaunch.this, AcMainStyle.class).setFlags(
											Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
						} else {
							startActivity(
									new Intent(AcLaunch.this, AcHome.class).setFlags(
											Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
						}
					}

					// Reached on all three routes, but not when the wait test above fails.
					finish();
				}
			}
		}, 2000);
	}

	/**
	 * From Android M on, missing permissions defer setup to permissionHandler, and the counter is
	 * reset so a previous round cannot finish this one early. Below M there are no runtime grants,
	 * so setup runs at once.
	 */
	private void checkPermissionsAndSetup() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && missingPermissions.size() > 0) {
			this.permissionResultCount = 0;
			requestPermissions(permissions);
		} else {
			// Only an unset or empty UUID is replaced; a value already held is kept.
			if (AppConfig.deviceUuid == null || AppConfig.deviceUuid.equals("")) {
				AppConfig.deviceUuid = CacheUtils.getDeviceUuid(this.getApplicationContext());
			}
			// Order matters: deviceUuid must be filled before setupHost, which hands it to
			// clientCore.init.
			AppInitializer.init(this);
			setupHost(ClientCore.getInstance());
		}
	}

	/**
	 * Built with no Looper argument while the activity is constructed on the main thread, so
	 * messages are handled there. The counter rises before the switch, so every code counts toward
	 * the total.
	 */
	@SuppressLint("HandlerLeak")
	private Handler permissionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			permissionResultCount++;
			switch (msg.what) {
			case MSG_PERMISSION_RATIONALE:
				// For example, a CAMERA rationale shows the permission's name string followed by
				// permission_note_1.
				ToastUtils.showText(getApplicationContext(),
						msg.obj + getResources().getString(R.string.permission_note_1));
				break;
			case MSG_PERMISSION_DENIED:
				ToastUtils.showText(getApplicationContext(),
						msg.obj + getResources().getString(R.string.permission_note_2));
				break;
			// A grant only fills the device UUID if it is still unset, and shows no toast.
			case MSG_INIT_DEVICE_ID:
				if (AppConfig.deviceUuid == null || AppConfig.deviceUuid.equals("")) {
					AppConfig.deviceUuid = CacheUtils.getDeviceUuid(getApplicationContext());
				}
				break;
			}
			// With four permissions, setup runs when the fourth message arrives. If no result was
			// a grant, deviceUuid was not filled here, and setupHost passes whatever AppConfig
			// already held.
			if (permissionResultCount >= permissions.length) {
				ClientCore clientCore = ClientCore.getInstance();
				AppInitializer.init(AcLaunch.this);
				setupHost(clientCore);
			}
		}
	};

	/**
	 * Set up ClientCore parameters
	 * 
	 * @param clientCore ClientCore Instance
	 */
	@SuppressLint("HandlerLeak")
	public void setupHost(ClientCore clientCore) {

		app.setClientCore(clientCore);

		int language = DeviceUtils.getLanguage(this);

		Logger.debug("setupHost language: " + language);
		// serverAddress and customId come from onCreate and deviceUuid from the permission path,
		// so this runs only after both. The last two arguments are empty strings.
		clientCore.init(AppConfig.serverAddress, 0, AppConfig.deviceUuid, language, AppConfig.customId, CacheUtils.getCachePath(this), "", "");
		// Every branch ends in gotoNextPage, so a failed or empty server reply still leads on
		// after the 2000 ms delay. Only a non-200 code shows a toast.
		clientCore.setServerHandler(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 获取最优服务器回调
				ResponseServer responseServer = (ResponseServer) msg.obj;
				// A null reply or a null header leaves payServerAddress as it was.
				if (responseServer == null || responseServer.header == null) {
				} else if (responseServer.header.code == 200) {
					// Joined as host and port with a colon; for example, host h and port 80 give
					// h:80.
					AppConfig.payServerAddress = responseServer.body.pay_ip + ":" + responseServer.body.pay_port;
				} else {
					ToastUtils.showRes(AcLaunch.this, R.string.connectserverfail);
				}
				gotoNextPage();
				super.handleMessage(msg);
			}
		});
	}

	@SuppressLint("CheckResult")
	public void requestPermissions(String... permissions) {
		// Each emitted result becomes exactly one message. A grant sends MSG_INIT_DEVICE_ID, a
		// rationale sends MSG_PERMISSION_RATIONALE, and anything else sends MSG_PERMISSION_DENIED.
		new PermissionRequester(this).request(permissions).subscribe(new Consumer<PermissionResult>() {
			@Override
			public void accept(PermissionResult result) throws Exception {
				if (result.granted) {
					permissionHandler.sendEmptyMessage(MSG_INIT_DEVICE_ID);
				} else if (result.shouldShowRationale) {
					Message message = new Message();
					message.what = MSG_PERMISSION_RATIONALE;
					// Carries the permission name, which the handler puts in front of the toast
					// text.
					message.obj = result.name;
					permissionHandler.sendMessage(message);

				} else {
					Message message = new Message();
					message.what = MSG_PERMISSION_DENIED;
					message.obj = result.name;
					permissionHandler.sendMessage(message);
				}

			}
		});
	}

	App app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.llogo);
		// Both values must be set before the saved config is compared against serverAddress and
		// before setupHost passes them to clientCore.init.
		AppConfig.customId = "YOUR_CUSTOM_ID";
		AppConfig.serverAddress = "v4.api.umeye.com";

		loadingImage = (ImageView) findViewById(R.id.loading_img);
		loadingImage.setVisibility(View.GONE);
		logoImage = (ImageView) findViewById(R.id.icon2);
		logoImage.setVisibility(View.VISIBLE);

		app = (App) getApplicationContext();
		// The theme defaults to 0 and is applied to App below.
		int theme = SpUtil.getInt(this, "theme", 0);

		// Defaults to 1. Only the value 2 is passed on to XVRViewProtocol.
		AcNativeSetting.headType = SpUtil.getInt(this, "head_type", 1);
		if (AcNativeSetting.headType == 2) {
			ToastUtils.showText(this.getApplicationContext(), "change to Special Head type 2");
			XVRViewProtocol.setHeadType(AcNativeSetting.headType);
		}

		app.setAppTheme(theme);
		// The config file sits in the app's data directory under configFileName. The path must be
		// set before the existence check below.
		AppConfig.configPath = getApplicationInfo().dataDir + "/" + AppConfig.configFileName;

		// Must run before checkPermissionsAndSetup and gotoNextPage read the list.
		collectMissingPermissions();

		// Fetched before the saved config may reset it; the same instance is tested for login
		// further down.
		ClientCore clientCore = ClientCore.getInstance();

		PlayerInitializer.init(this, null);

		XmlConfigReader xmlConfigReader = new XmlConfigReader();
		try {
			// The config file is optional. A saved server address that differs resets clientCore.
			// The saved credentials become AppConfig.userName and AppConfig.password.
			if (new File(AppConfig.configPath).exists()) {
				// parseXml fills the server, username and password fields that are read next.
				xmlConfigReader.parseXml(xmlConfigReader.readFile(AppConfig.configPath));
				// A null saved server throws here, and the catch then leaves userName and password
				// unchanged.
				if (!xmlConfigReader.server.equals(AppConfig.serverAddress)) {
					clientCore.reset();
				}

				AppConfig.userName = xmlConfigReader.username;
				AppConfig.password = xmlConfigReader.password;
			}
		} catch (Exception e) {
			// Any read or parse failure is only printed, and startup continues with the address
			// set above.
			e.printStackTrace();
		}

		splashContainer = (FrameLayout) findViewById(R.id.splash_container);
		adImage = (ImageView) findViewById(R.id.iv_ad_bottom);

		// Created before any path can reach gotoNextPage, which posts through it.
		delayHandler = new Handler();
		// A session that is already logged in goes straight to Home and skips the privacy dialog
		// and the permission round.
		if (clientCore == null || !clientCore.isLoggedIn()) {
			// open the privacy policy prompt dialog
			PolicyText policyText = new PolicyText(this);

			// Declining finishes without storing the flag, so the dialog appears again on the next
			// launch.
			if (!SpUtil.getBoolean(this, "IS_AGREE_PRIVACY_POLICY", false)) {
				// The dialog's buttons decide the next step: only onAgree leads to
				// checkPermissionsAndSetup.
				PrivacyDialog.show(this, policyText.getContent(),
						new PrivacyDialog.Callback() {
							@Override
							public void onDisagree() {
								finish();
							}

							@Override
							public void onAgree() {
								// request permission
								SpUtil.putBoolean(AcLaunch.this, "IS_AGREE_PRIVACY_POLICY", true);
								checkPermissionsAndSetup();

							}

							@Override
							public void onShowProtocol() {
								// Only opens AcProtocol; the user must still agree before setup
								// runs.
								Intent intent = new Intent(AcLaunch.this, AcProtocol.class);
								startActivity(intent);
							}
						});
			} else {
				// request permission
				checkPermissionsAndSetup();

			}
		} else {
			// Unlike gotoNextPage, this leaves at once, without clear-task flags and without
			// checking the style or the node list.
			startActivity(new Intent(this, AcHome.class));
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {

		Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.loading_anim);
		myAnim.setInterpolator(new LinearInterpolator());

		super.onResume();

	}

}
