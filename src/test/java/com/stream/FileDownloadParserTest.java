/*
 * Drives FileDownloadParser against a loopback HttpServer that serves the byte array file, honours
 * Range requests and records every Range header it gets. The files are built from records: one
 * type byte, then the time and the payload length as four big-endian bytes each, then the payload.
 * holdSixFramesHalfway arms hold, so the first ranged reply stops at cut until the test releases
 * it. The tests then check what the ImageView shows, which requests were made, and the order of
 * states with repeats folded by distinct.
 */
package com.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.stream.FileDownloadParser.STATE;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** The stream file player over a local HTTP server, in the stand-in parser's format. */
@RunWith(RobolectricTestRunner.class)
public class FileDownloadParserTest {
	private HttpServer server;
	private byte[] file;
	private int cut; // where the first ranged reply stops while hold is set
	/**
	 * Taken and cleared by the first ranged request, so only one reply is ever held; volatile
	 * because the server's pool threads read it.
	 */
	private volatile CountDownLatch hold;
	/**
	 * Synchronized lists, because they are filled from server and parser threads while the test
	 * thread reads them.
	 */
	private final List<String> ranges = Collections.synchronizedList(new ArrayList<>());
	private final List<STATE> states = Collections.synchronizedList(new ArrayList<>());
	private FileDownloadParser parser;
	private ImageView view;

	@Before
	public void setUp() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/f", exchange -> {
			String range = exchange.getRequestHeaders().getFirst("Range");
			// With no Range header, the whole file is sent with status 200.
			int start = 0, end = file.length - 1;
			if (range != null) {
				ranges.add(range);
				// Only the "bytes=a-b" form is understood, and an end past the file is clipped to
				// the last byte: a request for bytes=0-L, where L is the file length, is served
				// from 0 to L-1.
				String[] p = range.substring("bytes=".length()).split("-");
				start = Integer.parseInt(p[0]);
				end = Math.min(end, Integer.parseInt(p[1]));
			}
			// The length is fixed before the body is written, so a held reply looks short of data
			// rather than finished.
			exchange.sendResponseHeaders(range == null ? 200 : 206, end - start + 1);
			CountDownLatch h = null;
			if (range != null) {
				// Taken and cleared, so later ranged requests, such as the one after resume, are
				// answered in full.
				h = hold;
				hold = null;
			}
			try (OutputStream out = exchange.getResponseBody()) {
				if (h != null) {
					// Writes from start up to cut and flushes so the client sees those bytes, then
					// waits up to 10 seconds for the latch before sending the rest.
					out.write(file, start, cut - start);
					out.flush();
					h.await(10, TimeUnit.SECONDS);
					out.write(file, cut, end + 1 - cut);
				} else {
					out.write(file, start, end - start + 1);
				}
			} catch (IOException | InterruptedException e) {
				// the player went away
			}
		});
		// A pool, so a held reply on one thread does not block a later request from being answered
		// on another.
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		view = new ImageView(RuntimeEnvironment.getApplication());
		parser = new FileDownloadParser();
		// Port 0 at creation picks a free port, which is read back here.
		parser.setSource("http://127.0.0.1:" + server.getAddress().getPort() + "/f", view);
		parser.setStateListener(states::add);
	}

	@After
	public void tearDown() {
		parser.stop();
		server.stop(0);
	}

	@Test
	public void playsPausesResumesToTheEndAndRestarts() throws Exception {
		// Frames arrive until the stall halfway through; the first of them must reach the view
		// before pause.
		CountDownLatch release = holdSixFramesHalfway();
		parser.play();
		await(() -> view.getDrawable() != null);
		parser.pause();
		assertEquals(STATE.PAUSE, parser.getState());
		// The held reply is released before resume. The checks below expect resume to send a
		// second ranged request that starts inside the file.
		release.countDown();
		parser.resume();
		// The checks below then expect the last frame shown to be the sixth, png(6), which is 6
		// pixels wide.
		await(() -> parser.getState() == STATE.STOP);
		// the last frame came through the resumed request
		assertEquals(6, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
		// The first request asks for bytes 0 to the file length, one past the last index, and the
		// server clips it.
		String all = "-" + file.length;
		assertEquals("bytes=0" + all, ranges.get(0));
		// substring(6) skips "bytes=", leaving the start offset of the resumed request.
		int from = Integer.parseInt(ranges.get(1).substring(6, ranges.get(1).indexOf('-')));
		assertTrue(from > 0 && from < file.length);
		// Each start, the first and the resumed one, passes through REFRESH then PLAY.
		assertEquals(Arrays.asList(STATE.REFRESH, STATE.PLAY, STATE.PAUSE, STATE.REFRESH, STATE.PLAY, STATE.STOP),
				distinct());

		states.clear();
		view.setImageDrawable(null);
		// A restart after STOP must fetch the file again from byte 0, as the third recorded
		// request.
		parser.restart();
		await(() -> parser.getState() == STATE.STOP && view.getDrawable() != null);
		assertEquals("bytes=0" + all, ranges.get(2));
		assertEquals(Arrays.asList(STATE.REFRESH, STATE.PLAY, STATE.STOP), distinct());
	}

	@Test
	public void stalledDownloadPlaysOnWithTheFramesLeft() throws Exception {
		CountDownLatch release = holdSixFramesHalfway();
		parser.play();
		await(() -> states.contains(STATE.STOP)); // the renderers gave up during the stall
		release.countDown();
		// STOP was reported during the stall; once released, the rest of the frames still play,
		// giving a second PLAY and a final STOP on the 6-pixel frame.
		await(() -> parser.getState() == STATE.STOP && view.getDrawable() != null
				&& ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 6);
		assertEquals(Arrays.asList(STATE.REFRESH, STATE.PLAY, STATE.STOP, STATE.PLAY, STATE.STOP), distinct());
	}

	@Test
	public void corruptInputEndsPlayback() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		frame(out, 1, 0, new byte[320]);
		// Laid out like a record, with time 0 and length 4, but with type 7, which none of these
		// files use for video (0) or audio (1). The video frame after it must never be shown.
		out.write(new byte[] {7, 0, 0, 0, 0, 0, 0, 0, 4, 1, 2, 3, 4});
		frame(out, 0, 40, png(1));
		file = out.toByteArray();
		parser.play();
		await(() -> parser.getState() == STATE.STOP);
		// No image at all: playback ended before the video frame behind the bad record.
		assertNull(view.getDrawable());
		assertEquals(Arrays.asList(STATE.REFRESH, STATE.PLAY, STATE.STOP), distinct());
	}

	@Test
	public void replyWithoutLengthIsTriedThreeTimesMoreThenLeft() throws Exception {
		AtomicInteger requests = new AtomicInteger();
		// A second context on the same server, always answering with no body and no length.
		server.createContext("/chunked", exchange -> {
			requests.incrementAndGet();
			exchange.sendResponseHeaders(200, 0); // chunked: no content length
			exchange.close();
		});
		parser.setSource("http://127.0.0.1:" + server.getAddress().getPort() + "/chunked", view);
		parser.play();
		// Four requests are the first one plus three retries.
		await(() -> requests.get() >= 4);
		// The pause gives a fifth request time to appear, so the equality below proves the parser
		// stopped trying.
		Thread.sleep(1500);
		assertEquals(4, requests.get());
	}

	/** Six video frames (1 to 6 pixels wide) with audio; the ranged reply holds halfway until released. */
	private CountDownLatch holdSixFramesHalfway() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 1; i <= 6; i++) {
			frame(out, 0, i * 40, png(i));
			frame(out, 1, i * 40, new byte[640]);
		}
		file = out.toByteArray();
		// Each audio record takes 649 bytes (9 header bytes plus 640), and the cut falls just past
		// the file's middle.
		cut = file.length / 2 + 3; // inside a frame, with more than one read (1024) after it
		// Armed after the file is built; the next ranged request takes it.
		hold = new CountDownLatch(1);
		return hold;
	}

	/**
	 * Folds runs of the same state into one, so REFRESH, REFRESH, PLAY becomes REFRESH, PLAY;
	 * repeats that are not next to each other stay.
	 */
	private List<STATE> distinct() {
		List<STATE> list = new ArrayList<>();
		// Iterating a synchronizedList needs its own lock, since listener threads may still be
		// adding.
		synchronized (states) {
			for (STATE s : states)
				if (list.isEmpty() || list.get(list.size() - 1) != s)
					list.add(s);
		}
		return list;
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		// Polls for up to 20 seconds. Each round runs the pending main-looper tasks, so the
		// parser's posted state and image updates land, then sleeps 20 ms.
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// One last pass, so work posted just as the condition became true also runs.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static byte[] png(int width) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A black image width pixels wide and 1 pixel high, as PNG; the tests read the width back
		// to tell which frame is shown.
		ImageIO.write(new BufferedImage(width, 1, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	/**
	 * Writes one record; the inner loop emits time and length as shifts of 24, 16, 8 and 0, and
	 * write keeps only the low 8 bits of each, so time 80 becomes 0, 0, 0, 80.
	 */
	private static void frame(ByteArrayOutputStream out, int type, int time, byte[] payload) {
		out.write(type);
		for (int v : new int[] {time, payload.length})
			for (int shift = 24; shift >= 0; shift -= 8)
				out.write(v >>> shift);
		out.write(payload, 0, payload.length);
	}
}
