/*
 * Callback that MenuUpdater runs on the scroll view after a held press; its boolean result is
 * ignored there.
 */
package app.scrollmenu;

import org.cocos2d.nodes.CCNode;

public interface NodeFilter {

	public boolean accept(CCNode node);
}
