/*
 * Drives bundle downloads on the main scene page by dispatching touches into the BmaManager GL
 * view at each cocos node's centre. A local HttpServer serves a generated zip for each bundle
 * name, and it can hold any response halfway on a per-name latch, so a test can keep one download
 * running while it queues, cancels or stops others. Assertions read the page's pending queue, each
 * tile's state (3 with files laid, 2 once they are gone), buttons, toasts, prompts and the
 * unpacked files. After each test, every gate is opened and the test waits for DownloadThread
 * instances to end before the activities and server close.
 */
package IU.bundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static taltemex.cont.dibo_tv.Launcher.settle;
import static taltemex.cont.dibo_tv.PageHarness.layBundle;
import static taltemex.cont.dibo_tv.PageHarness.page;
import static taltemex.cont.dibo_tv.PageHarness.start;
import static taltemex.cont.dibo_tv.PageHarness.state;
import static taltemex.cont.dibo_tv.PageHarness.text;
import static taltemex.cont.dibo_tv.PageHarness.tile;

import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import IU.scene.ScenePage;
import LORLEVIO.Layer.SafetyPopupLayer;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.LoadingDialog;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import taltemex.cont.dibo_tv.ContainerActivity;
import taltemex.cont.dibo_tv.Launcher;
import taltemex.cont.dibo_tv.R;

/** Bundle downloads from touches on the main scene page, served by a local HttpServer. */
@RunWith(RobolectricTestRunner.class)
public class BundleDownloadTest {
	/**
	 * Zip bodies are built once per name and kept across tests, so every request for a name gets
	 * identical bytes.
	 */
	private static final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
	/**
	 * The folder beside the external cache directory where bundles are unpacked and checked.
	 */
	private final File data = new File(RuntimeEnvironment.getApplication().getExternalCacheDir().getParent(), ".filedata");
	/**
	 * A name present here has its response held halfway until its latch opens.
	 */
	private final Map<String, CountDownLatch> gates = new ConcurrentHashMap<>();
	/**
	 * Counts handled requests, which shows which downloads actually reached the server.
	 */
	private final AtomicInteger requests = new AtomicInteger();
	private HttpServer server;

	@Before
	public void serve() throws Exception {
		// Port 0 picks a free port, which is read back into the bluepin.host property.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/contents/", ex -> {
			requests.incrementAndGet();
			// Strips the path and the .bundle and .zip parts, so "/contents/m_s1_01.bundle.zip"
			// becomes "m_s1_01".
			String name = ex.getRequestURI().getPath().replaceAll(".*/|\\.bundle|\\.zip", "");
			byte[] body = bodies.computeIfAbsent(name, BundleDownloadTest::zip);
			// The full length is announced before any bytes are sent.
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				// a gated bundle stops halfway until the test opens its gate
				CountDownLatch gate = gates.get(name);
				// Half the body is written and flushed so the client shows progress above zero
				// while the gate is closed.
				out.write(body, 0, body.length / 2);
				out.flush();
				// Waits at most 20 s, then finishes the body anyway.
				if (gate != null) gate.await(20, TimeUnit.SECONDS);
				out.write(body, body.length / 2, body.length - body.length / 2);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		});
		server.start();
		System.setProperty("bluepin.host", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
		// Registers 200000 blocks, with 100000 free and 100000 available, for external storage so
		// the space check passes. ShadowStatFs.reset takes this away.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 200000, 100000, 100000);
	}

	@After
	public void close() throws Exception {
		// Opening every gate first keeps any handler from staying blocked while the test waits for
		// downloads to end.
		gates.values().forEach(CountDownLatch::countDown);
		settle(() -> !downloading(), 20000);
		Launcher.closeAll();
		server.stop(0);
		System.clearProperty("bluepin.host");
	}

	@Test
	public void aTouchDownloadsAndUnzipsTheBundleThenStartsTheNextQueued() throws Exception {
		// The gate keeps the first download running, so the second touch has to queue.
		gates.put("m_s1_01", new CountDownLatch(1));
		start();
		BundleItemView movie = tile("m_s1_01"), game = tile("i_s1_01");

		touch(movie.playButton);
		assertTrue(settle(() -> movie.progressBar.getPercentage() > 0, 20000));
		assertTrue(movie.cancelButton.getVisible() && !movie.downloadButton.getVisible());
		touch(game.playButton);
		// The running tile stays at the head of pendingItems, with the queued one behind it.
		assertEquals(List.of(movie, game), page().downloadController.pendingItems);
		// Only one request has been made, because the queued tile is not fetched while the first
		// runs.
		assertEquals(1, requests.get());

		gates.get("m_s1_01").countDown();
		assertTrue(settle(() -> state("m_s1_01") == 3 && state("i_s1_01") == 3, 30000));
		for (String name : new String[] {"m_s1_01", "i_s1_01"}) {
			assertTrue(new File(data, name + "/" + name + ".mp4").isFile());
			// Both the .zip and .bundle.zip files must be gone after unpacking.
			assertFalse(new File(data, name + ".zip").exists() || new File(data, name + ".bundle.zip").exists());
			assertEquals(3, tile(name).getTagIndex());
		}
		assertTrue(page().downloadController.pendingItems.isEmpty());
	}

	@Test
	public void aTouchIsRefusedOfflineWithSixQueuedOrWithoutSpace() throws Exception {
		start();
		BundleItemView movie = tile("m_s1_01");
		ConnectivityManager net = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		NetworkInfo online = net.getActiveNetworkInfo();

		// A null active network reads as offline.
		shadowOf(net).setActiveNetworkInfo(null);
		touch(movie.playButton);
		assertEquals(text(R.string.network_check), ShadowToast.getTextOfLatestToast());
		shadowOf(net).setActiveNetworkInfo(online);

		List<BundleItemView> queue = page().downloadController.pendingItems;
		// Six entries fill the queue, so a seventh touch is refused and the size stays 6.
		for (int i = 0; i < 6; i++) queue.add(tile("m_s1_02"));
		touch(movie.playButton);
		assertEquals(text(R.string.MaxDownloadMessage), ShadowToast.getTextOfLatestToast());
		assertEquals(6, queue.size());
		queue.clear();

		// Without registered stats, the free-space check fails.
		ShadowStatFs.reset();
		touch(movie.playButton);
		assertEquals(text(R.string.no_storage_space), ShadowToast.getTextOfLatestToast());
		assertFalse(downloading());
		// None of the three refusals reached the server, and the tile stays at state 2.
		assertEquals(0, requests.get());
		assertEquals(2, state("m_s1_01"));
	}

	@Test
	public void theCancelButtonDropsAQueuedTileOrAsksBeforeStoppingAll() throws Exception {
		gates.put("m_s1_01", new CountDownLatch(1));
		start();
		BundleItemView movie = tile("m_s1_01"), game = tile("i_s1_01");
		touch(movie.playButton);
		assertTrue(settle(() -> movie.progressBar.getPercentage() > 0, 20000));
		touch(game.playButton);

		// A tile that is only queued is dropped at once, with no prompt.
		touch(game.cancelButton);
		assertEquals(List.of(movie), page().downloadController.pendingItems);
		assertTrue(game.downloadButton.getVisible() && !game.cancelButton.getVisible());

		// The tile that is downloading asks first, and confirming empties the whole queue.
		touch(movie.cancelButton);
		click(dialog(R.string.download_cancle), AlertDialog.BUTTON_POSITIVE);
		assertTrue(page().downloadController.pendingItems.isEmpty());
		assertTrue(movie.downloadButton.getVisible() && !movie.cancelButton.getVisible());
		// Releasing the gate lets the abandoned transfer end. The tile must still be at 2 with no
		// movie file.
		gates.get("m_s1_01").countDown();
		assertTrue(settle(() -> !downloading(), 20000));
		assertEquals(2, state("m_s1_01"));
		assertFalse(new File(data, "m_s1_01/m_s1_01.mp4").exists());
		assertEquals(1, requests.get());
	}

	@Test
	public void downloadAllQueuesEveryOwnedTileUntilNothingIsLeft() throws Exception {
		gates.put("m_s1_01", new CountDownLatch(1));
		// music off: Robolectric's looping MediaPlayer doubles its events each loop, so a long idle never ends
		RuntimeEnvironment.getApplication().getSharedPreferences("sound", 0).edit().putBoolean("BGPLAY", false).commit();
		start();
		CCNode all = button("downloadAllButton");

		touch(all);
		// Download all queues every owned tile in page order.
		assertEquals(List.of(tile("m_s1_01"), tile("i_s1_01")), page().downloadController.pendingItems);
		assertTrue(page().downloadManagerPanel.isDownloadInProgress());
		// the first tile downloads and unzips before the main looper reads its 1000 message
		gates.get("m_s1_01").countDown();
		// Waits up to 20 s (2000 × 10 ms) until a request has arrived and no download thread is
		// left.
		for (int i = 0; i < 2000 && (requests.get() == 0 || downloading()); i++) Thread.sleep(10);
		assertTrue(settle(() -> state("m_s1_01") == 3 && state("i_s1_01") == 3, 30000));
		assertTrue(settle(() -> !downloading(), 20000));
		// Two requests, one per tile.
		assertEquals(2, requests.get());
		assertFalse(page().downloadManagerPanel.isDownloadInProgress());
		assertEquals(text(R.string.all_download_complete), ShadowToast.getTextOfLatestToast());

		// A second press with every tile downloaded only reports that all files exist.
		touch(all);
		assertEquals(text(R.string.allfile_exist), ShadowToast.getTextOfLatestToast());
		assertTrue(page().downloadController.pendingItems.isEmpty());
	}

	@Test
	public void downloadAllStopsOnASecondPressAndAsksWhileATileIsDownloading() throws Exception {
		gates.put("m_s1_01", new CountDownLatch(1));
		start();
		BundleItemView movie = tile("m_s1_01");
		CCNode all = button("downloadAllButton");
		touch(all);
		assertTrue(settle(() -> movie.progressBar.getPercentage() > 0, 20000));

		// A second press while download all runs stops it without a prompt.
		touch(all);
		assertTrue(page().downloadController.pendingItems.isEmpty());
		assertFalse(page().downloadManagerPanel.isDownloadInProgress());
		// put returns the old latch, which is opened to release the held transfer. The new, closed
		// latch then holds the next request for the same name.
		gates.put("m_s1_01", new CountDownLatch(1)).countDown();
		assertTrue(settle(() -> !downloading(), 20000));
		assertEquals(2, state("m_s1_01"));

		touch(movie.playButton);
		assertTrue(settle(() -> movie.progressBar.getPercentage() > 0, 20000));
		// With a single tile downloading, download all asks first. Confirming keeps the running
		// tile and appends the rest.
		touch(all);
		click(dialog(R.string.download_cancle_and_alldownload), AlertDialog.BUTTON_POSITIVE);
		assertEquals(List.of(movie, tile("i_s1_01")), page().downloadController.pendingItems);
		gates.get("m_s1_01").countDown();
		assertTrue(settle(() -> state("m_s1_01") == 3 && state("i_s1_01") == 3, 30000));
	}

	@Test
	public void deleteMarksDownloadedTilesAndRemovesThemBehindTheKidsLock() throws Exception {
		layBundle("m_s1_01");
		layBundle("i_s1_01");
		// A stray zip next to the bundle folder checks that delete removes it too.
		new File(data, "m_s1_01.zip").createNewFile();
		ContainerActivity c = start();
		BundleItemView movie = tile("m_s1_01"), game = tile("i_s1_01");

		touch(button("deleteButton"));
		assertTrue(page().downloadManagerPanel.isDeleteModeOn());
		touch(movie.playButton);
		assertTrue(movie.deleteButton.getVisible());
		// After a 1200 ms hold on the second tile, the delete prompt is showing.
		hold(game.playButton, 1200);
		click(dialog(R.string.deletefiles), AlertDialog.BUTTON_POSITIVE);
		// Confirming places the kids lock on the page, and nothing is removed until the lock is
		// passed.
		SafetyPopupLayer lock = BmaManager.getInstance().kidslock;
		assertTrue(lock.getParent() == page());

		// A 2100 ms hold on the blue button passes the lock.
		hold(field(lock, "blueButton"), 2100);
		// All conditions are polled together, because deletion shows a LoadingDialog while
		// c.loadingDialog ends up null.
		assertTrue(settle(() -> state("m_s1_01") == 2 && state("i_s1_01") == 2 && c.loadingDialog == null
				&& ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof LoadingDialog), 20000));
		assertFalse(new File(data, "m_s1_01").exists() || new File(data, "i_s1_01").exists() || new File(data, "m_s1_01.zip").exists());
		assertTrue(movie.downloadButton.getVisible() && game.downloadButton.getVisible());
		assertFalse(page().downloadManagerPanel.isDeleteModeOn());
		assertNull(BmaManager.getInstance().kidslock);
		assertNull(lock.getParent());
	}

	@Test
	public void theKidsLockShowsItsButtonsOverTheDimAndCancelsOnRedOrOutside() throws Exception {
		layBundle("m_s1_01");
		start();
		BundleItemView movie = tile("m_s1_01");
		touch(button("deleteButton"));
		touch(movie.playButton);

		// Runs twice, once releasing the lock on the red button and once on the message sprite.
		for (String release : new String[] {"redButton", "messageSprite"}) {
			touch(button("deleteButton"));
			click(dialog(R.string.deletefiles), AlertDialog.BUTTON_POSITIVE);
			SafetyPopupLayer lock = BmaManager.getInstance().kidslock;
			// The dim layer is the lock's first child, so it is drawn beneath its buttons.
			assertTrue(lock.getChildren().get(0) instanceof CCColorLayer);
			touch(field(lock, release));
			assertNull(BmaManager.getInstance().kidslock);
			assertNull(lock.getParent());
			// A 500 ms wait gives a deletion, had one started, time to show.
			settle(() -> false, 500);
			assertEquals(3, state("m_s1_01"));
			assertTrue(new File(data, "m_s1_01/m_s1_01.mp4").exists());
		}
	}

	@Test
	public void promptsLeftByATouchOutsideOpenAgain() throws Exception {
		layBundle("m_s1_01");
		gates.put("i_s1_01", new CountDownLatch(1));
		start();
		BundleItemView movie = tile("m_s1_01"), game = tile("i_s1_01");
		touch(button("deleteButton"));
		touch(movie.playButton);
		touch(button("deleteButton"));
		outside(dialog(R.string.deletefiles));
		// the choice is dropped as by Cancel: delete again leaves the delete mode
		touch(button("deleteButton"));
		assertFalse(page().downloadManagerPanel.isDeleteModeOn());

		touch(game.playButton);
		assertTrue(settle(() -> game.progressBar.getPercentage() > 0, 20000));
		touch(game.cancelButton);
		outside(dialog(R.string.download_cancle));
		touch(button("downloadAllButton"));
		outside(dialog(R.string.download_cancle_and_alldownload));
		touch(button("downloadAllButton"));
		// dialog asserts that the prompt shows again after the earlier one was dismissed by a
		// touch outside.
		dialog(R.string.download_cancle_and_alldownload);
	}

	@Test
	public void aDownloadedTileWhoseFilesAreGoneGoesBackToOwned() throws Exception {
		layBundle("m_s1_01");
		start();
		BundleItemView movie = tile("m_s1_01");
		assertEquals(3, state("m_s1_01"));

		// The unpacked movie goes away while the tile still shows as downloaded.
		new File(data, "m_s1_01/m_s1_01.mp4").delete();
		touch(movie.playButton);
		assertEquals(text(R.string.deleted_content), ShadowToast.getTextOfLatestToast());
		assertEquals(2, state("m_s1_01"));
		assertTrue(movie.downloadButton.getVisible());
	}

	private static boolean downloading() {
		// Detects a running download by scanning every live thread for the DownloadThread class
		// name.
		return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getClass().getName().equals("LORLEVIO.Util.DownloadThread"));
	}

	/** A bundle zip of 2.2 MB holding name.mp4. */
	private static byte[] zip(String name) {
		// Seed 1 makes the bytes the same on every run. Random bytes barely compress, so the zip
		// stays near 2.2 MB and the halfway pause falls mid-transfer.
		byte[] movie = new byte[2200000];
		new Random(1).nextBytes(movie);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry(name + ".mp4"));
			zip.write(movie);
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
		return bytes.toByteArray();
	}

	private static CCNode button(String name) throws Exception {
		return field(page().downloadManagerPanel, name);
	}

	private static CCNode field(Object owner, String name) throws Exception {
		// Reads a field declared on the owner's own class, private ones included but not inherited
		// ones, and casts it to CCNode.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (CCNode) f.get(owner);
	}

	private static void touch(CCNode node) throws InterruptedException {
		hold(node, 0);
	}

	/** Touches a node through the GL view: down at its centre, held for millis, then up. */
	private static void hold(CCNode node, long millis) throws InterruptedException {
		View view = BmaManager.getInstance();
		// The node's centre in world coordinates.
		CGPoint p = node.convertToWorldSpace(CGPoint.ccp(node.getContentSize().width / 2, node.getContentSize().height / 2));
		// Scales from the 1280×768 scene to view pixels and flips y, because the scene's origin is
		// at the bottom left. For a 640×384 view, world (640, 384) maps to (320, 192). A view with
		// zero size uses a scale of 1.
		float x = p.x * (view.getWidth() == 0 ? 1 : view.getWidth() / 1280f), y = (768 - p.y) * (view.getHeight() == 0 ? 1 : view.getHeight() / 768f);
		long t = SystemClock.uptimeMillis();
		// Down and up share the down time t, so they form one gesture.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		settle(() -> false, millis);
		view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		// Waits 100 ms for the release to be handled.
		settle(() -> false, 100);
	}

	private static AlertDialog dialog(int message) {
		// Only the latest alert is checked, so prompts must be checked in the order they appear.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(text(message), shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	/** A touch outside the dialog's window, as the system reports it. */
	private static void outside(AlertDialog dialog) throws InterruptedException {
		long t = SystemClock.uptimeMillis();
		// ACTION_OUTSIDE is the event the system sends for a touch beyond the dialog's window.
		dialog.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
		settle(() -> false, 100);
		assertFalse(dialog.isShowing());
	}

	private static void click(AlertDialog dialog, int button) throws InterruptedException {
		dialog.getButton(button).performClick();
		settle(() -> false, 100);
	}
}
