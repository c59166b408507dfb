/*
 * Validates the two fields, then calls ClientCore.login. On success it records the user, updates
 * AppConfig and writes it to the config file. It then clears old messages, starts listening for
 * pushes and asks for the device list. The main screen opens only in the device-list callback, so
 * the app's node list is filled before Home or MainStyle reads it.
 */
package com.talneto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.Player.web.response.DevItemInfo;
import com.Player.web.response.ResponseCommon;
import com.Player.web.websocket.ClientCore;
import com.hyundai.cctv.R;
import com.talneto.entity.PlayNode;
import com.talneto.entity.ToastUtils;
import com.talneto.entity.UserInfo;
import com.talneto.utils.AppConfig;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Sign-in with user name and password. A good sign-in keeps the user, loads the account's device
 * tree into the app's node list, saves the credentials into the config file that Launch reads, and
 * opens the main screen of the app's style.
 */
public class AcUserLogin extends Activity implements View.OnClickListener {

	/**
	 * The key under which the live view keeps the play list; Home reads it back through cacheKey,
	 * so both name the same entry.
	 */
	public static final String NODE_MEMORY_KEY = "node_memory";
	/**
	 * Static and starts at NODE_MEMORY_KEY, so every screen reading it sees the same key until
	 * something reassigns it.
	 */
	public static String cacheKey = NODE_MEMORY_KEY;

	private EditText userInput;
	private EditText passwordInput;
	private App app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		app = (App) getApplicationContext();
		userInput = (EditText) findViewById(R.id.login_user);
		passwordInput = (EditText) findViewById(R.id.login_password);
		// the saved user, read back by Launch from the config file
		userInput.setText(AppConfig.userName);
		passwordInput.setText(AppConfig.password);
		findViewById(R.id.login_btn).setOnClickListener(this);
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onClick(View v) {
		// The user name is trimmed but the password is not, so spaces in a password are sent and
		// stored as typed.
		final String user = userInput.getText().toString().trim();
		final String password = passwordInput.getText().toString();
		if (TextUtils.isEmpty(user)) {
			ToastUtils.showRes(this, R.string.login_user_empty);
			return;
		}
		if (TextUtils.isEmpty(password)) {
			ToastUtils.showRes(this, R.string.login_password_empty);
			return;
		}
		final ClientCore clientCore = ClientCore.getInstance();
		clientCore.login(user, password, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				ResponseCommon response = (ResponseCommon) msg.obj;
				// A missing response, a missing header or any code other than 200 ends the login
				// here. The server's message is shown when a header exists.
				if (response == null || response.header == null || response.header.code != 200) {
					ToastUtils.showText(AcUserLogin.this, response != null && response.header != null
							? response.header.msg : getString(R.string.NPC_D_MPI_MON_ERROR_USER_PWD_ERROR));
					return;
				}
				// The guest flag comes from clientCore after login, not from the response.
				app.setUserInfo(new UserInfo(user, password, clientCore.getUserInfo().isGuest()));
				AppConfig.userName = user;
				AppConfig.password = password;
				// Runs after AppConfig is updated because saveConfig writes these fields.
				saveConfig();
				// Drops the messages kept for the previous user.
				app.getMessages().clear();
				app.listenPushes(clientCore);
				// This request starts only after a successful login, and its callback opens the
				// next screen.
				clientCore.getDevList(new Handler() {
					@Override
					public void handleMessage(Message msg) {
						List<PlayNode> nodes = app.getPlayNodes();
						// Replaces the previous user's nodes. A null list leaves the node list
						// empty, and the main screen still opens.
						nodes.clear();
						ArrayList<DevItemInfo> items = (ArrayList<DevItemInfo>) msg.obj;
						if (items != null) {
							for (DevItemInfo item : items) {
								PlayNode node = PlayNode.changeData(item);
								// the tree marks every node online; the device list shows the cloud's state
								node.node.ucDevState = item.dev_state;
								nodes.add(node);
							}
						}
						startActivity(new Intent(AcUserLogin.this,
								app.getStyle() == 1 ? AcMainStyle.class : AcHome.class));
						finish();
					}
				});
			}
		});
	}

	/**
	 * Writes the server and credentials in the format XmlConfigReader reads.
	 */
	private void saveConfig() {
		// With no path nothing is written, and the login still goes on.
		if (AppConfig.configPath == null) {
			return;
		}
		// htmlEncode escapes quotes, ampersands and angle brackets, so a value such as a"b cannot
		// end the attribute early.
		String xml = "<Config><Item server=\"" + TextUtils.htmlEncode(AppConfig.serverAddress) + "\" username=\""
				+ TextUtils.htmlEncode(AppConfig.userName) + "\" password=\"" + TextUtils.htmlEncode(AppConfig.password)
				+ "\" /></Config>";
		try {
			// Replaces the whole file on each successful login.
			FileOutputStream out = new FileOutputStream(AppConfig.configPath);
			out.write(xml.getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			// A failed write is only printed. The login is not stopped.
			e.printStackTrace();
		}
	}
}
