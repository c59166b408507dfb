/*
 * Drives recorded-video playback through the app's PlaybackController. The search button, or
 * Home's calls, set nodes; startPlayback builds the parallel lists records and recordNodes, and
 * play(i) starts one handle. That handle's StateHandler moves on to the next recording at state 4,
 * while frameTask polls frames as long as playing is true. Anything that touches views goes
 * through whenReady, which queues it in pending until onViewCreated. stop() is the single
 * teardown, called before every play and when the view is destroyed.
 */
package com.talneto.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.Player.Source.TDateTime;
import com.Player.Source.TVideoFile;
import com.talneto.App;
import com.talneto.design.component.DateTimeDialog;
import com.talneto.entity.PlayNode;
import com.talneto.entity.VideoListResult;
import com.hyundai.cctv.R;
import com.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import lib.player.core.PlaybackController;

/**
 * Playback tab: the user checks cameras of the account, picks a time range (DateTimeDialog, today
 * by default) and searches; the recordings the devices hold in that range are listed and played one
 * after another through the app's player (tapping one plays it). Home hands over its results 3 and 5
 * through setNodes/startPlayback and isNodeValid/playVideo; what arrives before the view is built
 * runs when it is.
 */
public class PlaybackFragment extends Fragment {

	private SlidingMenu slidingMenu;
	private View rootView;
	private ListView deviceList, recordList;
	private Button startButton, endButton;
	private ImageView frameView;
	private TextView stateView;
	private PlaybackController controller;
	/**
	 * Kept in the same order as the rows of deviceList, so checked row i is cameras index i.
	 */
	private List<PlayNode> cameras = new ArrayList<PlayNode>();
	/**
	 * The nodes startPlayback works on; setNodes always replaces this with a copy.
	 */
	private List<PlayNode> nodes = new ArrayList<PlayNode>();
	// The recordings found, in play order, and the node each one belongs to.
	private List<TVideoFile> records = new ArrayList<TVideoFile>();
	private List<PlayNode> recordNodes = new ArrayList<PlayNode>();
	/**
	 * Work that arrived before the view existed; onViewCreated runs it in order.
	 */
	private List<Runnable> pending = new ArrayList<Runnable>();
	/**
	 * By default the range is the whole of today, 00:00:00 to 23:59:59.
	 */
	private TDateTime startTime = time(0, 0, 0), endTime = time(23, 59, 59);
	/**
	 * Index into records of the recording being played, or -1 before the first play. State 4 moves
	 * on from it.
	 */
	private int current = -1;
	/**
	 * The controller's handle for the running play; 0 means nothing runs, which stop relies on.
	 */
	private long handle;
	/**
	 * Set at state 2 and cleared by stop; frameTask reposts itself only while this is true.
	 */
	private boolean playing;
	private Handler frameHandler = new Handler();
	/**
	 * Only the handler made by the latest play acts on messages; stop sets this to null, which
	 * silences all of them.
	 */
	private StateHandler stateHandler;

	public void setSlidingMenu(SlidingMenu slidingMenu) {
		this.slidingMenu = slidingMenu;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Fetched again on each view creation, from the App.
		controller = ((App) getActivity().getApplicationContext()).getPlaybackController();
		if (rootView == null) {
			initView(inflater, container);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		// The account's cameras, read again each time: the node list is filled at sign-in.
		cameras.clear();
		List<String> names = new ArrayList<String>();
		for (PlayNode node : ((App) getActivity().getApplicationContext()).getPlayNodes()) {
			// Lists only cameras that have node data, the same condition isNodeValid checks.
			if (node.node != null && node.isCamera()) {
				cameras.add(node);
				names.add(node.getName());
			}
		}
		// A new adapter is made from names, which runs parallel to cameras.
		deviceList.setAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_multiple_choice, names));
		// The buttons show the range kept in startTime and endTime, even when the view is rebuilt.
		showRange();
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Copies the queue and clears it first, so a runnable that queues more work does not
		// change the list being iterated.
		List<Runnable> toRun = new ArrayList<Runnable>(pending);
		pending.clear();
		for (Runnable runnable : toRun) {
			runnable.run();
		}
	}

	@Override
	public void onDestroyView() {
		// Stops the play first, so the controller's handle and the frame polling do not outlive
		// the views they update.
		stop();
		super.onDestroyView();
	}

	private void initView(LayoutInflater inflater, ViewGroup container) {
		rootView = inflater.inflate(R.layout.playback, container, false);
		deviceList = (ListView) rootView.findViewById(R.id.playback_devices);
		recordList = (ListView) rootView.findViewById(R.id.playback_records);
		startButton = (Button) rootView.findViewById(R.id.playback_start);
		endButton = (Button) rootView.findViewById(R.id.playback_end);
		frameView = (ImageView) rootView.findViewById(R.id.playback_frame);
		stateView = (TextView) rootView.findViewById(R.id.playback_state);
		rootView.findViewById(R.id.menu_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (slidingMenu != null) {
					slidingMenu.toggle();
				}
			}
		});
		startButton.setOnClickListener(new RangeClickListener(true));
		endButton.setOnClickListener(new RangeClickListener(false));
		rootView.findViewById(R.id.playback_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<PlayNode> checked = new ArrayList<PlayNode>();
				for (int i = 0; i < cameras.size(); i++) {
					if (deviceList.isItemChecked(i)) {
						checked.add(cameras.get(i));
					}
				}
				if (checked.isEmpty()) {
					message(R.string.playback_choose_device);
				} else if (key(startTime) >= key(endTime)) {
					message(R.string.playback_bad_range);
				} else {
					setNodes(checked);
					// No given lists are passed, so every checked camera is searched. Type 0 falls
					// under "other" and finds recordings of all types.
					startPlayback(startTime, endTime, 0, null);
				}
			}
		});
		recordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position matches records because the rows were built from records in the same
				// order.
				play(position);
			}
		});
	}

	/**
	 * A camera with connection data can be played back; it becomes the node playVideo plays.
	 * Anything else is refused with a message.
	 */
	public boolean isNodeValid(PlayNode node) {
		// Refuses null nodes, nodes without node data or connecParams, non-cameras and nodes with
		// isPlayAll set.
		if (node == null || node.node == null || !node.isCamera() || node.isPlayAll
				|| TextUtils.isEmpty(node.connecParams)) {
			// Home may call this before the tab's view exists, so the message waits for the view.
			whenReady(new Runnable() {
				@Override
				public void run() {
					message(R.string.playback_invalid_node);
				}
			});
			return false;
		}
		// The accepted node replaces whatever a search had set before.
		setNodes(Collections.singletonList(node));
		return true;
	}

	public void setNodes(List<PlayNode> nodes) {
		// Copied, so later changes to the caller's list do not reach nodes.
		this.nodes = new ArrayList<PlayNode>(nodes);
	}

	/**
	 * Plays the recordings of the node isNodeValid accepted: those in vedioList, or when it holds
	 * none, those the device finds between start and end (type 1 timed, 2 alarm, other all).
	 */
	public void playVideo(TDateTime start, TDateTime end, int type, VideoListResult vedioList) {
		// The list is wrapped so that entry 0 pairs with node 0, the single node isNodeValid set.
		startPlayback(start, end, type, vedioList == null ? null : Collections.singletonList(vedioList));
	}

	/**
	 * Lists and plays the recordings of each node set by setNodes: entry i of vedioList is node
	 * i's list; a node without one is searched between start and end. None found says so.
	 */
	public void startPlayback(final TDateTime start, final TDateTime end, final int type,
			final List<VideoListResult> vedioList) {
		// Stored at once, so showRange in the runnable shows this range even when the run waits
		// for the view.
		startTime = start;
		endTime = end;
		whenReady(new Runnable() {
			@Override
			public void run() {
				// The running play is stopped before records and recordNodes are rebuilt, because
				// its StateHandler indexes them through current.
				stop();
				records.clear();
				recordNodes.clear();
				for (int i = 0; i < nodes.size(); i++) {
					PlayNode node = nodes.get(i);
					// Lists are paired with nodes by index. When vedioList is shorter than nodes,
					// the nodes past its end are searched.
					VideoListResult given = vedioList != null && i < vedioList.size() ? vedioList.get(i) : null;
					// A given list that is non-null but empty yields no records for that node,
					// with no search.
					List<TVideoFile> files = given != null && given.multiData != null ? given.multiData
							: controller.searchRecords(node.connecParams, start, end, type);
					for (TVideoFile file : files) {
						records.add(file);
						recordNodes.add(node);
					}
				}
				showRange();
				List<String> lines = new ArrayList<String>();
				// Each row is the node's name, then the start and end, one row per recording, at
				// the same index as records.
				for (int i = 0; i < records.size(); i++) {
					lines.add(recordNodes.get(i).getName() + "  " + format(records.get(i).tStartTime)
							+ " - " + format(records.get(i).tEndTime));
				}
				recordList.setAdapter(new ArrayAdapter<String>(getActivity(),
						android.R.layout.simple_list_item_single_choice, lines));
				// Single choice mode lets play's setItemChecked mark the row that is playing.
				recordList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				// With nothing found, the last frame is cleared so no earlier recording stays on
				// screen.
				if (records.isEmpty()) {
					frameView.setImageBitmap(null);
					message(R.string.playback_no_records);
				} else {
					play(0);
				}
			}
		});
	}

	private void play(int index) {
		// Stops the previous handle first, so only one play runs at a time.
		stop();
		// Set before the start, so a state 4 arriving for this play advances from the right index.
		current = index;
		recordList.setItemChecked(index, true);
		// Each play gets a new handler object, so messages still queued for the previous play fail
		// the identity check in handleMessage.
		stateHandler = new StateHandler();
		handle = controller.startPlayback(recordNodes.get(index).connecParams, records.get(index),
				stateHandler);
	}

	private void stop() {
		// Clearing playing stops frameTask from reposting, and removeCallbacks drops a run that is
		// already queued.
		playing = false;
		frameHandler.removeCallbacks(frameTask);
		stateHandler = null;
		// The check skips stopPlay when nothing runs; resetting the handle to 0 keeps a second
		// stop from stopping it twice.
		if (handle != 0) {
			controller.stopPlay(handle);
			handle = 0;
		}
	}

	/** Runs now when the view is shown, else as soon as it is (Home switches the tab first). */
	private void whenReady(Runnable runnable) {
		// Both a fragment attached to its activity and a created view are required, because the
		// runnables touch the views.
		if (isAdded() && getView() != null) {
			runnable.run();
		} else {
			pending.add(runnable);
		}
	}

	/**
	 * The message shows both in the state line and as a toast.
	 */
	private void message(int resId) {
		stateView.setText(resId);
		Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
	}

	private Runnable frameTask = new Runnable() {
		@Override
		public void run() {
			Bitmap frame = controller.getFrame(handle);
			if (frame != null) {
				frameView.setImageBitmap(frame);
			}
			if (playing) {
				// Polls every 100 ms, about ten frames a second. A null frame leaves the previous
				// image showing.
				frameHandler.postDelayed(this, 100);
			}
		}
	};

	/** The states of one play; those of a play already stopped are dropped. */
	@SuppressLint("HandlerLeak")
	class StateHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Messages from a play that was stopped or replaced are ignored.
			if (this != stateHandler) {
				return;
			}
			// These codes are the states PlayStateListener describes: 1 connecting, 2 playing, 4
			// stopped.
			if (msg.what == 1) {
				stateView.setText(R.string.connecting);
			} else if (msg.what == 2) {
				playing = true;
				stateView.setText(R.string.playing);
				// Frame polling starts only when playing begins, not when connecting.
				frameHandler.post(frameTask);
			} else if (msg.what == 4) {
				// The recording has ended: the next one plays.
				if (current + 1 < records.size()) {
					play(current + 1);
				} else {
					stop();
					stateView.setText(R.string.stop);
				}
			} else {
				// Every other code ends the play; -101 and -102 get their own texts, and all the
				// rest share connect_fail.
				stop();
				stateView.setText(msg.what == -101 ? R.string.usererro
						: msg.what == -102 ? R.string.passworderro : R.string.connect_fail);
			}
		}
	}

	class RangeClickListener implements View.OnClickListener {
		private boolean isStart;

		RangeClickListener(boolean isStart) {
			this.isStart = isStart;
		}

		@Override
		public void onClick(View v) {
			new DateTimeDialog(getActivity(), new DateTimeDialog.OnDateTimeSetListener() {
				@Override
				public void onDateTimeSet(int year, int month, int day, int hour, int minute) {
					// Second is set to 0, and the dialog's date replaces the today's date that
					// time() filled in.
					TDateTime time = time(hour, minute, 0);
					time.iYear = year;
					time.iMonth = month;
					time.iDay = day;
					if (isStart) {
						startTime = time;
					} else {
						endTime = time;
					}
					// Only the buttons change; a new search is needed before the new range is
					// used.
					showRange();
				}
			}).show();
		}
	}

	private void showRange() {
		startButton.setText(format(startTime));
		endButton.setText(format(endTime));
	}

	/** Today at the given time. */
	private static TDateTime time(int hour, int minute, int second) {
		Calendar calendar = Calendar.getInstance();
		TDateTime time = new TDateTime();
		time.iYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so adding 1 gives 1 for January, the numbering format and
		// key expect.
		time.iMonth = calendar.get(Calendar.MONTH) + 1;
		time.iDay = calendar.get(Calendar.DAY_OF_MONTH);
		time.iHour = hour;
		time.iMinute = minute;
		time.iSecond = second;
		return time;
	}

	private static long key(TDateTime t) {
		// Packs the fields as decimal digits, two for each field after the year, so numeric order
		// equals time order. For example, month 3, day 7 at 08:30:05 ends in ...0307083005. The
		// long arithmetic is needed because the year times 10^10 overflows an int.
		return ((((t.iYear * 100L + t.iMonth) * 100 + t.iDay) * 100 + t.iHour) * 100 + t.iMinute) * 100 + t.iSecond;
	}

	private static String format(TDateTime t) {
		// Zero-padded, so hour 8, minute 5 and second 0 read as 08:05:00.
		return String.format("%04d-%02d-%02d %02d:%02d:%02d", t.iYear, t.iMonth, t.iDay, t.iHour, t.iMinute,
				t.iSecond);
	}
}
