// Stand-in for the camera SDK's cloud client (sign-in, device tree, passwords, pushes, requests):
// answers in-process from StubCloud's data, always posted to the caller's Handler.
package com.Player.web.websocket;

import android.os.Handler;

import com.Player.Source.TAlarmPushInfor;
import com.Player.Source.TSystemMsg;
import com.Player.web.response.DevItemInfo;
import com.Player.web.response.ResponseCommon;
import com.Player.web.response.ResponseDeviceSuperPasswordInfo;
import com.Player.web.response.ResponseNewBaseDictionary;
import com.Player.web.response.ResponseServer;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class ClientCore {
	private static final ClientCore instance = new ClientCore();

	public static ClientCore getInstance() {
		return instance;
	}

	public static class UserInfo {
		private final String fullName;
		private final boolean guest;

		UserInfo(String fullName, boolean guest) {
			this.fullName = fullName;
			this.guest = guest;
		}

		public String getFullName() {
			return fullName;
		}

		public boolean isGuest() {
			return guest;
		}
	}

	public void init(String server, int port, String uuid, int language, String customId, String cachePath,
			String a, String b) {
		StubCloud.data();
	}

	/** Answers the server lookup: code 200 and the payment server of the data. */
	public void setServerHandler(Handler handler) {
		ResponseServer server = new ResponseServer();
		server.header = new ResponseCommon.Header(200, "ok");
		server.body = StubCloud.data().getObject("server", ResponseServer.Body.class);
		StubCloud.post(handler, 0, server);
	}

	public boolean isLoggedIn() {
		return StubCloud.session != null;
	}

	public void reset() {
		synchronized (StubCloud.class) {
			StubCloud.session = null;
		}
	}

	public void login(String user, String password, Handler handler) {
		synchronized (StubCloud.class) {
			JSONObject account = StubCloud.account(user);
			boolean ok = account != null && account.getString("password").equals(password);
			StubCloud.session = ok ? account : null;
			StubCloud.pushed = false;
			StubCloud.post(handler, 0, common(ok ? 200 : 401, ok ? "ok" : "user name or password is wrong"));
			deliverMessages();
		}
	}

	public void logout(int type, Handler handler) {
		synchronized (StubCloud.class) {
			StubCloud.session = null;
		}
		StubCloud.post(handler, 0, common(200, "ok"));
	}

	public UserInfo getUserInfo() {
		JSONObject account = StubCloud.session;
		return account == null ? new UserInfo("", false)
				: new UserInfo(account.getString("user"), account.getBooleanValue("guest"));
	}

	/** Posts the signed-in account's whole device tree (ArrayList of DevItemInfo), null without a session. */
	public void getDevList(Handler handler) {
		JSONObject account = StubCloud.session;
		ArrayList<DevItemInfo> list = null;
		if (account != null) {
			list = new ArrayList<>(account.getJSONArray("tree").toJavaList(DevItemInfo.class));
		}
		StubCloud.post(handler, 0, list);
	}

	public void changePassword(String oldPassword, String newPassword, Handler handler) {
		boolean ok;
		synchronized (StubCloud.class) {
			JSONObject account = StubCloud.session;
			ok = account != null && account.getString("password").equals(oldPassword);
			if (ok) {
				account.put("password", newPassword);
			}
		}
		StubCloud.post(handler, 0, common(ok ? 200 : 401, ok ? "ok" : "old password is wrong"));
	}

	/** Type 0 answers the password; 1 and 2 send it to the e-mail or phone given. Unknown MAC: 404. */
	public void getDeviceSuperPassword(int type, String mac, String time, String email, String area, String phone,
			Handler handler) {
		String password = null;
		for (StubCloud.Device device : StubCloud.devices()) {
			if (plainMac(mac).equals(plainMac(device.info.getString("mac")))) {
				password = device.info.getString("super_password");
			}
		}
		ResponseDeviceSuperPasswordInfo info = new ResponseDeviceSuperPasswordInfo();
		info.h = new Header();
		boolean sendable = type == 0 || (type == 1 && !isEmpty(email)) || (type == 2 && !isEmpty(phone));
		info.h.e = password == null ? 404 : sendable ? 200 : 400;
		if (info.h.e == 200) {
			info.b = new ResponseDeviceSuperPasswordInfo.Body();
			info.b.super_password = type == 0 ? password : null;
		}
		StubCloud.post(handler, 0, info);
	}

	/** "/iot/uid/date/query" with {"uids": [...]}: data holds {uid, state, expire_date} of the asked uids known. */
	public void request(String version, String path, String json, Handler handler) {
		ResponseNewBaseDictionary response = new ResponseNewBaseDictionary();
		if (StubCloud.session == null) {
			response.code = 401;
		} else if (!"/iot/uid/date/query".equals(path)) {
			response.code = 404;
		} else {
			JSONArray found = new JSONArray();
			for (Object uid : JSON.parseObject(json).getJSONArray("uids")) {
				for (Object entry : StubCloud.data().getJSONArray("expiry")) {
					if (uid != null && uid.equals(((JSONObject) entry).getString("uid"))) {
						found.add(entry);
					}
				}
			}
			response.code = 200;
			response.data = found;
		}
		StubCloud.post(handler, 0, response);
	}

	/** After sign-in the account's messages come here: what 1 an alarm (TAlarmPushInfor), what 2 a TSystemMsg. */
	public void setPushHandler(Handler handler) {
		synchronized (StubCloud.class) {
			StubCloud.pushHandler = handler;
			deliverMessages();
		}
	}

	/** Delivers a new alarm now. */
	public void pushAlarm(TAlarmPushInfor alarm) {
		StubCloud.post(StubCloud.pushHandler, 1, alarm);
	}

	private static void deliverMessages() {
		JSONObject account = StubCloud.session;
		if (account == null || StubCloud.pushHandler == null || StubCloud.pushed) {
			return;
		}
		StubCloud.pushed = true;
		JSONArray messages = account.getJSONArray("messages");
		for (int i = 0; messages != null && i < messages.size(); i++) {
			JSONObject message = messages.getJSONObject(i);
			boolean alarm = "alarm".equals(message.getString("kind"));
			StubCloud.post(StubCloud.pushHandler, alarm ? 1 : 2,
					message.toJavaObject(alarm ? TAlarmPushInfor.class : TSystemMsg.class));
		}
	}

	private static ResponseCommon common(int code, String msg) {
		ResponseCommon response = new ResponseCommon();
		response.header = new ResponseCommon.Header(code, msg);
		return response;
	}

	private static String plainMac(String mac) {
		return mac == null ? "" : mac.replaceAll("[:-]", "").toUpperCase();
	}

	private static boolean isEmpty(String s) {
		return s == null || s.trim().isEmpty();
	}
}
