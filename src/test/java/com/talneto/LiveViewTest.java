/*
 * Drives the live tab end to end under Robolectric. Each test signs in through TestSupport and
 * takes Home's first fragment and its layout. It then acts through view clicks, touch events,
 * activity results and configuration changes. It checks canvas text, visibility, button images,
 * saved media files and the per-device logs StubCloud keeps. Work posted to the main looper only
 * runs when that looper is idled, so every acting helper idles afterwards, and waitFor polls for
 * replies produced on other threads.
 */
package com.talneto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Player.web.websocket.StubCloud;
import com.cloudservice.MyClass0621PayYunServiceActivity;
import com.hyundai.cctv.R;
import com.talneto.design.AlarmBubbleDialog;
import com.talneto.design.OptionsDialog;
import com.talneto.entity.Constants;
import com.talneto.entity.PlayLayout;
import com.talneto.entity.PlayNode;
import com.talneto.fragment.PlayFragment;
import com.talneto.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The live tab (PlayFragment with PlayLayout) reached from sign-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {
	/**
	 * Keys into StubCloud.device. As the talk test's logs show, Front door's commands land on NVR
	 * and Garden's on IPC.
	 */
	static final String NVR = "192.168.1.10", IPC = "192.168.1.20";
	App app;
	AcHome home;
	PlayFragment play;
	PlayLayout layout;

	@Before
	public void setUp() {
		// Shared test state is reset before any sign-in, so each test starts from the same stub
		// cloud and app data.
		TestSupport.reset();
		app = (App) RuntimeEnvironment.getApplication();
		// Clears the preferences file named after PlayFragment. A page count saved by one test
		// then cannot leak into the next, and the restart test starts from DEFAULT_PAGE_NUM.
		app.getSharedPreferences(PlayFragment.class.getName(), 0).edit().clear().commit();
		// Granted up front so the talk test is never stopped by a permission prompt.
		shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
		startHome();
	}

	/**
	 * Also simulates a restart. Calling it again signs in afresh and rebinds home, play and layout
	 * to the new instances, so references taken earlier must not be reused.
	 */
	void startHome() {
		home = TestSupport.signIn("demo", "demo123");
		// Index 0 of Home's fragment list must be the live tab; the cast fails the test if that
		// order changes.
		play = (PlayFragment) home.fragments.get(0);
		layout = play.getPlayLayout();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for work done off the main thread and its answer on it. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls up to 300 times with 10 ms sleeps, about three seconds, idling the main looper
		// each round so replies posted from other threads get delivered. The final assert fails
		// the test on timeout instead of returning quietly.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	PlayNode node(String name) {
		for (PlayNode node : app.getPlayNodes()) {
			if (name.equals(node.getName())) {
				return node;
			}
		}
		// An unknown name fails the test with the name as message rather than returning null.
		throw new AssertionError(name);
	}

	void click(int id) {
		// performClick runs the listener synchronously; the idle afterwards flushes anything the
		// listener posted.
		home.findViewById(id).performClick();
		idle();
	}

	void touch(int id, int action) {
		long now = SystemClock.uptimeMillis();
		// Sends a single-pointer event at (1,1) with no meta state. Down and up go in separate
		// calls so a test can assert the pressed state between them.
		home.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
		idle();
	}

	/**
	 * A canvas shows the node name, a newline, then its status string, which is the form the
	 * assertions compare against.
	 */
	String canvas(int index) {
		return layout.players[index].getText().toString();
	}

	String text(int id) {
		return app.getString(id);
	}

	/**
	 * Counts the canvases that are VISIBLE, which equals the page split in use.
	 */
	int visibleCanvases() {
		int n = 0;
		for (View canvas : layout.players) {
			n += canvas.getVisibility() == View.VISIBLE ? 1 : 0;
		}
		return n;
	}

	int image(int id) {
		// Returns the resource id the button's drawable was created from, so an on or off icon can
		// be compared as an id.
		return shadowOf(((ImageButton) home.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	List<File> media(String part) {
		List<File> files = new ArrayList<>();
		// Only non-empty files whose name contains the fragment are counted, so a capture that
		// left an empty file does not count as saved. The media folder must already exist.
		for (File f : new File(Constants.mediaPath).listFiles()) {
			if (f.getName().contains(part) && f.length() > 0) {
				files.add(f);
			}
		}
		return files;
	}

	void rotate(int orientation) {
		// The current configuration is copied so that only the orientation differs. The activity's
		// handler is then called directly instead of recreating the activity, so home and its
		// views stay the same objects.
		Configuration config = new Configuration(home.getResources().getConfiguration());
		config.orientation = orientation;
		home.onConfigurationChanged(config);
		idle();
	}

	@Test
	public void liveTabPlaysOneAndAList_withItsTools() {
		home.playNode(node("Front door"));
		idle();
		assertEquals("Front door\n" + text(R.string.playing), canvas(0));
		assertEquals("Front door", ((TextView) home.findViewById(R.id.tv_title)).getText().toString());

		// Four nodes fill four canvases in list order. In the stub Garage fails to connect while
		// the others play, and the split follows the list size.
		home.playNodeListAndShow(new ArrayList<>(Arrays.asList(node("Front door"), node("Back yard"),
				node("Garden"), node("Garage"))));
		idle();
		assertEquals("Garden\n" + text(R.string.playing), canvas(2));
		assertEquals("Garage\n" + text(R.string.connect_fail), canvas(3));
		assertEquals(4, visibleCanvases());
		// The page buttons change how many canvases are shown: 9, then 1.
		click(R.id.liveview_page_nine_img);
		assertEquals(9, visibleCanvases());
		click(R.id.liveview_page_one_img);
		assertEquals(1, visibleCanvases());

		// Counts are taken before acting so the checks hold whatever files already exist. One
		// snapshot adds a png; two record clicks start and stop one mp4.
		int images = media(".png").size(), videos = media("mp4").size();
		click(R.id.btn_snap);
		assertEquals(images + 1, media(".png").size());
		click(R.id.btn_record);
		click(R.id.btn_record);
		assertEquals(videos + 1, media("mp4").size());

		// Sound starts on, shown by the _h icon, and one click turns it off.
		assertEquals(R.drawable.playview_cloud_sound_h, image(R.id.playview_cloud_sound));
		click(R.id.playview_cloud_sound);
		assertEquals(R.drawable.playview_cloud_sound, image(R.id.playview_cloud_sound));

		// Stop acts only on the selected canvas, 0 here, so Back yard keeps playing. Stop all
		// first stops the rest, and a second press starts them all again.
		click(R.id.playview_cloud_stop);
		assertEquals("Front door\n" + text(R.string.stop), canvas(0));
		assertEquals("Back yard\n" + text(R.string.playing), canvas(1));
		click(R.id.playview_cloud_stop_all);
		assertEquals("Back yard\n" + text(R.string.stop), canvas(1));
		click(R.id.playview_cloud_stop_all);
		assertEquals("Front door\n" + text(R.string.playing), canvas(0));
		assertEquals("Back yard\n" + text(R.string.playing), canvas(1));

		View menu = home.findViewById(R.id.menu_layout);
		// Landscape hides the menu, and the hide button toggles it. Portrait shows it again, and
		// canvas 2 keeps playing through both rotations.
		rotate(Configuration.ORIENTATION_LANDSCAPE);
		assertEquals(View.GONE, menu.getVisibility());
		click(R.id.btn_hide_menu);
		assertEquals(View.VISIBLE, menu.getVisibility());
		click(R.id.btn_hide_menu);
		assertEquals(View.GONE, menu.getVisibility());
		rotate(Configuration.ORIENTATION_PORTRAIT);
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertEquals("Garden\n" + text(R.string.playing), canvas(2));
	}

	@Test
	public void pageCountIsSavedAndComesBackAfterARestart() {
		// Starts from the default split because setUp cleared the saved preferences. After
		// finishing Home and signing in again, 16 canvases and the checked sixteen button must
		// come back.
		assertEquals(PlayFragment.DEFAULT_PAGE_NUM, visibleCanvases());
		click(R.id.liveview_page_sixteen_img);
		home.finish();
		startHome();
		assertEquals(16, visibleCanvases());
		assertTrue(((RadioButton) home.findViewById(R.id.liveview_page_sixteen_img)).isChecked());
	}

	@Test
	public void streamSwitchesInPlaceWhilePlaying_elseRestartsWithTheStreamOfTheButton() {
		home.playNode(node("Front door"));
		idle();
		// The stream panel is opened first. While playing, high sets stream type 0 and clear sets
		// 1 in place.
		click(R.id.playview_cloud_stream);
		click(R.id.quality_high);
		assertEquals(0, layout.getStreamType());
		click(R.id.quality_clear);
		assertEquals(1, layout.getStreamType());

		// After a stop, a quality button reconnects with DevStreamNo equal to that button's
		// stream, 1 for clear and 0 for high, and the layout's stream type follows.
		click(R.id.playview_cloud_stop);
		click(R.id.quality_clear);
		assertTrue(layout.players[0].connectInfo.connParm.contains("DevStreamNo=1"));
		assertEquals("Front door\n" + text(R.string.playing), canvas(0));
		assertEquals(1, layout.getStreamType());
		click(R.id.playview_cloud_stop);
		click(R.id.quality_high);
		assertTrue(layout.players[0].connectInfo.connParm.contains("DevStreamNo=0"));
		assertEquals(0, layout.getStreamType());
	}

	@Test
	public void ptzPressAndReleaseReachTheDeviceAtTheSavedSpeed() {
		// Stores the PTZ speed that the live tab reads; 7 must appear as the second value of every
		// non-zero logged command.
		SpUtil.putInt(app, "progresslength", 7);
		home.playNode(node("Front door"));
		idle();
		// Opening PTZ shows its panel and leaves a single canvas visible.
		click(R.id.playview_cloud_ptz);
		assertEquals(View.VISIBLE, home.findViewById(R.id.layoutPTZ).getVisibility());
		assertEquals(1, visibleCanvases());
		// Each press logs a command carrying the saved speed and each release logs [0, 0]. Focus
		// is pressed but never released here; closing the panel sends the stop that becomes the
		// fourth entry.
		touch(R.id.btn_up, MotionEvent.ACTION_DOWN);
		touch(R.id.btn_up, MotionEvent.ACTION_UP);
		touch(R.id.btn_foucos_add, MotionEvent.ACTION_DOWN);
		click(R.id.playview_cloud_ptz);
		List<int[]> log = StubCloud.device(NVR).ptzLog;
		assertEquals("[[9, 7], [0, 0], [7, 7], [0, 0]]", Arrays.deepToString(log.toArray()));
	}

	@Test
	public void talkTakesTheLegacyPathBelow536_elseTheTalkTypeOfTheDevice() throws Exception {
		home.playNode(node("Front door"));
		idle();
		// Front door's device takes the legacy path, which is logged off the main thread, hence
		// waitFor. Holding the talk button talks, releasing it goes silent, and closing talk
		// stops.
		click(R.id.playview_cloud_talk);
		List<String> nvrLog = StubCloud.device(NVR).talkLog;
		waitFor(() -> nvrLog.contains("legacy"));
		touch(R.id.talk, MotionEvent.ACTION_DOWN);
		assertTrue(layout.isTalking());
		touch(R.id.talk, MotionEvent.ACTION_UP);
		click(R.id.playview_cloud_talk);
		assertEquals(Arrays.asList("legacy", "talking", "silent", "stop"), nvrLog);

		// Garden's device instead offers two talk modes in an OptionsDialog tagged "FgPlay--->",
		// which appears asynchronously. Picking the second item logs "start 0 1".
		home.playNode(node("Garden"));
		idle();
		click(R.id.playview_cloud_talk);
		waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("FgPlay--->") != null);
		AlertDialog choice = (AlertDialog) ((OptionsDialog) home.getSupportFragmentManager()
				.findFragmentByTag("FgPlay--->")).getDialog();
		assertEquals(2, choice.getListView().getCount());
		shadowOf(choice).clickOnItem(1);
		idle();
		touch(R.id.talk, MotionEvent.ACTION_DOWN);
		assertEquals(Arrays.asList("start 0 1", "talking"), StubCloud.device(IPC).talkLog);
		touch(R.id.talk, MotionEvent.ACTION_CANCEL); // a touch taken by the system ends talking too
		assertFalse(layout.isTalking());
		// A talk held down must also end when the screen rotates.
		touch(R.id.talk, MotionEvent.ACTION_DOWN);
		rotate(Configuration.ORIENTATION_LANDSCAPE);
		assertFalse(layout.isTalking());
	}

	@Test
	public void expiredUidCancelledHidesForTheDay_confirmOpensThePaymentThatAnswersUnpaid() {
		// Garden opens the expiry dialog with a cancel button. Cancelling it keeps Garden from
		// prompting again today.
		home.playNode(node("Garden"));
		idle();
		Dialog expired = ShadowDialog.getLatestDialog();
		assertEquals(View.VISIBLE, expired.findViewById(R.id.bt_cancel).getVisibility());
		expired.findViewById(R.id.bt_cancel).performClick();

		// Front door then brings up a separate reminder naming CAM0011UID with no cancel button,
		// so confirm is the only way on.
		home.playNode(node("Front door"));
		idle();
		Dialog reminder = ShadowDialog.getLatestDialog();
		assertNotEquals(expired, reminder);
		assertTrue(((TextView) reminder.findViewById(R.id.tv_umid)).getText().toString().contains("CAM0011UID"));
		assertEquals(View.GONE, reminder.findViewById(R.id.bt_cancel).getVisibility());
		reminder.findViewById(R.id.bt_confirm).performClick();

		// Confirm starts the payment screen for a result. Built here from the same intent, that
		// screen sets RESULT_CANCELED, which is passed back to Home as unpaid.
		ShadowActivity.IntentForResult pay = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(MyClass0621PayYunServiceActivity.class.getName(), pay.intent.getComponent().getClassName());
		MyClass0621PayYunServiceActivity payment = Robolectric.buildActivity(MyClass0621PayYunServiceActivity.class,
				pay.intent).setup().get();
		assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(payment).getResultCode());
		shadowOf(home).receiveResult(pay.intent, android.app.Activity.RESULT_CANCELED, null);
		idle();
		// still unpaid: the reminder comes again, Garden stays hidden today
		Dialog again = ShadowDialog.getLatestDialog();
		assertNotEquals(reminder, again);
		assertTrue(((TextView) again.findViewById(R.id.tv_umid)).getText().toString().contains("CAM0011UID"));
	}

	/**
	 * RecyclerView binds children only after measure and layout, which nothing runs here by
	 * itself, so the list is sized to 800 by 200 first. An unbound position returns an empty
	 * string, so waitFor keeps polling.
	 */
	String alarmState(int position) {
		RecyclerView recycler = (RecyclerView) home.findViewById(R.id.recycler);
		recycler.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		recycler.layout(0, 0, 800, 200);
		RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
		return holder == null ? "" : ((TextView) holder.itemView.findViewById(R.id.tv_alarm_state)).getText().toString();
	}

	@Test
	public void alarmOutputsLoadAndAChangeReadsBack() throws Exception {
		home.playNode(node("Front door"));
		idle();
		// The panel loads the output states off the main thread; channel 1 must read open and
		// channel 0 closed.
		click(R.id.playview_alarm_output);
		waitFor(() -> alarmState(1).equals(text(R.string.alarm_out_open)));
		assertEquals(text(R.string.alarm_out_close), alarmState(0));

		RecyclerView recycler = (RecyclerView) home.findViewById(R.id.recycler);
		// Tapping a row opens the bubble with the current state activated. Choosing auto writes 1
		// into the stub's channel 1.
		recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
		AlarmBubbleDialog bubble = (AlarmBubbleDialog) ShadowDialog.getLatestDialog();
		assertTrue(bubble.findViewById(R.id.mv_open).isActivated());
		bubble.findViewById(R.id.mv_auto).performClick();
		waitFor(() -> StubCloud.device(NVR).alarmOutputs[1] == 1);

		// closed and opened again, the panel reads the device anew
		click(R.id.playview_alarm_output);
		click(R.id.playview_alarm_output);
		waitFor(() -> alarmState(1).equals(text(R.string.alarm_out_auto)));
		// a refused read leaves no channel of the earlier reply to tap
		StubCloud.device(NVR).alarmOutputs = new int[0];
		click(R.id.playview_alarm_output);
		click(R.id.playview_alarm_output);
		waitFor(() -> text(R.string.connect_fail).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, recycler.getAdapter().getItemCount());
	}

	@Test
	public void addedChannelsComeBackAsThePlayListAndPlay() {
		// menu_btn1 asks for channels with request code 1. The picker is built from that intent,
		// two rows are ticked, and confirm returns RESULT_OK with the selection.
		click(R.id.menu_btn1);
		ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(1, request.requestCode);
		AcAddToPlayBack add = Robolectric.buildActivity(AcAddToPlayBack.class,
				request.intent).setup().get();
		ListView list = add.findViewById(R.id.add_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			String name = ((TextView) row.findViewById(R.id.show_name)).getText().toString();
			if (name.equals("Back yard") || name.equals("Garden")) {
				row.findViewById(R.id.item_select).performClick();
			}
		}
		add.findViewById(R.id.add_confirm).performClick();
		Intent result = shadowOf(add).getResultIntent();
		assertEquals(android.app.Activity.RESULT_OK, shadowOf(add).getResultCode());

		// Passing the result to Home replaces the play list, so the chosen channels play on
		// canvases 0 and 1 in list order.
		shadowOf(home).receiveResult(request.intent, android.app.Activity.RESULT_OK, result);
		idle();
		assertEquals("Back yard\n" + text(R.string.playing), canvas(0));
		assertEquals("Garden\n" + text(R.string.playing), canvas(1));
	}
}
