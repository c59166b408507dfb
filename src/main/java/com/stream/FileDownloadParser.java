/*
 * Streams a media file over HTTP into a native parser and plays what it yields. play() opens and
 * starts a native handle. A DownloadThread then reads the file in 1024-byte chunks and passes each
 * one to ParseInput, keeping downloadedBytes so a later thread can request only the rest with a
 * Range header. onFrameReceived() sets the state to PLAY, starts the video and audio renderer
 * threads and queues each frame on the list those threads are given. setSource() must be called
 * before play(), because it creates the frame lists that play() clears.
 */
package com.stream;

import android.widget.ImageView;

import com.Player.Source.MediaFrame;
import com.video.h264.AudioPlayThread;
import com.video.h264.VideoPlayThread;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class FileDownloadParser {
	private String url;
	private List<MediaFrame> videoFrames;
	private List<MediaFrame> audioFrames;
	private VideoPlayThread videoRenderer;
	private AudioPlayThread audioRenderer;

	private ImageView targetView;
	private long nativeHandle;
	/**
	 * Counts the bytes accepted by the parser. It is reset to 0 only for a download started from
	 * STOP, or when it exceeds the server's length, so pause and resume continue from here.
	 */
	private volatile int downloadedBytes;
	private DownloadThread downloadThread;
	private final String debugTag = "testDebugUsage";

	public static enum STATE {
		REFRESH, PLAY, PAUSE, STOP
	};

	private STATE state = STATE.STOP;
	private StateListener stateListener;
	private ReentrantLock stateLock;
	private ReentrantLock downloadLock;
	/**
	 * Holds the content length from the latest request, or -1 when none has been read or the
	 * server reports none.
	 */
	private volatile int fileLength = -1;
	private static final int MAX_RETRIES = 3;
	private static final long RETRY_DELAY_MS = 1000;

	static {
		System.loadLibrary("XVRViewProtocol");

	}

	public FileDownloadParser() {
		// Fair locks hand over to waiting threads in arrival order. stateLock guards the state
		// changes made by pause() and the end callbacks, and downloadLock lets one download body
		// run at a time.
		stateLock = new ReentrantLock(true);
		downloadLock = new ReentrantLock(true);
	}

	private boolean isVideoRendering() {
		return videoRenderer != null && videoRenderer.running;
	}

	private boolean isAudioRendering() {
		return audioRenderer != null && audioRenderer.running;
	}

	/**
	 * A thread counts as downloading until stopDownloader() sets its cancelled flag, even after
	 * run() has returned.
	 */
	private boolean isDownloading() {
		if (downloadThread != null) {
			return !downloadThread.cancelled;
		}
		return false;
	}

	public STATE getState() {
		return state;
	}

	public void setSource(String url, ImageView imageView) {
		this.url = url;
		targetView = imageView;
		// New synchronized lists are made each time, because the download side adds to them while
		// the renderer threads are handed the same lists.
		videoFrames = Collections.synchronizedList(new ArrayList<MediaFrame>());
		audioFrames = Collections.synchronizedList(new ArrayList<MediaFrame>());
	}

	public void pause() {
		stateLock.lock();
		if (state == STATE.PLAY) {
			// Mode 0 asks the native parser to pause. Unless it returns 0, nothing changes and the
			// state stays PLAY.
			int ret = ParseCtrlMedia(nativeHandle, 0);
			if (ret == 0) {
				state = STATE.PAUSE;
				if (stateListener != null)
					stateListener.onStateChanged(state);

				// Cancels the download. resume() then starts a new thread that continues from
				// downloadedBytes.
				stopDownloader();
				if (isVideoRendering())videoRenderer.paused = true;
				if (isAudioRendering())audioRenderer.paused = true;

			}
		}
		stateLock.unlock();

	}

	public void play() {
		if (state == STATE.STOP) {
			// Opens a new handle on each start from STOP, and closes it again if ParseStart fails.
			nativeHandle = ParseOpen(null);
			int ret = ParseStart(nativeHandle, 1);
			if (ret == 0) {
				// REFRESH marks the wait for the first frame, and onFrameReceived() then sets
				// PLAY.
				state = STATE.REFRESH;
				if (stateListener != null)
					stateListener.onStateChanged(state);
				videoFrames.clear();
				audioFrames.clear();
				if (isVideoRendering())videoRenderer.paused = false;
				if (isAudioRendering())audioRenderer.paused = false;


				// Cancels any earlier thread so that startDownloader() makes a new one. Passing
				// STOP restarts the download from byte 0.
				stopDownloader();
				startDownloader(STATE.STOP);

			} else {
				ParseClose(nativeHandle);
			}
		}
	}


	public void restart() {
		stop();
		play();
	}

	public void resume() {
		if (state == STATE.PAUSE) {
			// Mode 1 resumes native parsing, and a nonzero result leaves the state at PAUSE.
			int ret = ParseCtrlMedia(nativeHandle, 1);
			if (ret == 0) {
				if (isVideoRendering())videoRenderer.paused = false;
				if (isAudioRendering())audioRenderer.paused = false;

				state = STATE.REFRESH;
				if (stateListener != null)
					stateListener.onStateChanged(state);

				stopDownloader();
				// Passing PAUSE keeps downloadedBytes, so the request starts where the last thread
				// stopped, e.g. bytes=4096-10000 for a 10000-byte file.
				startDownloader(STATE.PAUSE);

			}
		}
	}

	public void setStateListener(StateListener stateListener) {
		this.stateListener = stateListener;

	}

	class DownloadThread extends Thread {
		/**
		 * A single shared instance is thrown to route a missing or inconsistent length into the
		 * IOException handler and its retry.
		 */
		IOException ioException = new IOException();
		STATE requestedState;
		/**
		 * stop() sets this to ParseClose's result, or onDecodeError() sets it to 0. A value of 0
		 * means the parser is closed, so no bytes are fed and no retry is made.
		 */
		int closeResult = -1;
		boolean cancelled;
		/**
		 * Counts retries across the nested run() calls of this one thread.
		 */
		int retries;

		DownloadThread(STATE requestedState) {
			this.requestedState = requestedState;
		}

		@Override
		public void run() {
			URL url;
			HttpURLConnection conn = null;
			InputStream is = null;
			// only an I/O failure leads to a resumed download
			boolean ioFailed = false;
			try {
				downloadLock.lockInterruptibly();

				// Skips the download when the thread was cancelled or the parser is closed, and
				// the finally block still releases the lock.
				if (!cancelled && closeResult != 0) {
					if (requestedState == STATE.STOP)
						downloadedBytes = 0;
					url = new URL(FileDownloadParser.this.url);

					conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("GET");
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(5000);
					// The first connection only reads the length, e.g. 10000, and a body is
					// fetched only when downloadedBytes is below it.
					fileLength = conn.getContentLength();

					// A missing length fails. A count past the end resets to 0 and fails, so a
					// retry starts over. A shortfall opens a fresh connection for the ranged
					// request, and an equal count means the file is complete.
					if (fileLength < 0) {
						throw ioException;
					} else if (downloadedBytes > fileLength) {
						downloadedBytes = 0;
						throw ioException;
					} else if (fileLength != downloadedBytes) {
						conn.disconnect();
						conn = (HttpURLConnection) url.openConnection();
					} else return;


					conn.setRequestProperty("Content-Type", "application/octet-stream");
					conn.setRequestProperty("Connection", "Keep-Alive");
					conn.setReadTimeout(20000);
					conn.setConnectTimeout(20000);
					// HTTP byte ranges are inclusive, so an end equal to the length still asks for
					// everything to the last byte.
					conn.setRequestProperty("Range", "bytes=" + downloadedBytes + "-" + fileLength);
					byte[] buffer = new byte[1024];
					int bytesRead;
					is = conn.getInputStream();
					// Reading stops at end of stream, when ParseInput rejects a chunk, when the
					// parser is closed or when the thread is cancelled. Only accepted chunks are
					// counted.
					while ((bytesRead = is.read(buffer)) > 0) {
						if (closeResult != 0) {
							int ret = ParseInput(nativeHandle, buffer, bytesRead);
							if (ret != 0) {
								break;
							}
							downloadedBytes += bytesRead;
						} else {
							break;
						}
						if (cancelled) {
							break;
						}
					}
				}


			} catch (IOException e) {
				e.printStackTrace();
				ioFailed = true;
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException io) {
						io.printStackTrace();
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
				// Only an I/O failure with bytes left, an open parser and no cancel leads to a
				// retry, RETRY_DELAY_MS later and at most MAX_RETRIES times per thread. The nested
				// run() takes the reentrant lock again, and its own finally releases it.
				if (ioFailed && downloadedBytes != fileLength) {
					if (closeResult != 0 && retries++ < MAX_RETRIES) {
						try {
							Thread.sleep(RETRY_DELAY_MS);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if (!cancelled) {
							state = STATE.REFRESH;
							requestedState = STATE.PAUSE;
							run();
						}
					}
				}
				// This check covers the case where lockInterruptibly() was interrupted before the
				// lock was taken.
				if (downloadLock.isHeldByCurrentThread())
					downloadLock.unlock();
			}
		}
	}

	public interface StateListener {
		void onStateChanged(FileDownloadParser.STATE state);
	}

	public void stop() {
		// Cancels the download, ends both renderers and releases the video one. It then closes the
		// native handle and stores the result, so a later stop() skips the close.
		if (state != STATE.STOP) {
			state = STATE.STOP;
			if (stateListener != null)
				stateListener.onStateChanged(state);

			stopDownloader();
			stopRenderers();

			if (videoRenderer != null)videoRenderer.release();
			if (downloadThread != null) {
				if (downloadThread.closeResult != 0) {
					int ret = ParseClose(nativeHandle);
					downloadThread.closeResult = ret;
				}
			}

		}
	}


	/**
	 * Creates renderer threads only where none is running. Each end listener sets STOP only if the
	 * other renderer is no longer running.
	 */
	void startRenderers() {
		if (!isVideoRendering()) {
			videoRenderer = new VideoPlayThread(videoFrames, targetView, new VideoPlayThread.OnVideoEndListener() {
				@Override
				public void onVideoEnd() {
					if (!audioRenderer.running) {
						stateLock.lock();
						state = STATE.STOP;
						if (stateListener != null)
							stateListener.onStateChanged(state);
						stateLock.unlock();
					}
				}
			});
			videoRenderer.start();
		}
		if (!isAudioRendering()) {
			audioRenderer = new AudioPlayThread(audioFrames, new AudioPlayThread.OnAudioEndListener() {
				@Override
				public void onAudioEnd() {
					if (!videoRenderer.running) {
						stateLock.lock();
						state = STATE.STOP;
						if (stateListener != null)
							stateListener.onStateChanged(state);
						stateLock.unlock();
					}
				}
			});
			audioRenderer.start();
		}
	}


	/**
	 * Does nothing while a non-cancelled thread exists, which is why callers call stopDownloader()
	 * first.
	 */
	void startDownloader(STATE requestedState) {
		if (!isDownloading()) {
			downloadThread = new DownloadThread(requestedState);
			downloadThread.start();
		}
	}

	void stopRenderers() {
		if (isVideoRendering()) {
			videoRenderer.running = false;
			videoRenderer.interrupt();
		}

		if (isAudioRendering()) {
			audioRenderer.running = false;
			audioRenderer.interrupt();
		}

	}

	/**
	 * The interrupt breaks a wait in lockInterruptibly() or the sleep before a retry. A thread
	 * blocked in read() sees the cancelled flag only after its next chunk.
	 */
	void stopDownloader() {
		if (isDownloading()) {
			downloadThread.cancelled = true;
			downloadThread.interrupt();
		}
	}

	private native int ParseInput(long hand, byte[] inputBuf, int inputLen);

	private native long ParseOpen(String filePath);

	private native int ParseClose(long hand);

	private native int ParseStart(long hand, int ntype);

	private native int ParseCtrlMedia(long hand, int nstate);


	public void onDecodeError(int errCode) {
		// Only code 0xff is handled. Setting closeResult to 0 ends feeding in the current thread
		// and makes stop() skip ParseClose. The renderers are unpaused with decodeFailed set.
		if (errCode == 0xff) {

			if (isDownloading())downloadThread.closeResult = 0;
			stopDownloader();

			if (isVideoRendering()) {
				videoRenderer.decodeFailed = true;
				videoRenderer.paused = false;
			}
			if (isAudioRendering()) {
				audioRenderer.decodeFailed = true;
				audioRenderer.paused = false;
			}
		}

	}


	public void onFrameReceived(int type, int format, byte[] data, int time, int len, int idx) {
		// Every frame sets PLAY and notifies the listener. startRenderers() creates threads only
		// when none is running.
		state = STATE.PLAY;
		if (stateListener != null)
			stateListener.onStateChanged(state);
		startRenderers();

		MediaFrame frame = new MediaFrame();
		frame.type = type;
		frame.format = format;
		frame.data = data;
		// Type 0 is queued as video with its time. Any other type goes to the audio list with its
		// length and index.
		if (type == 0) {
			frame.videoTime = time;
			videoFrames.add(frame);
		} else {
			frame.audioTime = time;
			frame.length = len;
			frame.index = idx;
			audioFrames.add(frame);
		}
	}

}
