/*
 * Keeps the state that the screens share during one sign-in, for as long as the process lives.
 * onCreate sets up the media folder, the cache and a first playback controller. listenPushes,
 * given the client core at sign-in, turns pushes into messages and alarm screens, and reset
 * empties the session. The message list and cache map are final and only ever cleared, so the
 * objects handed out by their getters stay the same and just become empty.
 */
package com.talneto;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.Player.Source.TAlarmPushInfor;
import com.Player.Source.TSystemMsg;
import com.Player.web.websocket.ClientCore;
import com.talneto.entity.Constants;
import com.talneto.entity.MessageInfo;
import com.talneto.entity.PlayNode;
import com.talneto.entity.NodeStore;
import com.talneto.entity.UserInfo;
import com.talneto.entity.json.AlertOption;
import com.talneto.utils.CacheUtils;
import com.talneto.utils.FileUtil;
import com.talneto.utils.NetworkUtils;

import common.data.cache.keys.CacheKeys;
import lib.player.core.PlaybackController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * App-wide state: the signed-in user, the account's node list, the received messages, the client
 * core and the playback controller, the style, and the play traffic figures.
 */
public class App extends Application {

	/**
	 * Whether the session is kept saved; Home clears it on exit.
	 */
	public static class Preferences {
		public boolean saved;

		public void setSaved(boolean saved) {
			this.saved = saved;
		}
	}

	private UserInfo userInfo;
	private final ArrayList<MessageInfo> messages = new ArrayList<MessageInfo>();
	private final Map<String, Object> cachedData = new HashMap<String, Object>();
	private final Preferences preferences = new Preferences();
	private ClientCore clientCore;
	private PlaybackController playbackController;
	private int style;
	private long dataCount;
	private long playTime;

	@Override
	public void onCreate() {
		super.onCreate();
		// The path ends in "/media/", so callers can append file names directly. This has to run
		// before anything reads Constants.mediaPath.
		Constants.mediaPath = getExternalFilesDir(null) + "/media/";
		FileUtil.ensureDirectory(Constants.mediaPath);
		// CacheUtils is initialised here because the push handler reads the alert options from it.
		CacheUtils.init(this);
		playbackController = new PlaybackController();
	}

	/**
	 * Called at sign-in: alarms and system messages that the cloud pushes become messages; an alarm
	 * also plays the notification sound when voice is on, and is shown unless no-disturb is on or
	 * the alarm screen is already up.
	 */
	@SuppressLint("HandlerLeak")
	public void listenPushes(ClientCore core) {
		core.setPushHandler(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A what of 1 carries a TAlarmPushInfor and a what of 2 a TSystemMsg. Any other
				// value is ignored.
				if (msg.what == 1) {
					MessageInfo info = new MessageInfo(App.this, (TAlarmPushInfor) msg.obj);
					messages.add(info);
					// The options are read again for each alarm, so a change to them applies from
					// the next push.
					AlertOption option = CacheUtils.readObject(CacheKeys.alertOptionKey);
					if (option.ckVioce == 1) {
						// Each alarm gets a fresh player that releases itself when done. create
						// returns null when the sound can't be loaded, and then no sound is
						// played.
						MediaPlayer player = MediaPlayer.create(App.this, Settings.System.DEFAULT_NOTIFICATION_URI);
						if (player != null) {
							player.setOnCompletionListener(MediaPlayer::release);
							player.start();
						}
					}
					// While AcShowAlarm.isShowing is set, a new alarm opens no second screen and
					// is kept only in messages. FLAG_ACTIVITY_NEW_TASK is needed because the start
					// comes from the application context, not from an activity.
					if (option.ckwurao != 1 && !AcShowAlarm.isShowing) {
						startActivity(new Intent(App.this, AcShowAlarm.class)
								.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("alarm", info));
					}
				} else if (msg.what == 2) {
					messages.add(new MessageInfo((TSystemMsg) msg.obj));
				}
			}
		});
	}

	public boolean checkNetwork(Context context) {
		return NetworkUtils.isNetworkConnected(context);
	}

	public void clearCache() {
		cachedData.clear();
	}

	public Map<String, Object> getCachedData() {
		return cachedData;
	}

	public ArrayList<MessageInfo> getMessages() {
		return messages;
	}

	/**
	 * The static store's own list is returned, not a copy.
	 */
	public List<PlayNode> getPlayNodes() {
		return NodeStore.nodes;
	}

	public PlaybackController getPlaybackController() {
		return playbackController;
	}

	public Preferences getPreferences() {
		return preferences;
	}

	public int getStyle() {
		return style;
	}

	/**
	 * Stores the style: 1 is the tabbed MainStyle, any other value Home.
	 */
	public void setAppTheme(int theme) {
		style = theme;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public ClientCore getClientCore() {
		return clientCore;
	}

	public void setClientCore(ClientCore clientCore) {
		this.clientCore = clientCore;
	}

	public long getDataCount() {
		return dataCount;
	}

	public void setDataCount(long dataCount) {
		this.dataCount = dataCount;
	}

	public long getPlayTime() {
		return playTime;
	}

	public void setPlayTime(long playTime) {
		this.playTime = playTime;
	}

	/**
	 * Forgets the session: user, nodes, messages and cache; the released controller is replaced.
	 */
	public void reset() {
		userInfo = null;
		NodeStore.nodes.clear();
		messages.clear();
		cachedData.clear();
		// Anyone who still holds the old controller from getPlaybackController keeps that old
		// object.
		playbackController = new PlaybackController();
	}
}
