// Stand-in for cocos2d-android (not served by any registry): a menu button built from sprites or image paths.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class CCMenuItemImage extends CCMenuItemSprite {
	protected CCMenuItemImage(CCSprite normal, CCSprite selected, CCSprite disabled, CCNode target, String selector) {
		super(normal, selected, disabled, target, selector);
	}

	public static CCMenuItemImage item(String normal, String selected) {
		return new CCMenuItemImage(CCSprite.sprite(normal), CCSprite.sprite(selected), null, null, null);
	}
}
