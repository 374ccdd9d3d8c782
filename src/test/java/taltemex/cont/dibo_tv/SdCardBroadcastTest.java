package taltemex.cont.dibo_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static taltemex.cont.dibo_tv.PageHarness.*;

import android.content.Intent;
import android.net.ConnectivityManager;

import LORLEVIO.Util.AppState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import scene.Util.PrefsHelper;
import scene.Util.SceneResourceManager;

@RunWith(RobolectricTestRunner.class)
public class SdCardBroadcastTest {
	@After
	public void close() throws Exception {
		PageHarness.close();
	}

	@Test
	public void unmountedStopsSdWorkAndFallsBackToInternalStorage() throws Exception {
		ContainerActivity container = start();
		// the user had chosen the card: a tile waits in the queue and a video from the card plays
		SceneResourceManager.saveOnSdCard = true;
		// The queue must hold an item before the broadcast, so the test can see the broadcast
		// empty it.
		touch(tile("i_s1_01").playButton);
		assertEquals(1, page().downloadController.pendingItems.size());
		// Playing from the card path gives the unmount a video to stop.
		play(container, SceneResourceManager.sdCardDataPath);

		broadcast(Intent.ACTION_MEDIA_UNMOUNTED);

		assertTrue(page().downloadController.pendingItems.isEmpty());
		assertFalse(SceneResourceManager.saveOnSdCard);
		assertFalse(PrefsHelper.loadBoolean("SDCARD_SAVE", container));
		assertNull(container.videoView);
		assertTrue(Launcher.settle(() -> AppState.getInstance().graphicHelper == null, 3000)); // the loading overlay fades
		assertEquals(text(R.string.SDCARD_REMOVE_ERROR_Message), toast());
	}

	@Test
	public void unmountedLeavesAVideoFromInternalStoragePlaying() throws Exception {
		ContainerActivity container = start();
		// Same broadcast, but the video comes from cacheDataPath, which the unmount must leave
		// playing.
		play(container, SceneResourceManager.cacheDataPath);

		broadcast(Intent.ACTION_MEDIA_UNMOUNTED);

		assertTrue(container.videoView != null && AppState.getInstance().graphicHelper == null);
	}

	@Test
	public void mountedRefreshesThePageWithWhatIsOnDisk() throws Exception {
		start();
		// Files are laid on disk before the broadcast; the mount must read them and mark the
		// bundle downloaded (state 3).
		layBundle("m_s1_01");

		broadcast(Intent.ACTION_MEDIA_MOUNTED);

		assertEquals(3, state("m_s1_01"));
		assertFalse(tile("m_s1_01").downloadButton.getVisible());
	}

	/** Plays a movie from the given data folder as a tile does, offline so without the ad chain. */
	static void play(ContainerActivity container, String dataPath) throws InterruptedException {
		shadowOf(container.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		container.movieList = dataPath + "/m_s1_01/m_s1_01.mp4";
		// movieList is set first because the message plays the path it holds.
		container.handler.sendEmptyMessage(0);
		assertTrue(Launcher.settle(() -> container.videoView != null, 1000));
	}

	/** Robolectric's manifest filters carry the actions only, so the intent goes without its file: data. */
	static void broadcast(String action) throws InterruptedException {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
		// There is no condition to wait on, so the receivers get a fixed 300 ms.
		Launcher.settle(() -> false, 300);
	}
}
