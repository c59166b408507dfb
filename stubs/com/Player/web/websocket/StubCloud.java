// Stand-in for the camera SDK's cloud and devices: the data of one JSON file (system property
// "cloud.data", default the sample cloud-data.json on the class path) and what a run changes in it.
package com.Player.web.websocket;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubCloud {
	private static JSONObject data;
	private static final Map<String, Device> devices = new HashMap<>();
	/** the players' connections by handle (PlaybackController) */
	public static final Map<Long, Object> players = new HashMap<>();
	static volatile JSONObject session;
	static Handler pushHandler;
	static boolean pushed;

	/** One device (a DevIp): its entry in the data and what a run did to it. */
	public static class Device {
		public final JSONObject info;
		public final List<int[]> ptzLog = new ArrayList<>();
		public final List<String> talkLog = new ArrayList<>();
		public String wifiSsid;
		public int[] alarmOutputs;

		Device(JSONObject info) {
			this.info = info;
			wifiSsid = info.getString("wifi_ssid");
			JSONArray outs = info.getJSONArray("alarm_outputs");
			alarmOutputs = new int[outs == null ? 0 : outs.size()];
			for (int i = 0; i < alarmOutputs.length; i++) {
				alarmOutputs[i] = outs.getIntValue(i);
			}
		}
	}

	public static synchronized void reset() {
		String path = System.getProperty("cloud.data");
		try (InputStream in = path != null ? new FileInputStream(path)
				: StubCloud.class.getClassLoader().getResourceAsStream("cloud-data.json")) {
			data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException("cloud data " + path, e);
		}
		devices.clear();
		JSONObject all = data.getJSONObject("devices");
		for (String ip : all.keySet()) {
			devices.put(ip, new Device(all.getJSONObject(ip)));
		}
		players.clear();
		session = null;
		pushHandler = null;
		pushed = false;
	}

	public static synchronized JSONObject data() {
		if (data == null) {
			reset();
		}
		return data;
	}

	public static synchronized Device device(String devIp) {
		data();
		return devices.get(devIp);
	}

	static synchronized List<Device> devices() {
		data();
		return new ArrayList<>(devices.values());
	}

	static JSONObject account(String user) {
		for (Object o : data().getJSONArray("accounts")) {
			if (((JSONObject) o).getString("user").equals(user)) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** Every answer goes through the caller's Handler, never inside the call. */
	public static void post(Handler handler, int what, Object obj) {
		if (handler != null) {
			handler.sendMessage(handler.obtainMessage(what, obj));
		}
	}
}
