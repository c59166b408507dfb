/*
 * Robolectric tests that drive the signed-in home screen through its playback tab and its media
 * grid, and the image library reached from More. Before each test, setUp resets shared state,
 * empties the media folder on disk, sets MediaListFragment's static reload flag and signs in as
 * the demo user. Those statics and the folder outlive a test, so the order of these steps matters.
 * Time passes either by idling the main looper for a fixed virtual span or, for work finishing off
 * the main thread, by polling with real sleeps until a condition holds. result hands Home the
 * intent its own playback requests would return, and grid, position and open find and open media
 * items by part of their name.
 */
package com.talneto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Player.Source.TDateTime;
import com.Player.Source.TVideoFile;
import com.hyundai.cctv.R;
import com.talneto.entity.Constants;
import com.talneto.entity.PlayNode;
import com.talneto.entity.VideoListResult;
import com.talneto.fragment.MediaListFragment;
import com.talneto.itemadapter.MediaGridAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

/** The playback tab (Home results 3 and 5) and the media library (in Home and from More). */
@RunWith(RobolectricTestRunner.class)
public class PlaybackMediaTest {
	App app;
	AcHome home;

	@Before
	public void setUp() {
		TestSupport.reset();
		app = (App) RuntimeEnvironment.getApplication();
		// Deletes the folder's direct entries so every test starts from an empty media grid; a
		// file left by an earlier test would change the grid counts asserted below.
		for (File f : new File(Constants.mediaPath).listFiles()) {
			f.delete();
		}
		// The flag is static and survives the previous test's activities, so it is set again here
		// so the media list starts out needing a reload.
		MediaListFragment.needsReload = true;
		home = TestSupport.signIn("demo", "demo123");
	}

	/**
	 * Advances the main looper's virtual clock and runs every task due in that span, so minutes of
	 * timed playback pass at once.
	 */
	static void idle(long seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/**
	 * Tries up to 300 times, running pending main-looper tasks and sleeping 10 ms of real time
	 * between checks, which gives other threads about 3 seconds; the final assert fails the test
	 * if the condition never held.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// One idled second lets handlers posted by the click run before the caller inspects the
		// screen.
		idle(1);
	}

	String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Matches the exact name among the app's play nodes; an unknown name fails the test with that
	 * name as its message instead of returning null.
	 */
	PlayNode node(String name) {
		for (PlayNode node : app.getPlayNodes()) {
			if (name.equals(node.getName())) {
				return node;
			}
		}
		throw new AssertionError(name);
	}

	ListView list(int id) {
		return (ListView) home.findViewById(id);
	}

	boolean frameShown() {
		// A frame counts as shown only when the ImageView holds a BitmapDrawable; no drawable, or
		// another kind, reads as not shown.
		return ((ImageView) home.findViewById(R.id.playback_frame)).getDrawable() instanceof BitmapDrawable;
	}

	static TDateTime day(int offset, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		// Calendar.add rolls the month and year, so offset -1 on the first of a month gives the
		// last day of the previous month; the seconds stay at TDateTime's default.
		c.add(Calendar.DAY_OF_MONTH, offset);
		TDateTime t = new TDateTime();
		t.iYear = c.get(Calendar.YEAR);
		// Calendar months start at 0, TDateTime months at 1.
		t.iMonth = c.get(Calendar.MONTH) + 1;
		t.iDay = c.get(Calendar.DAY_OF_MONTH);
		t.iHour = hour;
		t.iMinute = minute;
		return t;
	}

	/** Home's answer to a playback request: 5 one node, 3 a list. */
	void result(int request, Serializable nodes, TDateTime start, TDateTime end, int type,
			Serializable videos) {
		// The extra keys, spelling included, are the ones Home reads back; the videos list may
		// hold null for a node whose recordings Home must search itself.
		Intent data = new Intent().putExtra("playNode", nodes).putExtra("startDateTime", start)
				.putExtra("endTDateTime", end).putExtra("tmpStreamType", type).putExtra("vedioList", videos);
		// Calls onActivityResult directly with RESULT_OK instead of finishing a real child
		// activity, then idles so the playback the result starts can begin.
		home.onActivityResult(request, Activity.RESULT_OK, data);
		idle(1);
	}

	@Test
	public void playbackTabSearchesTheChosenCameraAndPlaysItsRecordingsInTurn() {
		// title2 is the tab holding the playback views; the device list offers four cameras, with
		// Front door first.
		click(home, R.id.title2);
		ListView devices = list(R.id.playback_devices);
		assertEquals(4, devices.getAdapter().getCount());
		assertEquals("Front door", devices.getAdapter().getItem(0));

		// With no device checked, searching only shows a toast.
		click(home, R.id.playback_search);
		assertEquals(app.getString(R.string.playback_choose_device), ShadowToast.getTextOfLatestToast());

		devices.setItemChecked(0, true);
		click(home, R.id.playback_search);
		ListView records = list(R.id.playback_records);
		// Two recordings are found for Front door; the first row becomes checked and starts
		// playing at once.
		assertEquals(2, records.getAdapter().getCount());
		assertTrue(((String) records.getAdapter().getItem(0)).startsWith("Front door"));
		assertEquals(app.getString(R.string.playing), text(home, R.id.playback_state));
		assertTrue(frameShown());
		assertEquals(0, records.getCheckedItemPosition());

		idle(5 * 60); // the first recording (08:00-08:05) ends, the second one plays
		assertEquals(1, records.getCheckedItemPosition());
		assertEquals(app.getString(R.string.playing), text(home, R.id.playback_state));
		// 61 more seconds outlast the second recording, and with no row after it playback stops.
		idle(61);
		assertEquals(app.getString(R.string.stop), text(home, R.id.playback_state));

		// Clicking a row plays that recording again.
		records.performItemClick(null, 0, 0);
		idle(1);
		assertEquals(app.getString(R.string.playing), text(home, R.id.playback_state));

		// the range comes from DateTimeDialog (it opens at the current minute)
		click(home, R.id.playback_end);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(1);
		TDateTime today = day(0, 0, 0);
		String end = text(home, R.id.playback_end);
		// Only the date prefix and the ":00" suffix are checked, because the hour and minute
		// depend on when the test runs.
		assertTrue(end, end.startsWith(String.format("%04d-%02d-%02d", today.iYear, today.iMonth, today.iDay)) && end.endsWith(":00"));
	}

	@Test
	public void homeResultsPlayValidNodesAndGivenLists_refuseInvalidOnes_andSayWhenNoneIsFound() {
		// "My home" is a directory node, not a camera: request 5 refuses it, sets no record list
		// and shows no frame.
		PlayNode directory = node("My home");
		result(5, directory, day(0, 0, 0), day(0, 23, 59), 0, null);
		assertEquals(app.getString(R.string.playback_invalid_node), text(home, R.id.playback_state));
		assertNull(list(R.id.playback_records).getAdapter());
		assertFalse(frameShown());

		// Yesterday's search for Garden finds nothing, which gives an empty adapter, not a null
		// one, and the no-records message.
		result(5, node("Garden"), day(-1, 0, 0), day(-1, 23, 59), 0, null);
		assertEquals(app.getString(R.string.playback_no_records), text(home, R.id.playback_state));
		assertEquals(0, list(R.id.playback_records).getAdapter().getCount());

		// alarm recordings of two cameras; the first one's list is given, the second is searched
		TVideoFile given = new TVideoFile();
		given.tStartTime = day(0, 1, 0);
		given.tEndTime = day(0, 1, 1);
		VideoListResult first = new VideoListResult();
		first.multiData = new ArrayList<>(Arrays.asList(given));
		// Request 3 carries a list of nodes with stream type 2; the videos list lines up with the
		// nodes, so Front door uses the given file and Garden, paired with null, is searched.
		result(3, new ArrayList<>(Arrays.asList(node("Front door"), node("Garden"))), day(0, 0, 0), day(0, 23, 59), 2,
				new ArrayList<>(Arrays.asList(first, null)));
		ListView records = list(R.id.playback_records);
		assertEquals(2, records.getAdapter().getCount());
		// A row starts with the node name and two spaces, followed by the start time beginning
		// with its four-digit year.
		assertTrue(((String) records.getAdapter().getItem(0)).contains("Front door  " + String.format("%04d", given.tStartTime.iYear)));
		// Garden's row comes from the search, whose recording starts at 10:15:00.
		assertTrue(((String) records.getAdapter().getItem(1)).contains("Garden") && ((String) records.getAdapter().getItem(1)).contains("10:15:00"));
		assertEquals(app.getString(R.string.playing), text(home, R.id.playback_state));
		assertTrue(frameShown());
	}

	/** Waits for the grid of the media list in the activity. */
	GridView grid(Activity activity, int count) throws InterruptedException {
		GridView grid = (GridView) activity.findViewById(R.id.menu_gridView);
		// Passes once an adapter exists with exactly the expected count; a count of 0 passes as
		// soon as any adapter is set.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == count);
		return grid;
	}

	int position(GridView grid, String part) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Names come from the static MediaListFragment.mediaItems, not from the grid's
			// adapter, so the index found is valid only while those items follow the grid's order;
			// the first name containing the part wins.
			if (MediaListFragment.mediaItems.get(i).name.contains(part)) {
				return i;
			}
		}
		throw new AssertionError(part);
	}

	Intent open(GridView grid, String part) {
		grid.performItemClick(null, position(grid, part), 0);
		// The started intent is read from home, so this suits only grids that live in home.
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void mediaTabShowsWhatTheLiveViewSaved_andOpensEachKind() throws Exception {
		// From the Front door live view, a snapshot and a recording made over two idled seconds
		// leave one .png and one .mp4 in the media folder.
		home.playNode(node("Front door"));
		idle(1);
		click(home, R.id.btn_snap);
		click(home, R.id.btn_record);
		idle(2);
		click(home, R.id.btn_record);
		// The folder was emptied in setUp, so this .mp4 is the only one; its copy, with "_new" in
		// the name, makes a third media file.
		File recording = new File(Constants.mediaPath).listFiles((d, n) -> n.endsWith(".mp4"))[0];
		Files.copy(recording.toPath(), new File(Constants.mediaPath + "clip_new.mp4").toPath());

		click(home, R.id.title4);
		GridView grid = grid(home, 3);
		// The grid appears before the .png thumbnail is set, so the test waits separately for the
		// thumbnail.
		waitFor(() -> MediaListFragment.mediaItems.get(position(grid, ".png")).thumbnail != null);

		Intent image = open(grid, ".png");
		assertEquals(AcImageView.class.getName(), image.getComponent().getClassName());
		Activity viewer = Robolectric.buildActivity(AcImageView.class, image).setup().get();
		assertNotNull(((BitmapDrawable) ((ImageView) viewer.findViewById(R.id.media_image)).getDrawable()).getBitmap());

		// The recording opens AcVideoPlayback with its path in "fileName"; idle(0) runs pending
		// tasks without moving the clock, and five idled seconds later playback has stopped.
		Intent video = open(grid, recording.getName());
		assertEquals(AcVideoPlayback.class.getName(), video.getComponent().getClassName());
		assertEquals(recording.getPath(), video.getStringExtra("fileName"));
		Activity player = Robolectric.buildActivity(AcVideoPlayback.class, video).setup().get();
		idle(0);
		assertEquals(app.getString(R.string.playing), text(player, R.id.video_state));
		assertTrue(((ImageView) player.findViewById(R.id.video_frame)).getDrawable() instanceof BitmapDrawable);
		idle(5);
		assertEquals(app.getString(R.string.stop), text(player, R.id.video_state));

		Intent video2 = open(grid, "_new");
		// A name containing "_new" opens AcVideoPlayback2 instead.
		assertEquals(AcVideoPlayback2.class.getName(), video2.getComponent().getClassName());
		Activity player2 = Robolectric.buildActivity(AcVideoPlayback2.class, video2).setup().get();
		idle(0);
		assertEquals(app.getString(R.string.playing), text(player2, R.id.video_state));
	}

	@Test
	public void mediaTabListsFilesAddedAndDeletedElsewhere() throws Exception {
		home.playNode(node("Front door"));
		idle(1);
		click(home, R.id.btn_snap);
		click(home, R.id.title4);
		grid(home, 1);
		// After a second snapshot from the live tab, the media grid grows from 1 to 2 items, so
		// the tab rereads the folder on return.
		click(home, R.id.title1);
		click(home, R.id.btn_snap);
		click(home, R.id.title4);
		grid(home, 2);

		click(home, R.id.title6);
		click(home, R.id.rl_image);
		Activity library = Robolectric.buildActivity(AcImageResource.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		GridView other = grid(library, 2);
		MediaGridAdapter adapter = (MediaGridAdapter) other.getAdapter();
		// The checkbox lives in a freshly built item view; clicking it marks the item in the
		// adapter before menu_btn1 deletes it.
		adapter.getView(0, null, other).findViewById(R.id.media_check).performClick();
		click(library, R.id.menu_btn1);
		// The grid gets a new adapter after deleting, so the wait needs a different adapter
		// holding one item.
		waitFor(() -> other.getAdapter() != adapter && other.getAdapter().getCount() == 1);
		library.finish();

		click(home, R.id.title4);
		GridView grid = grid(home, 1);
		Intent image = open(grid, ".png");
		File left = new File(Constants.mediaPath).listFiles()[0];
		// The "position" extra of the opened image points at the single file still on disk.
		assertEquals(left.getPath(), MediaListFragment.mediaItems.get(image.getIntExtra("position", -1)).path);
	}

	@Test
	public void imageRowOfMore_withoutFolderOrEmptyDeletesNothing_elseOnlyTheSelectedFiles() throws Exception {
		click(home, R.id.title6);
		click(home, R.id.rl_image);
		// This one intent is reused to build three AcImageResource instances below.
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(AcImageResource.class.getName(), next.getComponent().getClassName());
		// a file where the media folder should be: the folder can't be made, and delete finds nothing
		File folder = new File(Constants.mediaPath);
		// Replaces the media folder with a plain file; both calls must succeed or the case is not
		// set up.
		assertTrue(folder.delete() && folder.createNewFile());
		Activity noFolder = Robolectric.buildActivity(AcImageResource.class, next).setup().get();
		// The literal is the toast text the activity shows when it can't make the folder; deleting
		// then finds nothing selected.
		waitFor(() -> "无法创建访问SD卡内容".equals(ShadowToast.getTextOfLatestToast()));
		click(noFolder, R.id.menu_btn1);
		assertEquals(app.getString(R.string.tips_select), ShadowToast.getTextOfLatestToast());
		// Restores a real, empty folder for the rest of the test.
		assertTrue(folder.delete() && folder.mkdirs());

		Activity empty = Robolectric.buildActivity(AcImageResource.class, next).setup().get();
		grid(empty, 0);
		// An empty folder gives an empty grid and the none_files toast.
		assertEquals(app.getString(R.string.none_files), ShadowToast.getTextOfLatestToast());

		for (String name : new String[] { "a.png", "b.png", "c_new.mp4" }) {
			// One-byte files: contents that don't decode as images or video still appear in the
			// grid by name.
			Files.write(new File(Constants.mediaPath + name).toPath(), new byte[] { 1 });
		}
		Activity library = Robolectric.buildActivity(AcImageResource.class, next).setup().get();
		GridView grid = grid(library, 3);
		// Delete with nothing checked only shows tips_select and removes no file.
		click(library, R.id.menu_btn1);
		assertEquals(app.getString(R.string.tips_select), ShadowToast.getTextOfLatestToast());

		MediaGridAdapter adapter = (MediaGridAdapter) grid.getAdapter();
		CheckBox check = (CheckBox) adapter.getView(position(grid, "b.png"), null, grid).findViewById(R.id.media_check);
		check.performClick();
		// selected[1] being set shows that b.png sits at index 1, between a.png and c_new.mp4.
		assertTrue(adapter.selected[1]);
		click(library, R.id.menu_btn1);
		// Only the checked file is deleted: the new adapter holds 2 items, b.png is gone and a.png
		// remains.
		waitFor(() -> grid.getAdapter() != adapter && grid.getAdapter().getCount() == 2);
		assertEquals(app.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
		assertFalse(new File(Constants.mediaPath + "b.png").exists());
		assertTrue(new File(Constants.mediaPath + "a.png").exists());
	}
}
