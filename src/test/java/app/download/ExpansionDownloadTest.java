/*
 * Tests the launcher's expansion-data path under Robolectric. A licence check is taken off the
 * main queue and answered allow through a policy naming one file. That file is fetched from a
 * local HTTP server, resumed from a partial temp file, unzipped into the external cache, and
 * followed by the container activity. The server sends the file in four parts, each after the test
 * opens one of three latches, so the test can read the progress dialog between parts. Other tests
 * cover a saved file, a broken one, network and application errors, the back-key cancel prompt,
 * and a missing network or account.
 */
package app.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.KeyEvent;

import Bluepin.lib.WakeLockManager;

import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.licensing.APKExpansionPolicy;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import taltemex.cont.dibo_tv.ContainerActivity;
import taltemex.cont.dibo_tv.DownloaderActivity;
import taltemex.cont.dibo_tv.Launcher;

/** Expansion data behind the licence check (tests answer allow themselves) and the saved-file extraction. */
@RunWith(RobolectricTestRunner.class)
public class ExpansionDownloadTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Name of the one expansion file; the saved path and the temp path both derive from it.
	 */
	private final String name = "main.1." + app.getPackageName() + ".obb";
	/**
	 * 20000 bytes filled from a Random seeded with 1 in the instance initializer, so the extracted
	 * entry is compared against the same content in every test.
	 */
	private final byte[] data = new byte[20000];
	/**
	 * Range header of each request, stored as "null" when absent; copy-on-write because the server
	 * thread adds while the test thread reads.
	 */
	private final List<String> ranges = new CopyOnWriteArrayList<>();
	/**
	 * Holds the server between its four parts: part i+1 is sent only after gates[i] opens.
	 */
	private final CountDownLatch[] gates = {new CountDownLatch(1), new CountDownLatch(1), new CountDownLatch(1)};
	private HttpServer server;
	/**
	 * When set, the server answers 200 from byte 0 even if a Range was asked.
	 */
	private boolean ignoreRange = false;

	{ new Random(1).nextBytes(data); }

	@After
	public void close() {
		// Opens every gate first so a handler still waiting can finish; stop(0) does not wait for
		// it.
		for (CountDownLatch gate : gates) gate.countDown();
		if (server != null) server.stop(0);
		Launcher.closeAll();
	}

	@Test
	public void allowResumesTheDownloadUnzipsAndStartsTheContainer() throws Exception {
		byte[] zip = zip();
		File tmp = new File(Helpers.getSaveFilePath(app), name + ".tmp");
		// Keeps the first 100 zip bytes as a partial download, so a resuming downloader asks for
		// bytes=100- and gets a 206.
		Files.write(tmp.toPath(), Arrays.copyOf(zip, 100));
		WakeLockManager.purgeWakeLockManager();
		LicenseCheckTask task = pendingLicenceCheck();
		DownloadController controller = task.controller;
		// Served from byte 100, each of the first three parts is (zip.length - 100) / 4 bytes and
		// the last takes the remainder.
		new LicenseCallback(task, answer(serve(zip), zip.length)).allow(0);

		// the thread reports progress at most every 50 ms (of the host clock): part 2 arrives 100 ms after part 1
		await(() -> tmp.length() > 100);
		// Runs the main looper for two 50 ms steps, so what part 1 posted is handled before part 2
		// is released.
		Launcher.settle(() -> false, 100);
		gates[0].countDown();
		// idle() runs the main looper on each poll, so progress posted by the download thread
		// reaches the dialog text.
		await(() -> idle() && text(controller).startsWith("Downloading"));
		assertTrue(text(controller), text(controller).matches("Downloading\\(\\d+%\\)"));
		// a progress message left queued is read while the unzip waits to post its own
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		// The queue object is locked below to hold the worker when it tries to post.
		MessageQueue queue = Looper.getMainLooper().getQueue();
		gates[1].countDown();
		// Waits until a message carrying the downloader's progress object sits on the queue
		// unread.
		await(() -> queued(m -> m.obj == controller.downloader.progress) != null);
		Thread worker = ReflectionHelpers.getField(controller.downloader, "downloadThread");
		// Enqueueing synchronizes on the MessageQueue, so while the test holds this monitor the
		// worker blocks as soon as it posts.
		synchronized (queue) {
			gates[2].countDown();
			// Code 2111 must be set while the older progress message is still queued, so the idle
			// below reads the new code from it.
			await(() -> worker.getState() == Thread.State.BLOCKED && controller.downloader.progress.getCode() == 2111);
			// The monitor is reentrant, so the test thread can still run the looper while the
			// worker stays blocked.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(text(controller), text(controller).matches("Installing\\(\\d+%\\)"));

		assertTrue(Launcher.settle(task.activity::isFinishing, 5000));
		// A single request that carried bytes=100- shows the download resumed rather than
		// restarting.
		assertEquals(List.of("bytes=100-"), ranges);
		assertArrayEquals(data, Files.readAllBytes(new File(app.getExternalCacheDir(), "Main/data.bin").toPath()));
		// The temp file is gone once the download completes.
		assertFalse(tmp.exists());
		assertFalse(controller.progressDialog.isShowing());
		assertEquals(ContainerActivity.class.getName(), shadowOf(task.activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aServerThatIgnoresTheRangeWritesTheFileAfresh() throws Exception {
		byte[] zip = zip();
		File tmp = new File(Helpers.getSaveFilePath(app), name + ".tmp");
		Files.write(tmp.toPath(), Arrays.copyOf(zip, 100));
		// The server now ignores the header and sends the whole file from byte 0 with status 200.
		ignoreRange = true;
		WakeLockManager.purgeWakeLockManager();
		LicenseCheckTask task = pendingLicenceCheck();
		new LicenseCallback(task, answer(serve(zip), zip.length)).allow(0);

		// the whole file comes back from its first byte: the 100 bytes kept are not its start
		await(() -> tmp.length() >= zip.length / 4);
		// The gates stay closed for 100 ms, so any bytes written beyond the first part would show
		// in the file length.
		Thread.sleep(100);
		// With from = 0, the first part is zip.length / 4 bytes (integer division), so a file of
		// exactly that length was rewritten from its start rather than appended to the 100 bytes
		// kept.
		assertEquals(zip.length / 4, tmp.length());
		// Releases the other three parts.
		for (CountDownLatch gate : gates) gate.countDown();
		assertTrue(Launcher.settle(task.activity::isFinishing, 5000));
		assertArrayEquals(data, Files.readAllBytes(new File(app.getExternalCacheDir(), "Main/data.bin").toPath()));
	}

	@Test
	public void networkErrorShowsNetworkCheckWhoseOkFinishes() throws Exception {
		int port;
		// Binds a free loopback port and closes the socket at once, so nothing is listening on
		// that port when the download connects.
		try (ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) { port = closed.getLocalPort(); }
		LicenseCheckTask task = pendingLicenceCheck();
		new LicenseCallback(task, answer("http://127.0.0.1:" + port + "/" + name, 10)).allow(0);

		// Waits up to 5 s for the progress dialog to close after the connection fails.
		assertTrue(Launcher.settle(() -> !task.controller.progressDialog.isShowing(), 5000));
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(taltemex.cont.dibo_tv.R.string.network_check_2), shadowOf(error).getMessage().toString());
		assertFalse(task.activity.isFinishing());
		// The network message's positive button finishes the activity.
		click(error, AlertDialog.BUTTON_POSITIVE);
		assertTrue(task.activity.isFinishing());
	}

	@Test
	public void backInTheLoadingDialogAsksToCancelAndYesEndsTheProcess() throws Exception {
		LicenseCheckTask task = pendingLicenceCheck();
		LoadingDialog loading = task.controller.progressDialog;
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		// Back on the loading dialog opens a confirmation instead of closing it.
		loading.dispatchKeyEvent(back);
		assertEquals("INSTALL CANCLE", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The positive button keeps the install going: no kill, and the loading dialog stays.
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertTrue(loading.isShowing());

		loading.dispatchKeyEvent(back);
		// The negative button kills the process and finishes the activity.
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertTrue(task.activity.isFinishing());
	}

	@Test
	public void savedExpansionFileIsExtractedAndTheContainerStarts() throws Exception {
		// Full path of a completed download, so no fetch is needed.
		File saved = new File(Helpers.generateSaveFileName(app, name));
		// The extra entry's path climbs out of the cache folder.
		Files.write(saved.toPath(), zip("../outside.bin"));

		// start() adds the host setup (account, properties, task list) before running the activity
		// through setup().
		Activity launcher = Launcher.start(new Intent(app, DownloaderActivity.class));

		assertTrue(Launcher.settle(launcher::isFinishing, 5000));
		assertEquals(ContainerActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
		assertArrayEquals(data, Files.readAllBytes(new File(app.getExternalCacheDir(), "Main/data.bin").toPath()));
		assertFalse(saved.exists());
		// After extraction, the latest alert dialog is no longer on screen.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// an entry naming a place outside the cache folder is not written
		assertFalse(new File(app.getExternalCacheDir().getParentFile(), "outside.bin").exists());
	}

	@Test
	public void aBrokenSavedExpansionFileEndsTheWaitingDialog() throws Exception {
		// Truncated to 100 bytes, the saved file cannot be unzipped.
		Files.write(new File(Helpers.generateSaveFileName(app, name)).toPath(), Arrays.copyOf(zip(), 100));

		Launcher.start(new Intent(app, DownloaderActivity.class));

		// Passes only if a LoadingDialog was shown at some point and none is still showing.
		assertTrue(Launcher.settle(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof LoadingDialog)
				&& ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadingDialog && d.isShowing()), 5000));
	}

	@Test
	public void applicationErrorShowsTheInstallErrorWhoseOkFinishes() throws Exception {
		LicenseCheckTask task = pendingLicenceCheck();

		// With no policy, the application-error path is taken directly.
		new LicenseCallback(task, null).applicationError(0);
		Launcher.settle(() -> false, 50);

		assertFalse(task.controller.progressDialog.isShowing());
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("INSTALL ERROR", shadowOf(error).getMessage().toString());
		// The install error's negative button finishes the activity.
		click(error, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(task.activity.isFinishing());
	}

	@Test
	public void withoutNetworkOrAccountTheLauncherExplainsAndOkFinishes() throws Exception {
		// Built without prepareHost, so no Google account is registered and the account message
		// appears.
		Activity noAccount = Robolectric.buildActivity(DownloaderActivity.class).setup().get();
		assertEquals(app.getString(taltemex.cont.dibo_tv.R.string.google_account), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(noAccount.isFinishing());

		// start() adds the account, so with no active network the network message appears instead.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		Activity offline = Launcher.start(new Intent(app, DownloaderActivity.class));
		assertEquals(app.getString(taltemex.cont.dibo_tv.R.string.network_check_2), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(offline.isFinishing());
	}

	/** Starts the launcher with no expansion data and takes its licence check off the queue before it runs. */
	private LicenseCheckTask pendingLicenceCheck() {
		Launcher.prepareHost();
		// Runs the launcher with no saved or extracted data, which puts a LicenseCheckTask on the
		// main queue.
		Robolectric.buildActivity(DownloaderActivity.class).create().start().resume();
		Message check = queued(m -> m.getCallback() instanceof LicenseCheckTask);
		LicenseCheckTask task = (LicenseCheckTask) check.getCallback();
		// Removed from its handler so it never runs; each test drives its callback itself.
		check.getTarget().removeCallbacks(task);
		return task;
	}

	private static Message queued(Predicate<Message> which) {
		// Walks the queue's internal linked list through reflection and returns the first matching
		// message, or null when none matches.
		for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next"))
			if (which.test(m)) return m;
		return null;
	}

	/** The licence server's answer: one expansion file. */
	private APKExpansionPolicy answer(String url, long size) {
		// Only the four getters the download reads are overridden; each answers for one file.
		return new APKExpansionPolicy(app, null) {
			@Override public int getExpansionURLCount() { return 1; }
			@Override public String getExpansionFileName(int index) { return name; }
			@Override public long getExpansionFileSize(int index) { return size; }
			@Override public String getExpansionURL(int index) { return url; }
		};
	}

	/** Serves the file with Range support, in four parts, each after the test opens a gate. */
	private String serve(byte[] file) throws IOException {
		// Port 0 lets the system pick a free port; the URL below reads it back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String range = exchange.getRequestHeaders().getFirst("Range");
			ranges.add(String.valueOf(range));
			// Example: "bytes=100-" with non-digits stripped gives 100, so part = (length - 100) /
			// 4. With no header or ignoreRange, from is 0.
			int from = range == null || ignoreRange ? 0 : Integer.parseInt(range.replaceAll("\\D", "")), part = (file.length - from) / 4;
			// 200 for the whole file and 206 for a tail; the declared length is always the bytes
			// still to send.
			exchange.sendResponseHeaders(from == 0 ? 200 : 206, file.length - from);
			try (OutputStream out = exchange.getResponseBody()) {
				for (int i = 0; i < 4; i++) {
					// The last part takes the remainder, so the four parts add up to file.length -
					// from even when that is not divisible by 4.
					out.write(file, from + i * part, i < 3 ? part : file.length - from - 3 * part);
					out.flush();
					if (i < 3) gates[i].await();
				}
			} catch (InterruptedException e) {
				// The handler may throw only IOException, so an interrupted wait is wrapped in
				// one.
				throw new IOException(e);
			}
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
	}

	/** The expansion data, with a small entry for each extra name. */
	private byte[] zip(String... extra) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			// A directory entry precedes the data, so extraction creates Main before writing
			// Main/data.bin.
			zip.putNextEntry(new ZipEntry("Main/"));
			zip.putNextEntry(new ZipEntry("Main/data.bin"));
			zip.write(data);
			for (String entry : extra) {
				zip.putNextEntry(new ZipEntry(entry));
				// Each extra entry is 10 zero bytes.
				zip.write(new byte[10]);
			}
		}
		return bytes.toByteArray();
	}

	private static String text(DownloadController controller) {
		return controller.progressDialog.messageView.getText().toString();
	}

	private static boolean idle() {
		shadowOf(Looper.getMainLooper()).idle();
		// Always true, so it can sit inside an && condition and run the looper on every poll.
		return true;
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Runs what the click posted before the caller checks the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for worker threads. */
	private static void await(BooleanSupplier done) throws InterruptedException {
		// Up to 1000 polls 5 ms apart, about 5 s; the final assert fails the test if the condition
		// never held.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) Thread.sleep(5);
		assertTrue(done.getAsBoolean());
	}
}
