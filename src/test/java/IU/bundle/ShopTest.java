/*
 * Exercises the shop popup and its grant rules across three store modes, 1000, 2000 and 3000,
 * whose item keys start with gp, ss and az. Each test resets the static controller and the bought
 * state, starts the container in one mode and waits for the grid. It then works through tile
 * touches, popup buttons, or the popup's callbacks called directly. Results are read back from the
 * app's SQLite status table as one digit per sold row, so "21111111" means only the first sold row
 * went from 1 to 2. After each test the mode goes back to 1000 and prices and receipts set for the
 * other modes are cleared.
 */
package IU.bundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import LORLEVIO.Manager.BmaManager;
import app.dispatch.MainController;
import scene.Util.CallFunction;
import scene.Util.SceneResourceManager;
import taltemex.cont.dibo_tv.ContainerActivity;
import taltemex.cont.dibo_tv.Launcher;
import taltemex.cont.dibo_tv.PageHarness;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.google.a.d_2;

import java.lang.reflect.Field;

import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Shop popup and billing: prices, buy, restore and the event, for the Google, Samsung and Amazon stores. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	// the sold rows by _id: 2 = part s1.02, 4 = event, 5 6 7 (page 2) season s1, 9 10 11 season s2
	private static final String FRESH = "11111111";
	/**
	 * start() sets this and states() reads its database path, so states() works only after
	 * start().
	 */
	private ContainerActivity container;

	@Test
	public void lockedTileLocksThePageAndOpensTheShopWithStorePrices() throws Exception {
		d_2.setPrice("gp.part.s1.02", "$1.99");
		// The price is set before start, so it is already known when the locked tile opens the
		// shop.
		start(1000);
		ShopPopup popup = openShop("gp.part.s1.02");
		assertEquals("$1.99", popup.partPriceLabel.getString());
		// The page is locked: the left background shows and the page sprite sits on the current
		// page.
		assertTrue(popup.leftBg.getVisible() && popup.pageSprite.getParent() == BmaManager.getInstance().currentPage);
		assertNotNull(button(popup, "part_normal"));

		// While the shop is open, the event tile's play button does not replace it.
		touch(tile("event").playButton);
		assertSame(popup, BmaManager.getInstance().popup);
		touch(button(popup, "x_normal"));
		assertNull(BmaManager.getInstance().popup);
		assertNull(popup.menu.getParent());
		touch(tile("event").playButton);
		assertTrue(BmaManager.getInstance().isEventPopupOpen && BmaManager.getInstance().popup != null);
	}

	@Test
	public void samsungLockedTileWithoutPricesGivesThePageBackWithAPriceDrawsTheShop() throws Exception {
		start(2000);
		touch(tile("ss.part.s1.02").playButton);
		// In mode 2000 without a price, the touch opens no shop; once a price is set, the same
		// tile draws it.
		assertNull(BmaManager.getInstance().popup);
		com.sec.android.iap.lib.a.a_2.setPrice("ss.part.s1.02", "$1.49");
		assertEquals("$1.49", openShop("ss.part.s1.02").partPriceLabel.getString());
	}

	@Test
	public void amazonLockedTileDrawsTheShopWithTheItemDataPrice() throws Exception {
		PurchasingManager.setPaid("az.part.s1.02", "$0.99");
		start(3000);
		assertEquals("$0.99", openShop("az.part.s1.02").partPriceLabel.getString());
	}

	@Test
	public void googleBuyCancelledChangesNothingPaidGrantsAndRefreshesTheGrid() throws Exception {
		start(1000);
		ShopPopup popup = openShop("gp.part.s1.02");
		touch(button(popup, "part_normal"));
		// While unpaid, the part button grants nothing and the shop stays open.
		assertEquals(FRESH, states());
		assertSame(popup, BmaManager.getInstance().popup);

		d_2.setPaid("gp.part.s1.02");
		touch(button(popup, "part_normal"));
		assertEquals("21111111", states());
		assertNull(BmaManager.getInstance().popup);
		assertEquals(2, tile("gp.part.s1.02").getTagIndex());
	}

	@Test
	public void samsungBuyCancelledChangesNothingPaidGrants() throws Exception {
		start(2000);
		// The buy callback is called directly on a shop built by shop(), not reached by a touch;
		// the settle gives its result time to reach the table.
		callbacks(shop("ss")).popup_seasonBuyCallback(null);
		Launcher.settle(() -> false, 300);
		assertEquals(FRESH, states());

		com.sec.android.iap.lib.a.a_2.setPaid("ss.season.s1");
		callbacks(shop("ss")).popup_seasonBuyCallback(null);
		Launcher.settle(() -> false, 300);
		// The season s1 receipt sets the part row and the three season s1 rows, leaving the event
		// row and season s2 at 1.
		assertEquals("21222111", states());
		assertEquals(2, tile("ss.part.s1.02").getTagIndex());
	}

	@Test
	public void amazonBuyFailedChangesNothingPaidGrants() throws Exception {
		start(3000);
		callbacks(shop("az")).popup_partBuyCallback(null);
		Launcher.settle(() -> false, 300);
		assertEquals(FRESH, states());

		PurchasingManager.setPaid("az.part.s1.02", "$0.99");
		callbacks(shop("az")).popup_partBuyCallback(null);
		Launcher.settle(() -> false, 300);
		assertEquals("21111111", states());
		assertEquals(2, tile("az.part.s1.02").getTagIndex());
	}

	@Test
	public void googleRestoreGrantsTheOwnedSeason() throws Exception {
		start(1000);
		touch(button(openRestore(), "restore_normal"));
		assertEquals(FRESH, states());
		assertNull(BmaManager.getInstance().popup);

		d_2.setPaid("gp.season.s1");
		touch(button(openRestore(), "restore_normal"));
		assertEquals("21222111", states());
		assertNull(BmaManager.getInstance().popup);
	}

	@Test
	public void samsungRestoreGrantsTheInboxFullPackage() throws Exception {
		start(2000);
		touch(button(openRestore(), "restore_normal"));
		assertEquals(FRESH, states());

		com.sec.android.iap.lib.a.a_2.setPaid("ss.full.all");
		touch(button(openRestore(), "restore_normal"));
		// The full package sets every sold row except the event row, which stays 1.
		assertEquals("21222222", states());
		assertNull(BmaManager.getInstance().popup);
	}

	@Test
	public void amazonRestoreGrantsTheReceiptsAndSaysSo() throws Exception {
		start(3000);
		touch(button(openRestore(), "restore_normal"));
		assertEquals(FRESH, states());

		PurchasingManager.setPaid("az.part.s1.02", "$0.99");
		touch(button(openRestore(), "restore_normal"));
		assertEquals("21111111", states());
		assertEquals(container.getString(taltemex.cont.dibo_tv.R.string.check_purchase), ShadowToast.getTextOfLatestToast());
		assertNull(BmaManager.getInstance().popup);
	}

	@Test
	public void eventOpensTheStorePageOfTheModeAndMarksTheEvent() throws Exception {
		start(1000);
		touch(tile("event").playButton);
		ShopPopup popup = BmaManager.getInstance().popup;
		String[] pages = { "samsungapps://ProductDetail/", "amzn://apps/android?p=", "market://details?id=" };
		for (int i = 0; i < 3; i++) {
			// Steps through modes 2000, 3000 and 1000. For i = 0, (0 + 1) % 3 + 1 = 2 gives mode
			// 2000, which expects pages[0]; i = 1 gives 3000 and i = 2 gives 1000.
			MainController.mode = 1000 * ((i + 1) % 3 + 1);
			touch(button(popup, "join_normal"));
			assertEquals(pages[i] + container.getPackageName(), shadowOf(container).getNextStartedActivity().getDataString());
		}
		// Joining marks only the event row, the second digit.
		assertEquals("12111111", states());
		touch(button(popup, "x_normal"));
		assertNull(BmaManager.getInstance().popup);
		assertNotNull(openShop("gp.part.s1.02"));
	}

	@Test
	public void grantRulesPartSeasonFullAndAFailedCheck() throws Exception {
		start(1000);
		ShopPopup popup = openShop("gp.part.s1.02");
		IU.billing.GoogleBilling store = MainController.getInstance().getGoogleBilling();
		// A result of 20000 shows the account toast and closes the popup together with its menu.
		store.onResult(20000, "");
		Launcher.settle(() -> false, 100);
		assertEquals(container.getString(taltemex.cont.dibo_tv.R.string.google_account), ShadowToast.getTextOfLatestToast());
		assertNull(BmaManager.getInstance().popup);
		assertNull(popup.menu.getParent());

		MainController.getInstance().setListener(key -> {});
		// With a result of 1000, gp.part.s1.03 sets only the third sold row, gp.season.s2 the last
		// three, and gp.full.all every row but the event row; an unknown key leaves the table
		// unchanged.
		store.onResult(1000, "gp.part.s1.03");
		assertEquals("11211111", states());
		store.onResult(1000, "gp.season.s2");
		assertEquals("11211222", states());
		store.onResult(1000, "gp.full.all");
		assertEquals("21222222", states());
		store.onResult(1000, "gp.unknown");
		assertEquals("21222222", states());
	}

	@After
	public void close() throws Exception {
		Launcher.closeAll();
		// This returns to mode 1000 with a cleared controller, so the next test starts from the
		// default mode.
		reset(1000);
		// Null clears the az receipt and the ss price that some tests set.
		PurchasingManager.setPaid("az.part.s1.02", null);
		com.sec.android.iap.lib.a.a_2.setPrice("ss.part.s1.02", null);
	}

	private void start(int mode) throws Exception {
		reset(mode);
		container = (ContainerActivity) Launcher.start(new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class));
		// The grid is ready once the event tile is in the running scene and the progress dialog is
		// gone. tile() returns null until a scene runs, so this condition can poll from the start,
		// for up to 10 s.
		assertTrue(Launcher.settle(() -> tile("event") != null && container.progressDialog == null, 10000));
	}

	/** A fresh process: the store mode, no store objects yet, nothing bought. */
	private static void reset(int mode) throws Exception {
		// Both the cache size and the store mode take the mode number.
		SceneResourceManager.cacheSize = MainController.mode = mode;
		Field instance = MainController.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// The private static instance is nulled by reflection, so no controller from an earlier
		// test carries over into the new mode.
		instance.set(null, null);
		// setPaid with no keys on both, so nothing counts as bought.
		d_2.setPaid();
		com.sec.android.iap.lib.a.a_2.setPaid();
	}

	private static ShopPopup openShop(String key) throws Exception {
		touch(tile(key).playButton);
		// The shop may appear after a delay, so this waits up to 2 s for it.
		assertTrue(Launcher.settle(() -> BmaManager.getInstance().popup != null, 2000));
		return BmaManager.getInstance().popup;
	}

	/** The shop a locked tile sets up, not yet drawn. */
	private static ShopPopup shop(String store) {
		ShopPopup popup = new ShopPopup(BmaManager.getInstance().currentPage);
		// The shop is set up with the part key, 1, the season key and the full key, each with the
		// store's prefix.
		popup.setup(store + ".part.s1.02", 1, store + ".season.s1", store + ".full.all");
		return popup;
	}

	private static CallFunction callbacks(BaseMenuLayer layer) {
		return (CallFunction) layer.getCallbackTarget();
	}

	/** As a user opens it: the option bar expanded, then its restore button. */
	private static ShopPopup openRestore() throws Exception {
		MainOptionLayer bar = BmaManager.getInstance().mainOptionButton;
		// The first sub-menu child is touched only while the bar is collapsed; the 200 ms settle
		// lets the expansion finish before the restore button is looked up by its path.
		if (!bar.isExpanded) touch(bar.subMenu.getChildren().get(0));
		Launcher.settle(() -> false, 200);
		touch(PageHarness.node("MainOptionBtns/restore_normal"));
		assertNotNull(BmaManager.getInstance().popup);
		return BmaManager.getInstance().popup;
	}

	private static void touch(CCNode node) throws InterruptedException {
		Launcher.touch(node);
		// The condition never holds, so this is a plain pause of up to 300 ms for the touch's work
		// to run.
		Launcher.settle(() -> false, 300);
	}

	private static CCMenuItemSprite button(ShopPopup popup, String image) {
		for (CCNode n : popup.menu.getChildren())
			if (((CCSprite) ((CCMenuItemSprite) n).getNormalImage()).getTexture().name.contains(image)) return (CCMenuItemSprite) n;
		throw new AssertionError("no button " + image);
	}

	private static BundleItemView tile(String key) {
		return CCDirector.sharedDirector().getRunningScene() == null ? null : find(CCDirector.sharedDirector().getRunningScene(), key);
	}

	private static BundleItemView find(CCNode node, String key) {
		// The search is depth-first, returning the first tile whose getNormalImage() equals the
		// key.
		if (node instanceof BundleItemView && key.equals(((BundleItemView) node).getNormalImage())) return (BundleItemView) node;
		if (node.getChildren() != null) for (CCNode child : node.getChildren()) {
			BundleItemView found = find(child, key);
			if (found != null) return found;
		}
		return null;
	}

	/** The states of the sold rows (free ones may be downloaded), in _id order. */
	private String states() {
		StringBuilder out = new StringBuilder();
		// The database is opened read-only and anew on each call, so it sees whatever the app has
		// written by then.
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(container.getDatabasePath("minicontainer.sqlite").getPath(), null, SQLiteDatabase.OPEN_READONLY);
				Cursor c = db.rawQuery("select state from status where marketkey <> ? order by _id", new String[] {"free"})) {
			while (c.moveToNext()) out.append(c.getInt(0));
		}
		return out.toString();
	}
}
