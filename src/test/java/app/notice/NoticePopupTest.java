/*
 * Tests the notice popup shown over the container page. A local HTTP server serves a JSON list
 * with one notice and its PNG, and its address reaches the program through the notice.server
 * property. The helpers read the popup and the notice manager from the BmaManager singleton. The
 * tests cover the slide-in, the link opening the store and saving the notice index, back closing
 * the popup, a slow image timing out, and the rules that decide whether a notice shows. close
 * clears the property, the static image path and the started activities so each test starts from
 * scratch.
 */
package app.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import IU.bundle.FaqTest;
import IU.bundle.KidsWorldButton;
import LORLEVIO.Manager.BmaManager;
import scene.Util.PrefsHelper;
import taltemex.cont.dibo_tv.ContainerActivity;
import taltemex.cont.dibo_tv.Launcher;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.cocos2d.nodes.CCNode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoticePopupTest {
	/**
	 * One notice: index 3, a package-name link, image noti.png, force 0.
	 */
	private static final String NOTICE = "[{\"index\":3,\"link\":\"com.example.brand\",\"imgfilename\":\"noti.png\",\"force\":0}]";
	/**
	 * Holds the image handler while slowImage is set.
	 */
	private final CountDownLatch imageGate = new CountDownLatch(1);
	private boolean slowImage = false;
	private HttpServer server;

	@Test
	public void noticeSlidesInAndItsLinkOpensTheStoreAndIsRemembered() throws Exception {
		ContainerActivity container = startWithNotices();
		assertTrue(pump(() -> popup() != null));
		assertFalse(notices().updater.isShowing());
		// 600 ms of looper time lets the slide-in finish, leaving the content layer at y 0.
		Launcher.settle(() -> false, 600);
		NotiPopupLayer popup = popup();
		assertEquals(0, popup.contentLayer.getPosition().y, 0.1);
		// While the notice is up, touching the kids button opens no kids popup.
		Launcher.touch(kidsButton());
		assertNull(BmaManager.getInstance().kidsbutton.popup);

		Launcher.touch(popup.linkButton);
		assertEquals("market://details?id=com.example.brand", shadowOf(container).getNextStartedActivity().getDataString());
		assertEquals(3, PrefsHelper.loadInt(NotiPopupLayer.getPrefKey(), container));
		assertNull(popup());
		FaqTest.assertPageResumed();
		// Index 3 is now saved, so asking again shows nothing.
		BmaManager.getInstance().NotiPopupShow();
		assertNull(popup());
	}

	@Test
	public void backSlidesTheNoticeOutAndResumesThePage() throws Exception {
		ContainerActivity container = startWithNotices();
		assertTrue(pump(() -> popup() != null));
		container.onBackPressed();
		Launcher.settle(() -> false, 600);
		assertNull(popup());
		FaqTest.assertPageResumed();
	}

	@Test
	public void aSlowImageTimesOutAndClosesTheWaitingDialog() throws Exception {
		slowImage = true;
		startWithNotices();
		assertTrue(pump(() -> notices().updater != null && notices().updater.isShowing()));
		// 2500 ms of looper time pass while the image is held, and the waiting dialog closes on
		// its own.
		Launcher.settle(() -> false, 2500);
		assertFalse(notices().updater.isShowing());
		imageGate.countDown();
		// Gives the released image time to arrive, then shows that a late image opens no popup.
		Thread.sleep(300);
		pump(() -> true);
		assertNull(popup());

		// a card mounted now asks for the notice again: with no image it stays away and the page works
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED));
		Launcher.settle(() -> false, 300);
		assertNull(popup());
		FaqTest.assertPageResumed();
	}

	@Test
	public void theNoticeShowsOnlyForANewIndexOrWhenForced() throws Exception {
		// Registers a package so a notice linking to it counts as already installed.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed("com.example.installed"));
		ContainerActivity container = (ContainerActivity) Launcher.start(new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class));
		NotiManager manager = new NotiManager(container, null);
		// With index 3 saved, a higher index or force 1 shows the notice, and the same index with
		// force 0 does not.
		PrefsHelper.saveInt(NotiPopupLayer.getPrefKey(), 3, container);
		assertTrue(manager.shouldShow(new NotiInfo(4, "http://127.0.0.1/app", "a.png", 0)));
		assertFalse(manager.shouldShow(new NotiInfo(3, "http://127.0.0.1/app", "a.png", 0)));
		assertTrue(manager.shouldShow(new NotiInfo(3, "www.example.com", "a.png", 1)));
		assertTrue(manager.shouldShow(new NotiInfo(4, "com.example.other", "a.png", 0)));
		// A link to an installed package hides an unforced notice; force overrides that, but an
		// empty link never shows.
		assertFalse(manager.shouldShow(new NotiInfo(4, "com.example.installed", "a.png", 0)));
		assertTrue(manager.shouldShow(new NotiInfo(4, "com.example.installed", "a.png", 1)));
		assertFalse(manager.shouldShow(new NotiInfo(4, "", "a.png", 1)));
	}

	@After
	public void close() {
		imageGate.countDown();
		if (server != null) server.stop(0);
		System.clearProperty("notice.server");
		Launcher.closeAll();
		NotiManager.imagePath = ""; // as in a new process
	}

	private ContainerActivity startWithNotices() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/" + NotiInfo.getJsonName(), exchange -> {
			// NOTICE is ASCII, so its char count equals the byte count sent.
			exchange.sendResponseHeaders(200, NOTICE.length());
			exchange.getResponseBody().write(NOTICE.getBytes());
			exchange.close();
		});
		server.createContext("/noti.png", exchange -> {
			try {
				// An interrupted wait returns without sending a response.
				if (slowImage) imageGate.await();
			} catch (InterruptedException e) {
				return;
			}
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			// A blank 400x300 image.
			ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", png);
			exchange.sendResponseHeaders(200, png.size());
			exchange.getResponseBody().write(png.toByteArray());
			exchange.close();
		});
		// A pool lets the JSON request be answered while an image request is blocked on the gate.
		server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		server.start();
		// prepareHost only fills this property when it is unset, so this server is used.
		System.setProperty("notice.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
		return FaqTest.startContainer();
	}

	/** Runs what is due on the main looper, without moving its clock, while the fetch threads work. */
	private static boolean pump(BooleanSupplier done) throws InterruptedException {
		// Up to 300 passes 10 ms apart, about 3 s of real time; idle() does not move the looper
		// clock.
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) return true;
			Thread.sleep(10);
		}
		return false;
	}

	private static NotiManager notices() {
		return BmaManager.getInstance().notipopAdapter;
	}

	private static NotiPopupLayer popup() {
		// The current page's child with this tag, or null when no notice is shown.
		return (NotiPopupLayer) BmaManager.getInstance().currentPage.getChildByTag(2020202020);
	}

	private static CCNode kidsButton() {
		KidsWorldButton button = BmaManager.getInstance().kidsbutton;
		return button.mainMenu.getChildren().get(0);
	}

	private static PackageInfo installed(String name) {
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		return info;
	}
}
