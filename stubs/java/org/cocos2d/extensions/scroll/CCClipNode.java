// Stand-in for cocos2d-android (not served by any registry): the scroll view's container node; keeps its clip rectangle (nothing is drawn).
package org.cocos2d.extensions.scroll;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGRect;

public class CCClipNode extends CCNode {
	protected CGRect clipRect = null;

	public void setClipRect(CGRect rect) {
		clipRect = rect;
	}
}
