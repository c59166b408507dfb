// Stand-in for the camera SDK's player (the devices, the decoder and the renderer): connects to the
// devices of StubCloud's data by DevIp, shows a plain frame, and answers and keeps commands, PTZ and talk.
package lib.player.core;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.Player.Core.CoustomFun.Entity.DevResponse;
import com.Player.Source.DevInfo;
import com.Player.Source.TDateTime;
import com.Player.Source.TFileListNode;
import com.Player.Source.TVideoFile;
import com.Player.Source.TWifiApInfor;
import com.Player.web.request.ConnectInfo;
import com.Player.web.websocket.ClientCore;
import com.Player.web.websocket.StubCloud;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class PlaybackController {
	/** play states posted as msg.what */
	public static final int CONNECTING = 1, PLAYING = 2, FAILED = 3, STOPPED = 4, WRONG_USER = -101,
			WRONG_PASSWORD = -102;
	private static final AtomicLong nextHandle = new AtomicLong(1);
	private final List<Long> handles = new ArrayList<>();

	/** One connection: live, a recording played back, or a local file. */
	private static class Play {
		StubCloud.Device device;
		Handler handler;
		int state, stream, color;
		long bytes, since;
		Bitmap frame;
		String recordPath;
		long recordSince;
	}

	public boolean isLoggedIn() {
		return ClientCore.getInstance().isLoggedIn();
	}

	public long startPlay(String connParams, int streamType, Handler handler) {
		return open(connParams, streamType, handler, 0);
	}

	public long startPlayback(String connParams, TVideoFile file, Handler handler) {
		return open(connParams, 0, handler, Math.max(1, millis(file.tEndTime) - millis(file.tStartTime)));
	}

	/** Plays a file that startRecord wrote: 2, then 4 when its length has passed (3 when it is no recording). */
	public long openFile(String path, Handler handler) {
		synchronized (StubCloud.class) {
			Play play = add(handler);
			try {
				JSONObject file = JSON.parseObject(new String(Files.readAllBytes(new File(path).toPath()),
						StandardCharsets.UTF_8));
				play.color = file.getIntValue("color");
				start(play, file.getLongValue("length"));
			} catch (Exception e) {
				play.state = FAILED;
				StubCloud.post(handler, FAILED, null);
			}
			return handles.get(handles.size() - 1);
		}
	}

	private long open(String connParams, int stream, Handler handler, long length) {
		synchronized (StubCloud.class) {
			ConnectInfo conn = ConnectInfo.changetoConnectInfo(connParams);
			Play play = add(handler);
			play.device = StubCloud.device(conn.DevIp);
			play.stream = stream;
			play.color = 0xFF000000 | ((conn.DevIp + "/" + conn.DevChNo).hashCode() & 0xFFFFFF);
			StubCloud.post(handler, CONNECTING, null);
			JSONObject info = play.device == null ? null : play.device.info;
			if (info == null || !info.getBooleanValue("online")) {
				play.state = FAILED;
			} else if (!conn.DevUserName.equals(info.getString("user"))) {
				play.state = WRONG_USER;
			} else if (!conn.DevUserPwd.equals(info.getString("password"))) {
				play.state = WRONG_PASSWORD;
			} else {
				start(play, length);
				return handles.get(handles.size() - 1);
			}
			StubCloud.post(handler, play.state, null);
			return handles.get(handles.size() - 1);
		}
	}

	private Play add(Handler handler) {
		Play play = new Play();
		play.handler = handler;
		long handle = nextHandle.getAndIncrement();
		StubCloud.players.put(handle, play);
		handles.add(handle);
		return play;
	}

	/** Plays; with a length, stops by itself (posting 4) when it has passed. */
	private static void start(Play play, long length) {
		play.state = PLAYING;
		play.since = SystemClock.uptimeMillis();
		play.bytes = 4096;
		StubCloud.post(play.handler, PLAYING, null);
		if (length > 0) {
			new Handler(play.handler != null ? play.handler.getLooper() : Looper.getMainLooper()).postDelayed(
					new Runnable() {
						@Override
						public void run() {
							synchronized (StubCloud.class) {
								end(play);
							}
						}
					}, length);
		}
	}

	private static void end(Play play) {
		if (play.state == PLAYING) {
			play.bytes = count(play);
			play.state = STOPPED;
			StubCloud.post(play.handler, STOPPED, null);
		}
	}

	private static long count(Play play) {
		return play.bytes + (play.state == PLAYING ? (SystemClock.uptimeMillis() - play.since) * (play.stream == 0 ? 256 : 64) : 0);
	}

	private static Play playing(long handle) {
		Play play = (Play) StubCloud.players.get(handle);
		return play != null && play.state == PLAYING ? play : null;
	}

	public void stopPlay(long handle) {
		synchronized (StubCloud.class) {
			Play play = (Play) StubCloud.players.get(handle);
			if (play != null) {
				stopRecord(handle);
				if (play.state == PLAYING) {
					end(play);
				} else {
					play.state = STOPPED;
					StubCloud.post(play.handler, STOPPED, null);
				}
			}
		}
	}

	/** A plain frame in the device's colour while playing, else null. */
	public Bitmap getFrame(long handle) {
		synchronized (StubCloud.class) {
			Play play = playing(handle);
			if (play == null) {
				return null;
			}
			if (play.frame == null) {
				play.frame = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
				play.frame.eraseColor(play.color);
			}
			return play.frame;
		}
	}

	/** Bytes received so far: 4096 at the start, then 256 a millisecond on stream 0, 64 on another. */
	public long getDataCount(long handle) {
		synchronized (StubCloud.class) {
			Play play = (Play) StubCloud.players.get(handle);
			return play == null ? 0 : count(play);
		}
	}

	public int setMediaStreamType(long handle, int type) {
		synchronized (StubCloud.class) {
			Play play = playing(handle);
			if (play == null) {
				return -1;
			}
			play.bytes = count(play);
			play.since = SystemClock.uptimeMillis();
			play.stream = type;
			return 0;
		}
	}

	public int getStreamType(long handle) {
		synchronized (StubCloud.class) {
			Play play = (Play) StubCloud.players.get(handle);
			return play == null ? -1 : play.stream;
		}
	}

	public int setMute(long handle, boolean mute) {
		synchronized (StubCloud.class) {
			return playing(handle) == null ? -1 : 0;
		}
	}

	public int ptzControl(long handle, int cmd, int speed) {
		synchronized (StubCloud.class) {
			Play play = playing(handle);
			if (play == null || play.device == null) {
				return -1;
			}
			play.device.ptzLog.add(new int[] { cmd, speed });
			return 0;
		}
	}

	public int startTalk(long handle, int chNo, int talkType) {
		return talk(handle, "start " + chNo + " " + talkType);
	}

	public int startLegacyTalk(long handle) {
		return talk(handle, "legacy");
	}

	public int setTalking(long handle, boolean on) {
		return talk(handle, on ? "talking" : "silent");
	}

	public int stopTalk(long handle) {
		return talk(handle, "stop");
	}

	private int talk(long handle, String what) {
		synchronized (StubCloud.class) {
			Play play = playing(handle);
			if (play == null || play.device == null) {
				return -1;
			}
			play.device.talkLog.add(what);
			return 0;
		}
	}

	/** Writes the current frame as a PNG file. */
	public int snapshot(long handle, String path) {
		Bitmap frame = getFrame(handle);
		if (frame == null) {
			return -1;
		}
		try (FileOutputStream out = new FileOutputStream(path)) {
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
			return 0;
		} catch (IOException e) {
			return -1;
		}
	}

	public int startRecord(long handle, String path) {
		synchronized (StubCloud.class) {
			Play play = playing(handle);
			if (play == null || play.recordPath != null) {
				return -1;
			}
			play.recordPath = path;
			play.recordSince = SystemClock.uptimeMillis();
			return 0;
		}
	}

	/** Writes the recording, the stand-in's own format: {"color": frame colour, "length": milliseconds}. */
	public int stopRecord(long handle) {
		synchronized (StubCloud.class) {
			Play play = (Play) StubCloud.players.get(handle);
			if (play == null || play.recordPath == null) {
				return -1;
			}
			JSONObject file = new JSONObject();
			file.put("color", play.color);
			file.put("length", Math.max(1000, SystemClock.uptimeMillis() - play.recordSince));
			try {
				Files.write(new File(play.recordPath).toPath(), file.toJSONString().getBytes(StandardCharsets.UTF_8));
				return 0;
			} catch (IOException e) {
				return -1;
			} finally {
				play.recordPath = null;
			}
		}
	}

	/** Fills the device's version; 0, or -1 when the handle is not playing. */
	public int getDevInfo(long handle, DevInfo info) {
		synchronized (StubCloud.class) {
			Play play = playing(handle);
			if (play == null || play.device == null) {
				return -1;
			}
			info.usDevVerNo = play.device.info.getIntValue("version");
			return 0;
		}
	}

	/** 1 when the node's device lists the ability (63 PTZ, 65 defence), 0 when not, -1 for an unknown node. */
	public int querySupport(TFileListNode node, int ability) {
		for (Object account : StubCloud.data().getJSONArray("accounts")) {
			for (Object item : ((JSONObject) account).getJSONArray("tree")) {
				JSONObject dev = (JSONObject) item;
				if (dev.getString("node_id").equals(node.dwNodeId)) {
					StubCloud.Device device = StubCloud.device(ConnectInfo.changetoConnectInfo(dev.getString("conn_params")).DevIp);
					JSONArray abilities = device == null ? null : device.info.getJSONArray("abilities");
					return abilities != null && abilities.contains(ability) ? 1 : 0;
				}
			}
		}
		return -1;
	}

	/**
	 * Device JSON commands: operation 105 alarm outputs (Request_Type 0 reads the channels
	 * [{Channel, Enable}], refused where there are none; 1 writes Value {Channel, Enable}), 109 the
	 * talk abilities. Result 1 done, 0 refused.
	 */
	public int sendCommand(long handle, byte[] json, DevResponse out) {
		synchronized (StubCloud.class) {
			Play play = playing(handle);
			if (play == null || play.device == null) {
				return -1;
			}
			JSONObject request = JSON.parseObject(new String(json, StandardCharsets.UTF_8));
			int operation = number(request, "Operation"), type = number(request, "Request_Type");
			Object value = find(request, "Value");
			JSONObject answer = new JSONObject(true);
			answer.put("Operation", operation);
			answer.put("Request_Type", type);
			answer.put("Result", 1);
			int[] outputs = play.device.alarmOutputs;
			if (operation == 105 && type == 0 && outputs.length > 0) {
				JSONArray channels = new JSONArray();
				for (int i = 0; i < outputs.length; i++) {
					JSONObject channel = new JSONObject(true);
					channel.put("Channel", i);
					channel.put("Enable", outputs[i]);
					channels.add(channel);
				}
				answer.put("Value", new JSONObject().fluentPut("Channels", channels));
			} else if (operation == 105 && type == 1 && value instanceof JSONObject) {
				int channel = number((JSONObject) value, "Channel");
				if (channel >= 0 && channel < outputs.length) {
					outputs[channel] = number((JSONObject) value, "Enable");
				} else {
					answer.put("Result", 0);
				}
			} else if (operation == 109) {
				answer.put("Value", play.device.info.getJSONObject("talk"));
			} else {
				answer.put("Result", 0);
			}
			out.responseJson = answer.toJSONString();
			out.ret = 0;
			return 0;
		}
	}

	/** A key as written, or in another case or without its underscores. */
	private static Object find(JSONObject object, String key) {
		for (Map.Entry<String, Object> entry : object.entrySet()) {
			if (entry.getKey().replace("_", "").equalsIgnoreCase(key.replace("_", ""))) {
				return entry.getValue();
			}
		}
		return null;
	}

	private static int number(JSONObject object, String key) {
		Object value = find(object, key);
		return value instanceof Number ? ((Number) value).intValue() : -1;
	}

	/**
	 * The recordings of the channel (DevChNo) between start and end; type 1 timed or 2 alarm
	 * recordings only, any other type all. Recording days in the data count from today (0, -1 ...).
	 */
	public List<TVideoFile> searchRecords(String connParams, TDateTime start, TDateTime end, int type) {
		List<TVideoFile> files = new ArrayList<>();
		ConnectInfo conn = ConnectInfo.changetoConnectInfo(connParams);
		StubCloud.Device device = StubCloud.device(conn.DevIp);
		if (device == null || !device.info.getBooleanValue("online")) {
			return files;
		}
		for (Object item : device.info.getJSONArray("records")) {
			JSONObject record = (JSONObject) item;
			TVideoFile file = new TVideoFile();
			file.iChannel = record.getIntValue("ch");
			file.iFileType = record.getIntValue("type");
			file.tStartTime = time(record.getIntValue("day"), record.getString("start"));
			file.tEndTime = time(record.getIntValue("day"), record.getString("end"));
			if (file.iChannel != conn.DevChNo || (type == 1 || type == 2) && file.iFileType != type
					|| millis(file.tEndTime) < millis(start) || millis(file.tStartTime) > millis(end)) {
				continue;
			}
			file.iFileSize = (int) ((millis(file.tEndTime) - millis(file.tStartTime)) / 1000 * 32768);
			TDateTime t = file.tStartTime;
			file.sFileName = String.format("ch%d_%04d%02d%02d%02d%02d%02d.rec", file.iChannel, t.iYear, t.iMonth, t.iDay,
					t.iHour, t.iMinute, t.iSecond);
			files.add(file);
		}
		return files;
	}

	private static TDateTime time(int day, String hms) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, day);
		String[] parts = hms.split(":");
		TDateTime time = new TDateTime();
		time.iYear = calendar.get(Calendar.YEAR);
		time.iMonth = calendar.get(Calendar.MONTH) + 1;
		time.iDay = calendar.get(Calendar.DAY_OF_MONTH);
		time.iHour = Integer.parseInt(parts[0]);
		time.iMinute = Integer.parseInt(parts[1]);
		time.iSecond = Integer.parseInt(parts[2]);
		return time;
	}

	private static long millis(TDateTime time) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(time.iYear, time.iMonth - 1, time.iDay, time.iHour, time.iMinute, time.iSecond);
		return calendar.getTimeInMillis();
	}

	/** The access points the device sees; none when it is unknown or offline. */
	public List<TWifiApInfor> getWifiList(String connParams) {
		StubCloud.Device device = StubCloud.device(ConnectInfo.changetoConnectInfo(connParams).DevIp);
		if (device == null || !device.info.getBooleanValue("online")) {
			return new ArrayList<>();
		}
		return device.info.getJSONArray("wifi").toJavaList(TWifiApInfor.class);
	}

	/** Joins one of the access points the device sees: 0, else -1. */
	public int setWifi(String connParams, String ssid, String password) {
		synchronized (StubCloud.class) {
			StubCloud.Device device = StubCloud.device(ConnectInfo.changetoConnectInfo(connParams).DevIp);
			for (TWifiApInfor ap : getWifiList(connParams)) {
				if (ap.ssid.equals(ssid)) {
					device.wifiSsid = ssid;
					return 0;
				}
			}
			return -1;
		}
	}

	/** Stops every connection this controller opened. */
	public void disconnect() {
		for (Long handle : new ArrayList<>(handles)) {
			stopPlay(handle);
		}
	}

	public void release() {
		disconnect();
		handles.clear();
	}
}
