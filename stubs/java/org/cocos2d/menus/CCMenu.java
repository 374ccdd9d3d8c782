// Stand-in for cocos2d-android (not served by any registry): a layer of menu items; the item under a touch is selected and activated on release.
package org.cocos2d.menus;

import android.view.MotionEvent;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class CCMenu extends CCLayer {
	private CCMenuItemSprite selectedItem = null;

	protected CCMenu() {
		isTouchEnabled = true;
	}

	public static CCMenu menu(CCMenuItemSprite... items) {
		// The new menu stays at position (0, 0) here, whereas cocos2d-android centres a new menu
		// on the screen.
		CCMenu menu = new CCMenu();
		for (CCMenuItemSprite item : items)
			menu.addChild(item);
		return menu;
	}

	@Override
	protected void registerWithTouchDispatcher() {
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, -128, true);
	}

	/** The visible, enabled item under the touch, or null when the menu or one of its parents is hidden. */
	protected CCMenuItemSprite itemForTouch(MotionEvent event) {
		for (CCNode n = this; n != null; n = n.getParent())
			if (!n.getVisible())
				return null;
		if (children == null)
			return null;
		CGPoint p = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		for (int i = children.size() - 1; i >= 0; i--) {
			CCNode c = children.get(i);
			if (c instanceof CCMenuItemSprite && c.getVisible() && ((CCMenuItemSprite) c).isEnabled()) {
				CGPoint local = c.convertToNodeSpace(p);
				if (CGRect.containsPoint(CGRect.make(0, 0, c.getContentSize().width, c.getContentSize().height), local))
					return (CCMenuItemSprite) c;
			}
		}
		return null;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		selectedItem = itemForTouch(event);
		if (selectedItem == null)
			return false;
		selectedItem.selected();
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		CCMenuItemSprite item = itemForTouch(event);
		if (item != selectedItem) {
			if (selectedItem != null)
				selectedItem.unselected();
			selectedItem = item;
			if (item != null)
				item.selected();
		}
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		CCMenuItemSprite item = selectedItem;
		selectedItem = null;
		if (item != null) {
			item.unselected();
			item.activate();
		}
		return true;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		if (selectedItem != null)
			selectedItem.unselected();
		selectedItem = null;
		return true;
	}
}
