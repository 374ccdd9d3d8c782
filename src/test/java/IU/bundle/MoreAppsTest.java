/*
 * Checks the more-apps page. With no active network the button opens nothing. With a network it
 * adds a web view to the shared frame, shows a waiting dialog until the page finishes, and turns
 * store links on the page into a market intent. The page's base address comes from a system
 * property pointing at a local server that serves one link. The test plays the web engine's part
 * by fetching the page and calling the WebViewClient itself, and its static serve and fetch
 * helpers are also used by the kids-world test.
 */
package IU.bundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import LORLEVIO.Layer.CustomWebView;
import LORLEVIO.Manager.BmaManager;
import taltemex.cont.dibo_tv.ContainerActivity;
import taltemex.cont.dibo_tv.Launcher;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
	private final HttpServer server = serve("/andeng_frame01.html", "<a href=\"https://play.google.com/store/apps/details?id=kids.app\">app</a>");

	@Test
	public void moreLoadsTheStorePageWhoseLinksOpenTheMarketAndXClosesIt() throws Exception {
		System.setProperty("moreapps.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
		ContainerActivity container = FaqTest.startContainer();
		MainOptionLayer bar = FaqTest.openOptionBar();

		// no network: nothing opens
		ConnectivityManager cm = container.getSystemService(ConnectivityManager.class);
		// The real network info is saved so it can be put back once the offline touch has been
		// checked.
		android.net.NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		Launcher.touch(bar.moreAppButton);
		// The condition never holds, so this is a pause that gives a late web view time to appear
		// before the null check.
		Launcher.settle(() -> false, 100);
		assertNull(container.webView);
		shadowOf(cm).setActiveNetworkInfo(network);

		Launcher.touch(bar.moreAppButton);
		Launcher.settle(() -> container.webView != null, 500);
		CustomWebView page = container.webView;
		assertTrue(BmaManager.frame.indexOfChild(page) >= 0);
		Dialog waiting = ShadowDialog.getLatestDialog();
		assertTrue(waiting.isShowing());
		WebView web = (WebView) page.getChildAt(0);
		String url = shadowOf(web).getLastLoadedUrl();
		WebViewClient client = shadowOf(web).getWebViewClient();

		// the host's web engine loads the page, then the user follows its links
		String html = fetch(url);
		client.onPageFinished(web, url);
		assertFalse(waiting.isShowing());
		// This cuts out the href value, from "https:" up to the closing quote and bracket; its id
		// parameter is what the market intent must carry.
		String link = html.substring(html.indexOf("https:"), html.indexOf("\">"));
		assertTrue(client.shouldOverrideUrlLoading(web, link));
		Intent market = shadowOf(container.getApplication()).getNextStartedActivity();
		assertEquals("market://details?id=kids.app", market.getDataString());
		// The intent is started from the application, not from an activity, so
		// FLAG_ACTIVITY_NEW_TASK must be set; the mask checks that one flag whatever others are
		// set.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, market.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
		// The page's own address is not taken over and stays in the web view.
		assertFalse(client.shouldOverrideUrlLoading(web, url));

		// Child 1 of the page acts as its X; the back press and the settle then let the removal
		// finish before the checks.
		page.getChildAt(1).performClick();
		container.onBackPressed();
		Launcher.settle(() -> false, 100);
		assertNull(container.webView);
		assertEquals(-1, BmaManager.frame.indexOfChild(page));
		page.onBackPressed();
		FaqTest.assertPageResumed();
	}

	@After
	public void close() {
		System.clearProperty("moreapps.server");
		server.stop(0);
		Launcher.closeAll();
	}

	static HttpServer serve(String path, String body) {
		try {
			// Port 0 lets the system pick a free port, and a backlog of 0 means the system
			// default.
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext(path, exchange -> {
				byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, bytes.length);
				exchange.getResponseBody().write(bytes);
				exchange.close();
			});
			server.start();
			return server;
		} catch (java.io.IOException e) {
			// The exception is rethrown unchecked so the helper can initialise fields without a
			// throws clause.
			throw new RuntimeException(e);
		}
	}

	static String fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
