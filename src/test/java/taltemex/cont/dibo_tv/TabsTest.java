/*
 * Robolectric tests of page tabs, driven through the static PageHarness helpers. Touching a tab
 * sets BmaManager.currentPageIndex, refills the grid with that page's tiles in order, and moves
 * the big_tab image. In delete mode or while downloading, a tab touch is refused with a toast.
 * names() lists the tiles' image paths in the order the scene walk finds them.
 */
package taltemex.cont.dibo_tv;

import static org.junit.Assert.assertEquals;
import static taltemex.cont.dibo_tv.PageHarness.*;

import LORLEVIO.Manager.BmaManager;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CCNode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
	@After
	public void close() throws Exception {
		PageHarness.close();
	}

	@Test
	public void tabTouchReloadsTheGridWithThatPageAndMovesTheBigTab() throws Exception {
		start();
		CCNode tab3 = page().pageView.pageMenu.getChildByTag(3);
		touch(tab3);

		assertEquals(3, BmaManager.currentPageIndex);
		assertEquals(List.of("m_s2_01", "m_s2_02", "i_s2_01"), names());
		CCNode big = node("big_tab");
		assertEquals("TapOptionBtns/imgset_1/big_tab1_!0@416#.png", image(big));
		// The big tab's y must equal the tab's y less the tab's height, within 0.1.
		assertEquals(tab3.getPosition().y - tab3.getContentSize().height, big.getPosition().y, 0.1);
	}

	@Test
	public void tabIsRefusedInDeleteModeAndWhileDownloading() throws Exception {
		layBundle("m_s1_01");
		start();
		touch(node("waste_normal"));
		touch(page().pageView.pageMenu.getChildByTag(2));
		assertEquals(text(R.string.open_delete_button), toast());
		assertEquals(1, BmaManager.currentPageIndex);

		touch(node("waste_"));
		page().downloadManagerPanel.setDownloading(true);
		touch(page().pageView.pageMenu.getChildByTag(2));
		assertEquals(text(R.string.downloading_allfile), toast());
		// After both refusals the grid still holds the four tiles shown at start.
		assertEquals(List.of("m_s1_01", "m_s1_02", "i_s1_01", "i_s1_02"), names());
	}

	static List<String> names() {
		List<String> out = new ArrayList<>();
		tiles().forEach(t -> out.add(t.getImagePath()));
		return out;
	}
}
