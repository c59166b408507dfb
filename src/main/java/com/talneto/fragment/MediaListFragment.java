/*
 * Shows the files of the media folder as a grid of photo and video cells, opens a tapped one and
 * deletes a marked set. startLoading shows a blocking dialog and runs loadMedia on a worker
 * thread. loadMedia rebuilds the static mediaItems list and posts successWhat or failWhat to
 * ListHandler on the main thread. On success the handler puts a fresh adapter over the list,
 * closes the dialog and starts ThumbnailTask, which fills in one thumbnail at a time and refreshes
 * the grid after each. Delete copies the adapter's marks onto the items, DeleteFilesTask removes
 * those files, and the whole list is then reloaded from disk.
 */
package com.talneto.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore.Video.Thumbnails;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talneto.AcImageView;
import com.talneto.AcVideoPlayback;
import com.talneto.AcVideoPlayback2;
import com.talneto.App;
import com.talneto.design.component.ProgressMessageDialog;
import com.talneto.entity.Constants;
import com.talneto.entity.MediaItem;
import com.talneto.itemadapter.MediaGridAdapter;
import com.talneto.utils.DeviceUtils;
import com.talneto.utils.FileUtil;
import com.hyundai.cctv.R;
import com.slidingmenu.lib.SlidingMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaListFragment extends Fragment {

	private Button backButton, deleteButton;
	private GridView gridView;
	private SlidingMenu slidingMenu;
	private FragmentActivity activity;
	private App application;
	private View rootView;
	private ProgressDialog progressDialog;
	private Handler handler;
	/**
	 * Message codes for the load result: loadMedia sends one and ListHandler branches on it, so
	 * the two only need to differ.
	 */
	private final int successWhat = 8888, failWhat = 8889;
	private MediaGridAdapter adapter;
	// delete mode flag
	private boolean selectionMode = false;
	/**
	 * Display size in pixels, read once in initView and handed to each new MediaGridAdapter.
	 */
	private int screenWidth = 0, screenHeight = 0;

	/**
	 * Set on logout (MoreFragment) and whenever the folder changes (the live view's snapshot and
	 * record, DeleteFilesTask). A grid already shown clears it as soon as its loading starts, so a
	 * later onCreateView with a loaded grid reuses the list unless the flag is set again; the first
	 * load of a new grid leaves it for the grids shown before.
	 */
	public static boolean needsReload = true;

	// contains the file list
	public static List<MediaItem> mediaItems;

	/**
	 * Runs once per fragment instance, because onCreateView caches rootView. The handler made here
	 * must exist before startLoading, since the loading thread posts to it.
	 */
	protected void initView(LayoutInflater inflater, ViewGroup container) {
		rootView = inflater.inflate(R.layout.limage_list, container, false);

		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		// Built on the main thread that calls onCreateView, so the messages from LoadMediaThread
		// are handled there and may touch views.
		handler = new ListHandler();
		backButton = (Button) rootView.findViewById(R.id.back_btn);
		backButton.setBackgroundResource(R.drawable.playview_menu);

		backButton.setOnClickListener(new ButtonClickListener());
		deleteButton = (Button) rootView.findViewById(R.id.menu_btn1);
		deleteButton.setOnClickListener(new ButtonClickListener());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		activity = getActivity();
		application = (App) activity.getApplicationContext();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			initView(inflater, container);
		}
		// The cached view may still belong to the previous container, so it is detached first;
		// Android rejects adding a view that already has a parent.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		// Loads when the list was marked stale or no grid has been shown yet. Stale with a grid:
		// it reloads and clears the flag. Stale without a grid: it reloads and keeps the flag. Not
		// stale without a grid, as after a failed load: it reloads anyway.
		if (needsReload || gridView == null) {
			startLoading();
			needsReload = needsReload && gridView == null;
		}
		return rootView;
	}

	class ListHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == successWhat) {
				// Load Thumbnail if exists
				adapter = new MediaGridAdapter(activity, mediaItems, screenWidth, screenHeight);
				if (mediaItems.size() == 0) {
					Toast.makeText(activity, R.string.none_files, Toast.LENGTH_SHORT).show();
				}
				// gridView is set only on this success path, so after a failed load it stays null
				// and the next onCreateView tries again.
				gridView = (GridView) rootView.findViewById(R.id.menu_gridView);
				gridView.setAdapter(adapter);
				gridView.setOnItemClickListener(new ItemClickListener());
				adapter.setSelectionMode(selectionMode);
				progressDialog.dismiss();
				// Started after the dialog closes, so the grid can be used while thumbnails are
				// still being made.
				new ThumbnailTask().execute();
			} else if (msg.what == failWhat) {
				Toast.makeText(activity, "无法创建访问SD卡内容", Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}
			super.handleMessage(msg);
		}
	}

	class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> adaPterView, View view, int pos, long id) {
			
			// isVideo comes from loadMedia's test for mp4 in the path. Photos open AcImageView
			// with only their index into the list; videos go through openVideo with their path.
			if (mediaItems.get(pos).isVideo == false) {
				Intent intent = new Intent(activity, AcImageView.class);
				intent.putExtra("position", pos);
				startActivity(intent);
			} else {
				openVideo(mediaItems.get(pos).getPath());
			}
		}

	}

	class LoadMediaThread extends Thread {
		@Override
		public void run() {
			loadMedia();
		}
	}

	/**
	 * Fills item.thumbnail in list order on a worker thread and calls publishProgress after every
	 * item, so the grid redraws once per file. A video whose file is gone keeps a null thumbnail.
	 * One that exists but yields no frame gets defaultThumbnail, which is decoded at most once per
	 * task and shared by all such items.
	 */
	public class ThumbnailTask extends AsyncTask<Void, Void, Void> {
		Bitmap defaultThumbnail;

		@Override
		protected Void doInBackground(Void... params) {
			for (int i = 0; i < mediaItems.size(); i++) {
				final MediaItem item = mediaItems.get(i);
				if (item.isVideo) {
					File videoFile = new File(item.path);
					if (videoFile.exists()) {
						Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(item.path,
								Thumbnails.MICRO_KIND);
						if (bitmap == null) {
							if (defaultThumbnail == null) {
								defaultThumbnail = BitmapFactory.decodeResource(activity.getResources(),
										R.drawable.main_category_record);
							}
							item.thumbnail = defaultThumbnail;
						} else {
							item.thumbnail = bitmap;
						}
					}
				} else {
					// It is a photo
					item.thumbnail = DeviceUtils.decodeBitmap(item.path);
				}
				publishProgress();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Appends to the shared list without checking for an existing path, so calling it twice with
	 * one path yields two cells.
	 */
	public void addItem(Bitmap thumbnail, String path, String showName, boolean isVideo) {
		MediaItem item = new MediaItem();
		item.thumbnail = thumbnail;
		item.path = path;
		item.name = showName;
		item.isVideo = isVideo;
		mediaItems.add(item);
	}

	/**
	 * Scans the list in order, comparing paths without regard to case. Returns the first match, or
	 * null when nothing matches or the list is empty.
	 */
	public MediaItem findItemByPath(String path) {
		int index = 0;
		while (index < mediaItems.size()) {
			MediaItem item = mediaItems.get(index);
			if (item.path.equalsIgnoreCase(path)) {
				return item;
			}
			index++;
		}
		return null;
	}

	/**
	 * The dialog is created once and reused. It cannot be cancelled, so it stays up until
	 * ListHandler dismisses it on either result.
	 */
	void startLoading() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setCancelable(false);
			progressDialog.setTitle(getString(R.string.loading_list));
			progressDialog.setMessage(getString(R.string.wait_list));
		}
		progressDialog.show();
		new LoadMediaThread().start();
	}

	public void loadMedia() {
		// The list is replaced before anything else, so a failed folder check leaves an empty list
		// rather than the old entries.
		mediaItems = new ArrayList<MediaItem>();
		if (!FileUtil.ensureDirectory(Constants.mediaPath)) {
			handler.sendEmptyMessage(failWhat);
			return;
		}
		List<String> fileList = FileUtil.listFiles(Constants.mediaPath);
		// get file name from file path
		for (int i = 0; i < fileList.size(); i++) {
			String path = fileList.get(i);
			// Keeps the text after the last slash as the shown name. For example, a/b/clip_new.mp4
			// gives clip_new.mp4 and, because the path contains mp4, a video item. A path with no
			// slash is used whole, since lastIndexOf gives -1.
			String name = path.substring(path.lastIndexOf("/") + 1);
			addItem(null, path, name, path.contains("mp4"));
		}
		// The success message goes out only after every file was added, so the handler sees the
		// complete list.
		Message message = Message.obtain();
		message.what = successWhat;
		handler.sendMessage(message);
	}

	// delete file
	public boolean deleteFile(int position) {
		
		System.out.println("调用了删除方法没有方法~~~~~~~~~~~~~");
		
		// Returns true only when the file was actually removed; the entry in mediaItems is left in
		// place.
		return new File(mediaItems.get(position).path).delete();
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public void setSlidingMenu(SlidingMenu slidingMenu) {
		this.slidingMenu = slidingMenu;
	}

	// open image by exists program
	public void openImage(String path) {
		System.out.println("文件名：" + path);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
		startActivity(intent);
	}

	// Files with "_new" in the name go to the second playback activity
	public void openVideo(String path) {
		Intent intent;
		if(path.contains("_new")) {
			intent = new Intent(activity,  AcVideoPlayback2.class);
			// Both playback activities receive the full path under the fileName extra.
			intent.putExtra("fileName", path);
			System.out.println("发过去的的：：~~~！~" + path);
			startActivity(intent);
		} else {
			intent = new Intent(activity,  AcVideoPlayback.class);
			intent.putExtra("fileName", path);
			System.out.println("发过去的的：：~~~！~" + path);
			startActivity(intent);
		}
	}

	class ButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// menu_btn and back_btn only toggle the sliding menu, and only when one was set;
			// menu_btn1 is the delete action.
			switch (v.getId()) {
			case R.id.menu_btn:
				if (slidingMenu != null) {
					slidingMenu.toggle();
				}
				break;
			case R.id.back_btn:
				if (slidingMenu != null) {
					slidingMenu.toggle();
				}
				break;
			case R.id.menu_btn1:
			    boolean anySelected = false;
				// Copies the selection onto the items index by index, so adapter.selected must not
				// be longer than mediaItems. The delete runs only if at least one entry is
				// selected; with no list loaded (no adapter) nothing is.
				for (int i = 0; adapter != null && i < adapter.selected.length; i++) {
					mediaItems.get(i).selected = adapter.selected[i];
					if (adapter.selected[i]) {
						// indicate user selected
						anySelected = true;
					}
				}
				if(anySelected) {
					new DeleteFilesTask().execute();
				} else {
					Toast.makeText(activity, R.string.tips_select, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Created on the first delete and reused for later ones.
	 */
	ProgressMessageDialog deleteDialog;

	/**
	 * onPreExecute shows the dialog on the main thread. doInBackground deletes each selected file,
	 * empties the list and marks it stale. onPostExecute closes the dialog and reloads from disk,
	 * so any file that could not be deleted shows up again.
	 */
	public class DeleteFilesTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			
			for (int i = 0; i < mediaItems.size(); i++) {
				if (mediaItems.get(i).selected) {
					// 当前为删除状态
					deleteFile(i);
				}
			}
			mediaItems.clear();
			// Stays set after the reload in onPostExecute, because startLoading does not touch it,
			// so the next onCreateView loads the folder once more.
			needsReload = true;
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			deleteDialog.dismiss();
			Toast.makeText(activity, activity.getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
			startLoading();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			if (deleteDialog == null) {
				deleteDialog = new ProgressMessageDialog(activity);
			}
			deleteDialog.show();
			super.onPreExecute();
		}
	}
}
