/*
 * Shows up to 16 video canvases in a square grid, one page at a time, and drives one
 * PlaybackController session per canvas. bind copies a node list onto the canvases in order.
 * startPlayer opens a session whose state reports arrive on a per-session main-thread Handler.
 * release closes it, adds its byte count to stoppedDataCount and ends any talk session held on
 * that handle. Snapshot, record, audio, stream, PTZ and talk calls all act on currentIndex.
 * Delayed stop and replay run as runnables on the main-thread handler, and listeners hear state,
 * audio, record, pause and selection changes.
 */
package com.talneto.entity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talneto.design.component.PageIndicatorView;
import com.talneto.fragment.MediaListFragment;
import com.talneto.fragment.NativeSettingFragment;
import com.talneto.fragment.PlayFragment;
import com.talneto.utils.SpUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lib.player.core.PlaybackController;

/**
 * The live view: a grid of canvases (1, 4, 9 or 16 on a page), canvas i playing node i of the
 * list. A sideways swipe turns the page, a tap selects a canvas; the play screen's tools act on
 * the selected one (currentIndex).
 */
public class PlayLayout extends ViewGroup {
	/**
	 * Fixed canvas count: the constructor creates this many views once, and playSingle refuses a
	 * node once the list already fills them.
	 */
	public static final int MAX_CANVAS = 16;

	public final Player[] players = new Player[MAX_CANVAS];
	/**
	 * The selected canvas; every tool method reads players[currentIndex], so it must stay within 0
	 * to 15.
	 */
	public int currentIndex;

	private final PlaybackController controller = new PlaybackController();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final GestureDetector gestureDetector;
	/**
	 * A copy made by bind, so playSingle's appends never touch the caller's list.
	 */
	private List<PlayNode> nodeList = new ArrayList<>();
	/**
	 * Replaced, not appended to, on each stopPlaying call.
	 */
	private List<PlayNode> memoryNodeList = new ArrayList<>();
	/**
	 * Canvases per page; onMeasure and onLayout use its integer square root as the column and row
	 * count, so 9 gives a 3 by 3 grid.
	 */
	private int onePageNum = PlayFragment.DEFAULT_PAGE_NUM;
	/**
	 * Zero-based page in view; canvas i is visible when i / onePageNum equals it.
	 */
	private int page;
	/**
	 * Bytes received by players already stopped.
	 */
	private long stoppedDataCount;
	/**
	 * The player handle that holds a talk session, or 0.
	 */
	private long talkHandle;
	private boolean talking;
	/**
	 * resumePlay does nothing while this is false; playList and playSingle set it true again.
	 */
	private boolean isRun = true;
	private boolean isLand;
	private TextView titleView;
	private PlayFragment fgPlay;
	private PageIndicatorView pageIndicatorView;
	private Handler refreshListhandler;
	private PlayLayoutListener showListener;
	private PlayStateListener stateChangeListener;
	private DualIntListener canvasSelectListener;
	/**
	 * Held as fields so removeCallbacks cancels exactly the runnable that was posted.
	 */
	private final Runnable stopTask = () -> stopPlaying(true);
	private final Runnable playAllTask = this::playAll;

	public PlayLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (int i = 0; i < MAX_CANVAS; i++) {
			players[i] = new Player(context, i);
			addView(players[i]);
		}
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// A canvas is selected when it is visible and the tap lies inside its bounds, left
				// and top edges included.
				for (Player p : players) {
					if (p.getVisibility() == VISIBLE && e.getX() >= p.getLeft() && e.getX() < p.getRight()
							&& e.getY() >= p.getTop() && e.getY() < p.getBottom()) {
						selectCanvas(p.index, true);
					}
				}
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// A swipe to the left shows the next page, to the right the previous one; the
				// first canvas of the new page becomes the selected one.
				int next = page + (velocityX < 0 ? 1 : -1);
				// Only a mostly horizontal fling to an existing page counts. On page 0 of 2, a
				// left fling gives next 1 and turns the page, while a right fling gives -1 and is
				// ignored.
				if (Math.abs(velocityX) > Math.abs(velocityY) && next >= 0 && next < pageCount()) {
					page = next;
					applyPage();
					selectCanvas(page * onePageNum, true);
				}
				return true;
			}
		});
		applyPage();
	}

	public interface PlayLayoutListener {
		void onPanelShow(boolean shown);

		void onPanelLock(boolean locked);

		void onMixerShow(boolean isShown);
	}

	/**
	 * One per Player; startPlayer hands connParm to the controller and skips the canvas while it
	 * is null or empty.
	 */
	public static class ConnectInfo {
		/**
		 * "DevIp=..;DevPort=..;DevUserName=..;DevUserPwd=..;DevChNo=..;DevStreamNo=.."
		 */
		public String connParm;
	}

	/**
	 * One canvas: the node it plays, its player handle and state. The state text and the node's
	 * name are its text, drawn over the latest frame.
	 */
	public class Player extends TextView {
		public final ConnectInfo connectInfo = new ConnectInfo();
		/**
		 * 0 means no session; release resets it to 0, and every tool method checks it before
		 * calling the controller.
		 */
		public long clientHandle;
		final int index;
		PlayNode node;
		String name = "";
		int streamNo;
		int state;
		boolean audio;
		boolean recording;
		/**
		 * Stopped by scheduleStop; resumePlay starts it again.
		 */
		boolean resume;
		/**
		 * Receives the states of the current play session only.
		 */
		Handler stateHandler;
		private final Paint borderPaint = new Paint();

		Player(Context context, int index) {
			super(context);
			this.index = index;
			setGravity(Gravity.CENTER);
			setTextColor(Color.WHITE);
			setBackgroundColor(Color.BLACK);
			borderPaint.setStyle(Paint.Style.STROKE);
			borderPaint.setStrokeWidth(4);
			borderPaint.setColor(Color.rgb(30, 136, 229));
		}

		/**
		 * keepConnParm leaves connectInfo.connParm as it is (the stream switch rewrites it itself);
		 * otherwise the node's connection string deviceId becomes it.
		 */
		public void setPlayInfo(String name, String deviceId, String route, int streamNo, boolean keepConnParm) {
			this.name = name;
			this.streamNo = streamNo;
			if (!keepConnParm) {
				connectInfo.connParm = deviceId;
			}
			setState(0);
		}

		public PlayNode getPlayNode() {
			return node;
		}

		void bind(PlayNode node) {
			// Any session of the previous node is closed before the canvas takes the new one.
			release(this);
			this.node = node;
			audio = recording = resume = false;
			if (node != null) {
				setPlayInfo(node.getName(), node.getDeviceId(), node.getRoute(),
						node.dev_stream_no, false);
			} else {
				// An empty canvas has no connection string, so startPlayer skips it.
				connectInfo.connParm = null;
				state = 0;
				setText("");
			}
		}

		void setState(int state) {
			this.state = state;
			if (node == null) {
				return;
			}
			// The node keeps its last state, so a remembered list knows what was playing.
			node.nodeState = state;
			String text = stateText(state);
			setText(name + "\n" + text);
			if (stateChangeListener != null) {
				stateChangeListener.onStateChanged(index, state, text, node.ip, node.port);
			}
			if (refreshListhandler != null) {
				refreshListhandler.sendEmptyMessage(0);
			}
		}

		@Override
		protected void onDraw(Canvas canvas) {
			Bitmap frame = clientHandle != 0 ? controller.getFrame(clientHandle) : null;
			if (frame != null) {
				Rect area = new Rect(0, 0, getWidth(), getHeight());
				// screen scale on stretches the picture; off keeps its proportions, centred
				if (SpUtil.getInt(getContext(), NativeSettingFragment.SCREEN_SCALE_KEY, 0) != 1) {
					// The scale fits the whole frame inside the view. A 640x360 frame in a 400x400
					// view gives scale 0.625, a 400x225 picture and insets of 0 and 87, so the
					// picture runs from y 87 to 313.
					float scale = Math.min((float) getWidth() / frame.getWidth(), (float) getHeight() / frame.getHeight());
					int width = Math.round(frame.getWidth() * scale), height = Math.round(frame.getHeight() * scale);
					area.inset((getWidth() - width) / 2, (getHeight() - height) / 2);
				}
				canvas.drawBitmap(frame, null, area, null);
			}
			// The superclass draws the name and state text after the picture so the text stays on
			// top; the border is drawn last.
			super.onDraw(canvas);
			if (index == currentIndex) {
				canvas.drawRect(2, 2, getWidth() - 2, getHeight() - 2, borderPaint);
			}
		}
	}

	/**
	 * The state's text, as the state listener words it.
	 */
	String stateText(int state) {
		return stateChangeListener == null ? "" : stateChangeListener.getConnectStateText(state);
	}

	/**
	 * Binds the nodes to the canvases; plays them when play is true. selected is the canvas to
	 * select, -1 for the first.
	 */
	public void init(Activity activity, List<PlayNode> nodes, int selected, boolean play) {
		bind(nodes);
		// Math.max turns -1 into 0. notify false makes the state listener, not the select
		// listener, hear the selection.
		selectCanvas(Math.max(selected, 0), false);
		if (play) {
			playAll();
		}
	}

	/**
	 * Plays the list from its first page in place of what was shown (append is not used); a single
	 * node gets the whole view. The stream follows each node's DevStreamNo (playMode is the play
	 * screen's own).
	 */
	public void playList(Activity activity, List<PlayNode> nodes, boolean append, int playMode,
						 PlayDoneListener listener) {
		// A pending delayed stop is cancelled so it cannot stop the list started here.
		handler.removeCallbacks(stopTask);
		isRun = true;
		bind(nodes);
		if (nodes.size() == 1) {
			setOnePageOneNum(0);
		}
		playAll();
		// After bind, page is 0, so this selects canvas 0. The listener must not be null, since
		// the next line calls it unconditionally.
		selectCanvas(page * onePageNum, false);
		listener.onDone(new PlayResult());
	}

	/**
	 * Adds the node after those shown (if it is not one of them) and plays it on its canvas.
	 */
	public void playSingle(PlayNode node, int playMode) {
		handler.removeCallbacks(stopTask);
		isRun = true;
		// PlayNode does not override equals, so only the same object counts as already shown.
		int index = nodeList.indexOf(node);
		if (index < 0) {
			index = nodeList.size();
			if (index >= MAX_CANVAS) {
				return;
			}
			nodeList.add(node);
			players[index].bind(node);
		}
		startPlayer(index);
		// The page follows the node's canvas: index 5 with 4 per page gives page 1.
		page = Math.min(index / onePageNum, pageCount() - 1);
		applyPage();
		selectCanvas(index, true);
	}

	private void bind(List<PlayNode> nodes) {
		nodeList = new ArrayList<>(nodes);
		for (int i = 0; i < MAX_CANVAS; i++) {
			// Canvases past the end of the list are bound to null, which closes their sessions.
			players[i].bind(i < nodes.size() ? nodes.get(i) : null);
		}
		page = 0;
		currentIndex = 0;
		applyPage();
	}

	public void setOnePageNum(int num) {
		onePageNum = num;
		// Keeps the selected canvas in view: currentIndex 10 with 4 per page gives page 2, clamped
		// to the last page when fewer nodes exist.
		page = Math.min(currentIndex / num, pageCount() - 1);
		applyPage();
		if (fgPlay != null) {
			fgPlay.checkPageRadio(num);
		}
	}

	/**
	 * One canvas on a page, showing the canvas index.
	 */
	public void setOnePageOneNum(int index) {
		currentIndex = index;
		setOnePageNum(1);
	}

	private int pageCount() {
		int used = Math.min(nodeList.size(), MAX_CANVAS);
		// Ceiling division with a minimum of 1: 5 nodes at 4 per page give (5 + 3) / 4 = 2 pages,
		// and an empty list gives 1.
		return Math.max(1, (used + onePageNum - 1) / onePageNum);
	}

	private void applyPage() {
		for (Player p : players) {
			p.setVisibility(p.index / onePageNum == page ? VISIBLE : GONE);
		}
		if (pageIndicatorView != null) {
			pageIndicatorView.setPage(page, pageCount());
		}
		requestLayout();
		invalidate();
	}

	/**
	 * notify tells the canvas-select listener (newIndex, lastIndex); otherwise the state listener
	 * hears the new canvas's state.
	 */
	public void selectCanvas(int index, boolean notify) {
		int last = currentIndex;
		currentIndex = index;
		for (Player p : players) {
			p.invalidate();
		}
		updateTitle();
		if (notify && canvasSelectListener != null) {
			canvasSelectListener.onDualInt(index, last);
		} else {
			refreshState();
		}
	}

	public void startPlayer(int index) {
		final Player p = players[index];
		if (p.node == null || TextUtils.isEmpty(p.connectInfo.connParm)) {
			return;
		}
		// Closing any earlier session first keeps one canvas from ever holding two handles.
		release(p);
		p.stateHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Reports from a released or replaced session are dropped, because release clears
				// stateHandler and a restart installs a new Handler.
				if (p.stateHandler != this) {
					return;
				}
				p.setState(msg.what);
				// A failed connection holds nothing: play starts it afresh.
				if (msg.what == 3 || msg.what < 0) {
					release(p);
				}
			}
		};
		p.clientHandle = controller.startPlay(p.connectInfo.connParm, p.streamNo, p.stateHandler);
		// The mute follows audio, which bind resets to false, so a freshly bound canvas starts
		// muted.
		controller.setMute(p.clientHandle, !p.audio);
	}

	/**
	 * Stops the canvas's player, then sends an empty message to done (if any).
	 */
	public void stopPlayer(int index, Handler done) {
		Player p = players[index];
		if (p.clientHandle != 0) {
			// Recording is ended through toggleRecord so the listener hears it before the handle
			// closes.
			if (p.recording) {
				toggleRecord(p);
			}
			release(p);
			// State 4 is set after release. done is notified even when nothing was playing.
			p.setState(4);
		}
		if (done != null) {
			done.sendEmptyMessage(0);
		}
	}

	private void release(Player p) {
		if (p.clientHandle == 0) {
			return;
		}
		// A talk session on this handle is ended before the handle closes.
		if (p.clientHandle == talkHandle) {
			setPPT(false);
		}
		// The byte count is added before stopPlay, so getDataCount still includes it afterwards.
		stoppedDataCount += controller.getDataCount(p.clientHandle);
		controller.stopPlay(p.clientHandle);
		p.clientHandle = 0;
		p.stateHandler = null;
	}

	/**
	 * Stops the selected canvas, or plays it again when it is stopped.
	 */
	public void stopCurrent() {
		Player p = players[currentIndex];
		boolean stop = p.clientHandle != 0;
		if (stop) {
			stopPlayer(currentIndex, null);
		} else {
			startPlayer(currentIndex);
		}
		if (stateChangeListener != null && p.node != null) {
			// Reports true when this call stopped the canvas and false when it started it.
			stateChangeListener.onPauseChanged(currentIndex, stop);
		}
	}

	public void stopAll() {
		stopPlaying(false);
	}

	/**
	 * Stops every player; the nodes that were playing become the memory list.
	 */
	private void stopPlaying(boolean resume) {
		memoryNodeList = new ArrayList<>();
		for (Player p : players) {
			if (p.clientHandle != 0) {
				memoryNodeList.add(p.node);
				stopPlayer(p.index, null);
				// Only canvases that had a session get the flag. stopAll passes false, so
				// resumePlay will not restart those canvases.
				p.resume = resume;
			}
		}
	}

	public void playAll() {
		for (Player p : players) {
			if (p.clientHandle == 0) {
				// Canvases on other pages start too; empty ones are skipped by startPlayer.
				startPlayer(p.index);
			}
		}
	}

	/**
	 * stop true: every player stops after delay ms (resumePlay starts them again); false cancels a
	 * stop not yet done.
	 */
	public void scheduleStop(boolean stop, long delay) {
		handler.removeCallbacks(stopTask);
		if (stop) {
			handler.postDelayed(stopTask, delay);
		}
	}

	public void resumePlay() {
		if (!isRun) {
			return;
		}
		for (Player p : players) {
			// The flag is cleared before the restart, so each delayed stop is resumed at most
			// once.
			if (p.resume) {
				p.resume = false;
				startPlayer(p.index);
			}
		}
	}

	/**
	 * show true: the list shown plays again after delay ms; false cancels that.
	 */
	public void showLayout(boolean show, long delay) {
		handler.removeCallbacks(playAllTask);
		if (show) {
			handler.postDelayed(playAllTask, delay);
		}
	}

	public boolean isPlaying() {
		return players[currentIndex].state == 2;
	}

	private String mediaFile(String extension) {
		// a new file in the folder: the media library lists it again when next shown
		MediaListFragment.needsReload = true;
		// The name is the time to the millisecond, then the canvas index, then the extension, for
		// example yyyyMMdd_HHmmss_SSS_3.png for canvas 3. Locale.US keeps the digits ASCII
		// whatever the device language.
		return Constants.mediaPath + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date())
				+ "_" + currentIndex + extension;
	}

	/**
	 * Saves the selected canvas's picture as a PNG file in Constants.mediaPath.
	 */
	public boolean snapshot() {
		long h = players[currentIndex].clientHandle;
		// True only when a session exists and the controller returns 0.
		return h != 0 && controller.snapshot(h, mediaFile(".png")) == 0;
	}

	/**
	 * Starts or stops recording the selected canvas into an mp4 file in Constants.mediaPath; false
	 * when nothing changed.
	 */
	public boolean toggleRecord() {
		return toggleRecord(players[currentIndex]);
	}

	private boolean toggleRecord(Player p) {
		if (p.clientHandle == 0) {
			return false;
		}
		// stopRecord's result is not checked, while a non-zero startRecord result leaves recording
		// unchanged.
		if (p.recording) {
			controller.stopRecord(p.clientHandle);
		} else if (controller.startRecord(p.clientHandle, mediaFile(".mp4")) != 0) {
			return false;
		}
		// The flag flips only after the controller call succeeded, and the listener hears the new
		// value.
		p.recording = !p.recording;
		if (stateChangeListener != null) {
			stateChangeListener.onRecordChanged(p.index, p.recording);
		}
		return true;
	}

	public void toggleSound() {
		setIsAudio(!players[currentIndex].audio);
	}

	public void setIsAudio(boolean audio) {
		Player p = players[currentIndex];
		// The flag is kept even without a session, and startPlayer applies it to the next one.
		p.audio = audio;
		if (p.clientHandle != 0) {
			controller.setMute(p.clientHandle, !audio);
		}
		if (stateChangeListener != null) {
			stateChangeListener.onAudioChanged(currentIndex, !audio);
		}
	}

	public void setMediaStreamType(int type) {
		Player p = players[currentIndex];
		p.streamNo = type;
		if (p.clientHandle != 0) {
			controller.setMediaStreamType(p.clientHandle, type);
		}
	}

	public int getStreamType() {
		Player p = players[currentIndex];
		return p.clientHandle != 0 ? controller.getStreamType(p.clientHandle) : p.streamNo;
	}

	public void ptzControl(int cmd, int speed) {
		long h = players[currentIndex].clientHandle;
		if (h != 0) {
			controller.ptzControl(h, cmd, speed);
		}
	}

	/**
	 * Opens a talk session of talkType on device channel chNo (devices from version 536).
	 */
	public void startTalk(int chNo, int talkType) {
		long h = players[currentIndex].clientHandle;
		if (h != 0 && controller.startTalk(h, chNo, talkType) == 0) {
			talkHandle = h;
		}
	}

	/**
	 * Opens a talk session the way devices below version 536 take it.
	 */
	public void startLegacyTalk() {
		long h = players[currentIndex].clientHandle;
		if (h != 0 && controller.startLegacyTalk(h) == 0) {
			talkHandle = h;
		}
	}

	/**
	 * Push to talk: true while the talk button is held.
	 */
	public void setTalking(boolean on) {
		// Stays false unless a talk session exists, whatever on is.
		talking = on && talkHandle != 0;
		if (talkHandle != 0) {
			controller.setTalking(talkHandle, on);
		}
	}

	public boolean isTalking() {
		return talking;
	}

	/**
	 * false ends the talk session.
	 */
	public void setPPT(boolean on) {
		if (!on && talkHandle != 0) {
			controller.stopTalk(talkHandle);
			talkHandle = 0;
			talking = false;
		}
	}

	public void refreshLayout() {
		applyPage();
	}

	/**
	 * Tells the state listener everything about the selected canvas.
	 */
	public void refreshState() {
		Player p = players[currentIndex];
		PlayStateListener l = stateChangeListener;
		if (l == null || p.node == null) {
			return;
		}
		l.onStateChanged(currentIndex, p.state, stateText(p.state), p.node.ip, p.node.port);
		l.onAudioChanged(currentIndex, !p.audio);
		l.onRecordChanged(currentIndex, p.recording);
		l.onPauseChanged(currentIndex, p.clientHandle == 0);
	}

	/**
	 * The title shows the selected canvas's node.
	 */
	public void updateTitle() {
		PlayNode node = players[currentIndex].node;
		if (titleView != null && node != null) {
			titleView.setText(node.getName());
		}
	}

	public void setTitleView(TextView titleView) {
		this.titleView = titleView;
	}

	public long getDataCount() {
		// Totals the bytes of closed sessions and of live ones.
		long count = stoppedDataCount;
		for (Player p : players) {
			if (p.clientHandle != 0) {
				count += controller.getDataCount(p.clientHandle);
			}
		}
		return count;
	}

	public List<PlayNode> getNodeList() {
		return nodeList;
	}

	public List<PlayNode> getMemoryNodeList() {
		return memoryNodeList;
	}

	public void setFgPlay(PlayFragment fgPlay) {
		this.fgPlay = fgPlay;
	}

	public void setPageIndicatorView(PageIndicatorView pageIndicatorView) {
		this.pageIndicatorView = pageIndicatorView;
		applyPage();
	}

	public void setRefreshListhandler(Handler refreshListhandler) {
		this.refreshListhandler = refreshListhandler;
	}

	public void setShowListener(PlayLayoutListener showListener) {
		this.showListener = showListener;
	}

	public void setStateChangeListener(PlayStateListener stateChangeListener) {
		this.stateChangeListener = stateChangeListener;
	}

	public void setCanvasSelectListener(DualIntListener canvasSelectListener) {
		this.canvasSelectListener = canvasSelectListener;
	}

	public void setIsRun(boolean isRun) {
		this.isRun = isRun;
	}

	public void setIsLand(boolean isLand) {
		this.isLand = isLand;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int cols = (int) Math.sqrt(onePageNum);
		for (Player p : players) {
			// Hidden canvases are measured too; a 1080x720 view with 4 per page gives 540x360
			// canvases.
			p.measure(MeasureSpec.makeMeasureSpec(width / cols, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height / cols, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cols = (int) Math.sqrt(onePageNum);
		int w = (r - l) / cols;
		int h = (b - t) / cols;
		for (Player p : players) {
			// k is the position within the page. With 9 per page, canvas 13 gets k 4, column 1 and
			// row 1, which is the centre cell.
			int k = p.index % onePageNum;
			p.layout(k % cols * w, k / cols * h, (k % cols + 1) * w, (k / cols + 1) * h);
		}
	}
}
