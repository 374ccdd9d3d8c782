/*
 * Drives the kids-world button on the container's page: a touch opens a popup, and its ok, shop
 * and close buttons, or a back press, each remove the popup again. Where the ok button leads
 * depends on the package manager. With the constant package absent, ok starts a market details
 * intent. With that package installed with a launcher activity, ok starts that activity and ends
 * both the container and the process. The shop button's address comes from a system property
 * pointing at a local HTTP server, and after each test the property, the server and the launched
 * activities are torn down.
 */
package IU.bundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import LORLEVIO.Manager.BmaManager;
import taltemex.cont.dibo_tv.ContainerActivity;
import taltemex.cont.dibo_tv.Launcher;

import com.sun.net.httpserver.HttpServer;

import org.cocos2d.menus.CCMenuItemSprite;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class KidsWorldTest {
	private static final String KIDS_WORLD = "com.bluepin.kidsworldforgoogleplay.global";
	/**
	 * JUnit builds a new instance for each test, so each test gets its own server on a free port;
	 * that is why the site address is built from getAddress().
	 */
	private final HttpServer server = MoreAppsTest.serve("/main/index", "shop");

	@Test
	public void buttonOpensThePopupWhoseGoOpensTheStoreAndShopTheWebSite() throws Exception {
		String site = "http://127.0.0.1:" + server.getAddress().getPort() + "/main/index";
		// This is set before the container starts, and the shop button's intent later carries
		// exactly this address.
		System.setProperty("kidsworld.website", site);
		ContainerActivity container = FaqTest.startContainer();
		KidsWorldButton button = BmaManager.getInstance().kidsbutton;
		CCMenuItemSprite item = button.kidsButtonItem;
		assertTrue(item.getVisible() && item.getNormalImage().getVisible());
		assertNotSame(item.getNormalImage(), item.getSelectedImage());

		KidsLinkPopup popup = open(button);
		Launcher.touch(popup.okButton);
		assertEquals("market://details?id=" + KIDS_WORLD, shadowOf(container).getNextStartedActivity().getDataString());
		assertNull(button.popup);

		popup = open(button);
		Launcher.touch(popup.shopButton);
		Intent web = shadowOf(container).getNextStartedActivity();
		assertEquals(site, web.getDataString());
		// Fetching the intent's address shows that it reaches the served page, not just that the
		// strings are equal.
		assertEquals("shop", MoreAppsTest.fetch(web.getDataString()));
		assertNull(button.popup);

		popup = open(button);
		Launcher.touch(popup.closeButton);
		assertNull(button.popup);
		assertNull(popup.getParent());

		open(button);
		container.onBackPressed();
		assertNull(button.popup);
		FaqTest.assertPageResumed();
	}

	@Test
	public void goLaunchesAnInstalledKidsWorldAndEndsTheContainer() throws Exception {
		PackageInfo info = new PackageInfo();
		info.packageName = KIDS_WORLD;
		PackageManager pm = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager();
		// The activity and its MAIN/LAUNCHER filter below, added to the installed package, let the
		// package manager resolve a launch for it, so ok starts that activity instead of the
		// market.
		shadowOf(pm).installPackage(info);
		ComponentName main = new ComponentName(KIDS_WORLD, KIDS_WORLD + ".Main");
		shadowOf(pm).addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(pm).addIntentFilterForActivity(main, filter);
		ContainerActivity container = FaqTest.startContainer();

		Launcher.touch(open(BmaManager.getInstance().kidsbutton).okButton);
		assertEquals(main, shadowOf(container).getNextStartedActivity().getComponent());
		assertTrue(container.isFinishing() && ShadowProcess.wasKilled(android.os.Process.myPid()));
		// the process has ended there; here the popup goes before the activity is destroyed
		BmaManager.getInstance().kidsbutton.closePopup();
	}

	@After
	public void close() {
		System.clearProperty("kidsworld.website");
		server.stop(0);
		Launcher.closeAll();
	}

	private static KidsLinkPopup open(KidsWorldButton button) {
		Launcher.touch(button.kidsButtonItem);
		assertNotNull(button.popup);
		// The popup must also be the current page's child under this tag, not only a reference
		// held by the button.
		assertEquals(button.popup, BmaManager.getInstance().currentPage.getChildByTag(1010101010));
		return button.popup;
	}
}
