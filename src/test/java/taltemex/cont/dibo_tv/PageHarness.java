/*
 * Starts ContainerActivity as a fresh process would and waits until its scene page shows tiles and
 * no progress dialog. It then reads the running cocos2d scene back for the tests: it finds tiles
 * by name and nodes by texture name, sends touches, and reads toasts and strings. It also lays
 * movie files in the data path and reads or writes download state rows in the app's SQLite
 * database. close undoes start and layBundle.
 */
package taltemex.cont.dibo_tv;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import IU.bundle.BundleItemView;
import IU.scene.ScenePage;
import LORLEVIO.Manager.BmaManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import scene.Util.SceneResourceManager;

/** Starts the container on its main scene page and reads the page back for the issue-7 tests. */
public final class PageHarness {
	public static ContainerActivity start() throws Exception {
		// This builds a plain intent to the container with no extras.
		return start(new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class));
	}

	public static ContainerActivity start(Intent intent) throws Exception {
		// as in a new process: the load type and the storage paths (this test's app folders) start afresh
		BmaManager.CONTAINER_LOAD_TYPE = "MAIN";
		// The private static instance is set to null by reflection, so the next use builds a fresh
		// SceneResourceManager with this test's app folders.
		Field paths = SceneResourceManager.class.getDeclaredField("instance");
		paths.setAccessible(true);
		paths.set(null, null);
		ContainerActivity container = (ContainerActivity) Launcher.start(intent);
		// The start waits up to 10 s for at least one tile and no progress dialog, and the
		// assertion fails if that never happens.
		assertTrue(Launcher.settle(() -> tiles().size() > 0 && container.progressDialog == null, 10000));
		return container;
	}

	/** Closes the activities and takes away the bundle files this test laid or downloaded. */
	public static void close() throws Exception {
		Launcher.closeAll();
		File data = new File(RuntimeEnvironment.getApplication().getExternalCacheDir().getParent(), ".filedata");
		// The exists check comes first because walking a missing folder throws. Reverse order
		// deletes every file before its folder.
		if (data.exists()) try (var files = java.nio.file.Files.walk(data.toPath())) {
			files.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
		}
	}

	public static ScenePage page() {
		// The current page must be a ScenePage, or the cast throws.
		return (ScenePage) BmaManager.getInstance().currentPage;
	}

	public static void touch(CCNode node) throws InterruptedException {
		Launcher.touch(node);
		// The 100 ms after a touch lets the work it posted run before the test reads state.
		Launcher.settle(() -> false, 100);
	}

	public static List<BundleItemView> tiles() {
		List<BundleItemView> found = new ArrayList<>();
		// The list is empty when no scene is running.
		if (CCDirector.sharedDirector().getRunningScene() != null) collect(CCDirector.sharedDirector().getRunningScene(), n -> n instanceof BundleItemView, found);
		return found;
	}

	public static BundleItemView tile(String name) {
		// A tile matches when its image path equals the name exactly; null is returned when no
		// tile matches.
		for (BundleItemView t : tiles()) if (t.getImagePath().equals(name)) return t;
		return null;
	}

	@SuppressWarnings("unchecked")
	public static <T extends CCNode> void collect(CCNode node, Predicate<CCNode> match, List<T> found) {
		// The walk is depth first with each node before its children. The unchecked cast relies on
		// match selecting only nodes of type T.
		if (match.test(node)) found.add((T) node);
		if (node.getChildren() != null) for (CCNode child : node.getChildren()) collect(child, match, found);
	}

	/** The first node in the running scene whose image (its own, or a menu item's normal image) is named like part. */
	public static CCNode node(String part) {
		List<CCNode> found = new ArrayList<>();
		collect(CCDirector.sharedDirector().getRunningScene(), n -> image(n).contains(part), found);
		// The result is null rather than an exception when no node matches.
		return found.isEmpty() ? null : found.get(0);
	}

	public static String image(CCNode n) {
		// A menu item is judged by its normal image, not by the selected one.
		if (n instanceof CCMenuItemSprite) n = ((CCMenuItemSprite) n).getNormalImage();
		return n instanceof CCSprite && ((CCSprite) n).getTexture() != null ? ((CCSprite) n).getTexture().name : "";
	}

	public static String toast() {
		// The result is null when no toast has been shown.
		return ShadowToast.getLatestToast() == null ? null : ShadowToast.getTextOfLatestToast();
	}

	public static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** Lays a bundle's files where a download would unzip them (the internal data path). */
	public static void layBundle(String name) throws Exception {
		File dir = new File(RuntimeEnvironment.getApplication().getExternalCacheDir().getParent() + "/.filedata/" + name);
		dir.mkdirs();
		// mkdirs creates .filedata and the bundle folder as needed, and the .mp4 file is created
		// empty.
		new File(dir, name + ".mp4").createNewFile();
	}

	public static SQLiteDatabase db() {
		// Each call opens a new read-write handle, which the caller closes.
		return SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("minicontainer.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
	}

	public static int state(String name) {
		// The pattern matches a URL whose file name is the bundle name with any extension; for
		// example, "m_s1_01" matches a URL ending in /m_s1_01.zip. A matching row is expected.
		try (SQLiteDatabase db = db(); Cursor c = db.rawQuery("select state from status where download_url like ?", new String[] {"%/" + name + ".%"})) {
			c.moveToFirst();
			return c.getInt(0);
		}
	}

	public static void setState(String name, int state) {
		try (SQLiteDatabase db = db()) {
			// Every row whose URL matches is set to the new state.
			db.execSQL("update status set state=? where download_url like ?", new Object[] {state, "%/" + name + ".%"});
		}
	}
}
