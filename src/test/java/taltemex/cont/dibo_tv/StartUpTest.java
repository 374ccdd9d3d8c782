/*
 * Robolectric tests of the app's start-up. Each test launches ContainerActivity through Launcher
 * and waits until the running cocos2d scene holds tiles and the progress dialog is gone. It then
 * checks the minicontainer.sqlite status table, the tile count, BmaManager's current page and that
 * the splash image has been removed. Other tests restart after editing a row, seed a legacy
 * database named data at version 2, or launch DownloaderActivity and expect the refusal dialog.
 * The database helpers open a fresh connection on each call, and close() runs Launcher.closeAll
 * after every test.
 */
package taltemex.cont.dibo_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import IU.bundle.BundleItemView;
import IU.scene.WifiScenePage;
import LORLEVIO.Manager.BmaManager;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void firstStartImportsTheCatalogueAndShowsPageOne() throws Exception {
		ContainerActivity container = startContainer();

		assertEquals(11, count("select count(*) from status"));
		assertEquals(4, tiles().size());
		assertTrue(BmaManager.getInstance().currentPage instanceof WifiScenePage);
		assertNull(container.progressDialog);
		// indexOfChild gives -1 once the splash image is no longer among the frame's children.
		assertEquals(-1, BmaManager.frame.indexOfChild(container.splashImage));
	}

	@Test
	public void secondStartKeepsTheStoredStates() throws Exception {
		startContainer();
		// Activities are closed before the update so that the changed row is read by a new launch
		// of the container.
		Launcher.closeAll();
		exec("update status set state=2 where marketkey='gp.part.s1.02'");

		startContainer();

		assertEquals(11, count("select count(*) from status"));
		// count returns the first column of the first row, so here it reads the state value
		// itself, which is the 2 written above.
		assertEquals(2, count("select state from status where marketkey='gp.part.s1.02'"));
		assertEquals(4, tiles().size());
	}

	@Test
	public void legacyDataIsMigratedWithItsStates() throws Exception {
		SQLiteDatabase legacy = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("data"), null);
		legacy.execSQL("create table status (_id integer primary key, name text, state integer, productId text, page integer, size integer)");
		legacy.execSQL("insert into status (name, state, productId, page, size) values ('m', 2, 'gp.part.s1.03', 2, 1)");
		legacy.setVersion(2);
		legacy.close();

		startContainer();

		assertEquals(2, count("select state from status where marketkey='gp.part.s1.03'"));
		// gp.part.s1.04 has no legacy row, so its state 1 comes from start-up and not from the old
		// database.
		assertEquals(1, count("select state from status where marketkey='gp.part.s1.04'"));
		assertFalse(app.getDatabasePath("data").exists());
	}

	@Test
	public void freshInstallEndsInTheLicenceRefusal() throws Exception {
		Activity launcher = Launcher.start(new Intent(app, DownloaderActivity.class));
		Launcher.settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000);

		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("INSTALL ERROR", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(launcher).getNextStartedActivity());
	}

	@After
	public void close() {
		Launcher.closeAll();
	}

	private ContainerActivity startContainer() throws Exception {
		ContainerActivity container = (ContainerActivity) Launcher.start(new Intent(app, ContainerActivity.class));
		// Waits until the scene holds at least one tile and the progress dialog is gone; a false
		// from settle fails the test.
		assertTrue(Launcher.settle(() -> tiles().size() > 0 && container.progressDialog == null, 10000));
		return container;
	}

	private static List<BundleItemView> tiles() {
		List<BundleItemView> found = new ArrayList<>();
		// With no running scene the list stays empty, which keeps the settle condition false
		// instead of throwing.
		if (CCDirector.sharedDirector().getRunningScene() != null) collect(CCDirector.sharedDirector().getRunningScene(), found);
		return found;
	}

	private static void collect(CCNode node, List<BundleItemView> found) {
		if (node instanceof BundleItemView) found.add((BundleItemView) node);
		if (node.getChildren() != null) for (CCNode child : node.getChildren()) collect(child, found);
	}

	private SQLiteDatabase db() {
		// Opens a new read-write connection on each call without a create flag, so it throws if
		// start-up has not yet made the file.
		return SQLiteDatabase.openDatabase(app.getDatabasePath("minicontainer.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
	}

	private int count(String sql) {
		try (SQLiteDatabase db = db(); Cursor c = db.rawQuery(sql, null)) {
			c.moveToFirst();
			return c.getInt(0);
		}
	}

	private void exec(String sql) {
		try (SQLiteDatabase db = db()) {
			db.execSQL(sql);
		}
	}
}
