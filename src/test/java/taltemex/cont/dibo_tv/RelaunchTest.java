/*
 * Checks the return from the bma viewer. Back there saves WIFI_STATE as 1, hides both frames,
 * kills the process and starts ContainerActivity with an INTERATION extra. Starting the container
 * from that intent then brings back scene page 2 with its tiles and tab images. Teardown also
 * resets the statics that a killed process would lose.
 */
package taltemex.cont.dibo_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static taltemex.cont.dibo_tv.PageHarness.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import Bluepin.lib.InterfaceFrame;
import Bluepin.lib.NDKActivity;
import IU.scene.WifiScenePage;
import LORLEVIO.Manager.BmaManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class RelaunchTest {
	@After
	public void close() throws Exception {
		PageHarness.close();
		// the killed process takes its statics with it
		BmaManager.CONTAINER_LOAD_TYPE = "MAIN";
		NDKActivity.BSC_Activity = null;
	}

	@Test
	public void bmaBackRelaunchesTheContainerAtTheSavedScene() throws Exception {
		start();
		// The extras name the place to come back to, and CURRENTPAGE 2 is the page checked after
		// the relaunch.
		Activity viewer = Launcher.start(new Intent(RuntimeEnvironment.getApplication(), bma.class)
				.putExtra("MAIN_INDEX", 0).putExtra("SENE_INDEX", 0).putExtra("CURRENTPAGE", 2).putExtra("PART_INDEX", 1));

		// The assertions show that a key down alone is enough for the viewer to act.
		viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Launcher.settle(() -> false, 200);

		assertEquals(1, viewer.getSharedPreferences("WIFI_STATE", Context.MODE_PRIVATE).getInt("WIFI_STATE", 0));
		assertEquals(View.GONE, InterfaceFrame.getinstance().getVisibility());
		assertEquals(View.GONE, NDKActivity.MainFrame.getVisibility());
		// ShadowProcess records the kill and does not end the test JVM.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		Intent next = shadowOf(viewer).getNextStartedActivity();
		assertEquals(ContainerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("INTERATION", next.getStringExtra("INTERATION"));

		// the process is gone; the system starts the container afresh
		Launcher.closeAll();
		// start resets the load type and SceneResourceManager, as a new process would, before
		// starting the container with the intent.
		start(next);

		assertFalse(page() instanceof WifiScenePage);
		assertEquals(2, BmaManager.currentPageIndex);
		assertEquals(List.of("m_s1_03", "m_s1_04", "i_s1_03", "m_s1_05"), TabsTest.names());
		List<String> tabs = new ArrayList<>();
		// Each tab is recorded as its tag and its texture name with the shared folder prefix
		// removed.
		page().pageView.pageMenu.getChildren().forEach(t -> tabs.add(t.getTag() + " " + image(t).replace("TapOptionBtns/imgset_1/small_tab", "")));
		assertEquals(List.of("1 001_!0@218#.png", "2 002_!0@317#.png", "3 1_!0@416#.png", "4 2_!0@515#.png", "5 3_!0@614#.png", "6 4_!0@713#.png"), tabs);
	}
}
