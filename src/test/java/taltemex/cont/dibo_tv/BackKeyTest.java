/*
 * Checks the back key on the container page using PageHarness helpers. Back first closes whatever
 * is open: the kids popup, the info overlay, the kids lock, or the shop popup. Only on the bare
 * page does it show an exit toast, and a second back within the window finishes the activity.
 * After each press the main looper runs for 100 ms so posted work completes.
 */
package taltemex.cont.dibo_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static taltemex.cont.dibo_tv.PageHarness.*;

import android.content.DialogInterface;

import IU.bundle.BundleItemView;
import LORLEVIO.Manager.BmaManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackKeyTest {
	@After
	public void close() throws Exception {
		PageHarness.close();
	}

	@Test
	public void backClosesWhatIsOpenThenAsksThenLeaves() throws Exception {
		ContainerActivity container = start();
		touch(BmaManager.getInstance().kidsbutton.mainMenu.getChildren().get(0));
		assertNotNull(BmaManager.getInstance().kidsbutton.popup);
		back(container);
		assertNull(BmaManager.getInstance().kidsbutton.popup);

		OptionBarTest.expand();
		touch(node("info_"));
		assertNotNull(container.overlayLayer);
		back(container);
		assertNull(container.overlayLayer);
		// Closing the overlay uses up that back press without showing the exit toast.
		assertNull(ShadowToast.getLatestToast());

		back(container);
		// First back on the bare page only warns; the second one finishes the activity.
		assertEquals(text(R.string.EXIT_VIDEO_BAKBUTTON), toast());
		assertFalse(container.isFinishing());
		back(container);
		assertTrue(container.isFinishing());
	}

	@Test
	public void theExitWindowClosesAfterTwoSeconds() throws Exception {
		ContainerActivity container = start();
		back(container);
		// 2100 ms passes the two-second window; the toasts are reset so the next check sees a new
		// one.
		Launcher.settle(() -> false, 2100);
		ShadowToast.reset();

		back(container);
		assertEquals(text(R.string.EXIT_VIDEO_BAKBUTTON), toast());
		assertFalse(container.isFinishing());
	}

	@Test
	public void backTakesOffTheKidsLockThenTheShopPopup() throws Exception {
		layBundle("m_s1_01");
		ContainerActivity container = start();
		BundleItemView tile = tile("m_s1_01");
		touch(node("waste_normal"));
		touch(tile.playButton);
		touch(node("waste_"));
		// The dialog's positive button leads to the kids lock checked below.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Launcher.settle(() -> false, 100);
		assertNotNull(BmaManager.getInstance().kidslock);

		back(container);
		assertNull(BmaManager.getInstance().kidslock);
		// A tile touch now being handled shows the lock no longer blocks input.
		touch(tile.playButton); // the page takes touches again
		assertFalse(tile.deleteButton.getVisible());

		touch(node("waste_"));
		touch(tile("m_s1_02").playButton);
		// Waits up to 2 s of looper time for the shop popup to appear.
		Launcher.settle(() -> BmaManager.getInstance().popup != null, 2000);
		assertNotNull(BmaManager.getInstance().popup);
		back(container);
		assertNull(BmaManager.getInstance().popup);
		assertFalse(container.isFinishing());
	}

	static void back(ContainerActivity container) throws InterruptedException {
		container.onBackPressed();
		// Runs 100 ms of looper time so work posted by the press completes.
		Launcher.settle(() -> false, 100);
	}
}
