/*
 * Tests the BMA_II viewer opened from an interaction tile on the container page: the intent it
 * gets, the bundle path handed to the native side (recorded by ShadowNativeMethod, reset before
 * each test), back-key handling, the container reloading its main view once the viewer ends, and
 * SD-card removal closing the viewer. close presses back on any viewer still current before
 * PageHarness closes the rest.
 */
package taltemex.cont.dibo_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;

import Bluepin.lib.NDKActivity;
import IU.scene.BasePage;
import IU.scene.WifiScenePage;
import LORLEVIO.Manager.BmaManager;
import app.dispatch.MainController;
import libbluepin.ShadowNativeMethod;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import scene.Util.PrefsHelper;
import scene.Util.SceneResourceManager;

@RunWith(RobolectricTestRunner.class)
public class InteractionViewerTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ContainerActivity container;

	@Before
	public void reset() {
		ShadowNativeMethod.reset();
	}

	@After
	public void close() throws Exception {
		if (NDKActivity.BSC_Activity instanceof BMA_II) {
			// Sets display mode 1001 and loadingShown before pressing back, then runs the looper
			// for 1 s.
			NDKActivity.setdisplayMode(1001);
			((BMA_II) NDKActivity.BSC_Activity).loadingShown = true;
			NDKActivity.BSC_Activity.onBackPressed();
			Launcher.settle(() -> false, 1000);
		}
		PageHarness.close();
	}

	@Test
	public void aDownloadedInteractionTileOpensItsBundleInTheViewer() throws Exception {
		String bundle = layBundle();
		Intent open = touchInteractionTile();
		assertEquals(BMA_II.class.getName(), open.getComponent().getClassName());
		assertEquals(bundle, open.getStringExtra("bundlename"));
		// Without Samsung store mode, no pen extra is sent.
		assertFalse(open.hasExtra("usespenonsamsungdisplay"));
		assertEquals("INTERATION", BmaManager.CONTAINER_LOAD_TYPE);

		BMA_II viewer = (BMA_II) Launcher.start(open);
		assertEquals(bundle, viewer.bundleName);
		// The native side received the full bundle path under USEAES.
		assertEquals(bundle, ShadowNativeMethod.appinfo.get("USEAES"));
		// While the viewer runs, the notice adapter is cancelled and not shown.
		assertTrue(BmaManager.getInstance().notipopAdapter.isCancelled());
		assertFalse(BmaManager.getInstance().notipopAdapter.isShown());

		// Samsung store mode asks the viewer for the pen
		int mode = MainController.mode;
		// Restored right after the touch so later code sees the previous mode.
		MainController.mode = 2000;
		Launcher.touch(PageHarness.tile("i_s1_01").playButton);
		MainController.mode = mode;
		assertTrue(shadowOf(container).getNextStartedActivity().getBooleanExtra("usespenonsamsungdisplay", false));
	}

	@Test
	public void backTwiceLeavesTheViewerOnceAndTheContainerReloadsItsMainView() throws Exception {
		layBundle();
		BMA_II viewer = (BMA_II) Launcher.start(touchInteractionTile());
		// Pauses the container as the covering viewer would.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(container);
		// Kept so the reload after resume can be seen as a new page.
		BasePage before = BmaManager.getInstance().currentPage;
		int toasts = ShadowToast.shownToastCount();

		back(viewer); // the splash is up: swallowed
		assertEquals(toasts, ShadowToast.shownToastCount());
		showPage();
		back(viewer);
		assertEquals(app.getString(R.string.EXIT_VIDEO_BAKBUTTON), ShadowToast.getTextOfLatestToast());
		Launcher.settle(() -> false, 2100); // the window closes
		back(viewer);
		// Both presses after the page showed made a toast, and neither finished the viewer.
		assertEquals(toasts + 2, ShadowToast.shownToastCount());
		assertFalse(viewer.isFinishing());

		viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		for (int i = 0; i < 20; i++) shadowOf(Looper.getMainLooper()).runOneTask(); // bounded: a BackPressRunnable that reposts itself fails here
		// The viewer reports finishing exactly once, however many tasks the press posted.
		assertEquals(1, Collections.frequency(ShadowNativeMethod.reports, "finishViewer()"));
		assertTrue(Launcher.settle(viewer::isFinishing, 3000));
		// After the viewer ends, the load type is back to MAIN and scene resources are unloaded.
		assertEquals("MAIN", BmaManager.CONTAINER_LOAD_TYPE);
		assertFalse(SceneResourceManager.isLoaded);

		// Resuming the container reloads its main page and shows notices again.
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(container);
		assertTrue(Launcher.settle(() -> BmaManager.getInstance().currentPage != before, 3000));
		assertTrue(BmaManager.getInstance().currentPage instanceof WifiScenePage);
		assertTrue(BmaManager.getInstance().notipopAdapter.isShown());
	}

	@Test
	public void removingTheSdCardClosesAViewerShowingABundleFromIt() throws Exception {
		container = PageHarness.start();
		PrefsHelper.saveBoolean("SDCARD_SAVE", true, container);
		SceneResourceManager.saveOnSdCard = true;
		// A bundle path on the card, so the viewer shows data from it.
		String bundle = SceneResourceManager.sdCardDataPath + "/i_s1_01/i_s1_01.bundle";
		BMA_II viewer = (BMA_II) Launcher.start(new Intent(app, BMA_II.class).putExtra("bundlename", bundle));
		showPage();
		// the screen goes off and on
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(viewer);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(viewer);

		// The unmount broadcast finishes the viewer and turns SD saving off in both the preference
		// and the static flag.
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.parse("file:///mnt/sdcard")));
		assertTrue(Launcher.settle(viewer::isFinishing, 3000));
		assertFalse(PrefsHelper.loadBoolean("SDCARD_SAVE", container));
		assertFalse(SceneResourceManager.saveOnSdCard);
	}

	/** The downloaded files of the free interaction bundle in the data path; the path the viewer gets. */
	private String layBundle() throws Exception {
		PageHarness.layBundle("i_s1_01");
		// Path under the parent of the external cache dir, in .filedata.
		return app.getExternalCacheDir().getParent() + "/.filedata/i_s1_01/i_s1_01.bundle";
	}

	private Intent touchInteractionTile() throws Exception {
		container = PageHarness.start();
		// The tile's tag index is 3.
		assertEquals(3, PageHarness.tile("i_s1_01").getTagIndex());
		Launcher.touch(PageHarness.tile("i_s1_01").playButton);
		return shadowOf(container).getNextStartedActivity();
	}

	/** The engine has shown the bundle's first page. */
	private static void showPage() throws Exception {
		// Replays the engine's page callbacks in order, running the looper between enter and
		// transition-finished.
		NDKActivity.startPage(1, 0);
		NDKActivity.onEnter();
		Launcher.settle(() -> false, 100);
		NDKActivity.onEnterTransitionDidFinish();
	}

	private static void back(BMA_II viewer) throws Exception {
		viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Runs 100 ms of looper time so work posted by the key completes.
		Launcher.settle(() -> false, 100);
	}
}
