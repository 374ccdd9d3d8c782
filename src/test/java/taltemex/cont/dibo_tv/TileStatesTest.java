/*
 * Tests that each tile's look follows its stored state, checked against the files on disk. The
 * first test closes the activities, edits the status table and lays bundle files, then starts
 * again and checks both the icons and the stored states. The second test checks that a touch in
 * delete mode toggles a tile's delete mark. assertLook asserts the visibility of the lock and
 * download icons and that the delete button is hidden.
 */
package taltemex.cont.dibo_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static taltemex.cont.dibo_tv.PageHarness.*;

import IU.bundle.BundleItemView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TileStatesTest {
	@After
	public void close() throws Exception {
		PageHarness.close();
	}

	@Test
	public void tilesShowTheirStateFromTheDbMatchedWithTheDisk() throws Exception {
		start();
		Launcher.closeAll();
		setState("i_s1_01", 3); // stored as downloaded, but its files are not there
		layBundle("m_s1_01"); // stored as owned, and its files are there

		start();

		assertLook("m_s1_02", true, false); // locked
		assertLook("i_s1_02", false, false); // locked event bundle (MK_CHECK_2): no lock icon
		assertLook("i_s1_01", false, true); // owned
		// A row stored as 3 whose files are missing is lowered to 2 on start.
		assertEquals(2, state("i_s1_01"));
		assertLook("m_s1_01", false, false); // downloaded
		assertEquals(3, state("m_s1_01"));
	}

	@Test
	public void inDeleteModeATouchMarksAndUnmarksADownloadedTile() throws Exception {
		layBundle("m_s1_01");
		start();
		BundleItemView tile = tile("m_s1_01");
		touch(node("waste_normal"));

		touch(tile.playButton);
		assertTrue(tile.deleteButton.getVisible());
		touch(tile.playButton);
		assertFalse(tile.deleteButton.getVisible());
		// Two touches mark and then unmark the tile, and neither changes its stored state, which
		// stays 3.
		assertEquals(3, state("m_s1_01"));
	}

	static void assertLook(String name, boolean lock, boolean download) {
		BundleItemView t = tile(name);
		assertEquals(name + " lock", lock, t.lockIcon.getVisible());
		assertEquals(name + " download", download, t.downloadButton.getVisible());
		assertFalse(name + " delete", t.deleteButton.getVisible());
	}
}
