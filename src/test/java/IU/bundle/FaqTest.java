/*
 * Opens the container's FAQ from the option bar's info button and walks through it. The overlay
 * list has 9 rows. Tapping row 1 unfolds its answer beneath it and a second tap folds it back,
 * while the last row starts a mail chooser. The overlay's close control removes it, and the page
 * must then take touches again. startContainer, openOptionBar and assertPageResumed are static so
 * that other tests can reuse them.
 */
package IU.bundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import LORLEVIO.Layer.ListItemData;
import LORLEVIO.Manager.BmaManager;
import app.dispatch.MainController;
import scene.Util.SceneResourceManager;
import taltemex.cont.dibo_tv.ContainerActivity;
import taltemex.cont.dibo_tv.Launcher;
import taltemex.cont.dibo_tv.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FaqTest {

	@Test
	public void infoOpensTheSamsungFaqWhoseRowsOpenAnswersAndMail() throws Exception {
		// Chained assignment sets cacheSize and then mode to 2000 before the container starts, and
		// close restores both to 1000.
		MainController.mode = SceneResourceManager.cacheSize = 2000;
		ContainerActivity container = startContainer();
		MainOptionLayer bar = openOptionBar();

		Launcher.touch(bar.infoButton);
		// Waits up to 500 ms for the overlay, which must then be a child of BmaManager.frame.
		Launcher.settle(() -> container.overlayLayer != null, 500);
		assertTrue(BmaManager.frame.indexOfChild(container.overlayLayer) >= 0);
		// The list is the overlay's second child, and the close control is its third.
		ListView list = (ListView) container.overlayLayer.getChildAt(1);
		assertEquals(9, list.getAdapter().getCount());

		// Tapping row 1 inserts its answer at position 2, so 9 rows become 10.
		list.performItemClick(null, 1, 0);
		assertEquals(10, list.getAdapter().getCount());
		assertEquals(container.getString(R.string.sam_info_answer_item1), ((ListItemData) list.getAdapter().getItem(2)).getText(0));
		list.performItemClick(null, 1, 0);
		assertEquals(9, list.getAdapter().getCount());

		// Row 8, the last, starts a chooser whose wrapped ACTION_SEND intent carries the address
		// and body.
		list.performItemClick(null, 8, 0);
		Intent chooser = shadowOf(container).getNextStartedActivity();
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(container.getString(R.string.sam_info_item_maileLink), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Samsung Store"));

		container.overlayLayer.getChildAt(2).performClick();
		Launcher.settle(() -> container.overlayLayer == null, 500);
		assertNull(container.overlayLayer);
		assertPageResumed();
	}

	@After
	public void close() {
		MainController.mode = SceneResourceManager.cacheSize = 1000;
		Launcher.closeAll();
	}

	public static ContainerActivity startContainer() throws Exception {
		ContainerActivity container = (ContainerActivity) Launcher.start(new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class));
		// The container is ready once the kids button exists and the progress dialog is gone, and
		// the test waits up to 10 s for that.
		assertTrue(Launcher.settle(() -> BmaManager.getInstance().kidsbutton != null && container.progressDialog == null, 10000));
		return container;
	}

	/** Taps the option bar's toggle and waits until its buttons take touches. */
	static MainOptionLayer openOptionBar() throws Exception {
		MainOptionLayer bar = BmaManager.getInstance().mainOptionButton;
		Launcher.touch(bar.toggleButton);
		// A fixed 400 ms wait lets the bar open.
		Launcher.settle(() -> false, 400);
		return bar;
	}

	/** The page takes touches again: the Kids World button opens its popup. */
	public static void assertPageResumed() throws Exception {
		KidsWorldButton button = BmaManager.getInstance().kidsbutton;
		Launcher.touch(button.kidsButtonItem);
		assertNotNull(button.popup);
		// Closes the popup again so the page is left as it was found.
		button.closePopup();
	}
}
