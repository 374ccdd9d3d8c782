// Stand-in for cocos2d-android (not served by any registry): a layer filled with one colour (kept, not drawn).
package org.cocos2d.layers;

import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class CCColorLayer extends CCLayer {
	protected CCColorLayer(ccColor4B c) {
		setColor(ccColor3B.ccc3(c.r, c.g, c.b));
		setOpacity(c.a);
	}

	public static CCColorLayer node(ccColor4B color) {
		return new CCColorLayer(color);
	}
}
