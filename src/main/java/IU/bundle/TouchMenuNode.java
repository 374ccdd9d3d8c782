/*
 * Base node for menu-driven UI pieces: it holds up to two menus and two page-menu buttons, plus a
 * CallFunction bound to this node for button callbacks, and toggles touch on whichever of them are
 * set.
 */
package IU.bundle;

import scene.Util.CallFunction;
import app.scrollmenu.PageMenu;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCNode;

public class TouchMenuNode extends CCNode {
	
	public CCMenu mainMenu;
	public CCMenu subMenu;
	public PageMenu leftButton;
	public PageMenu rightButton;
	/**
	 * Created per instance and bound to this node, so subclasses route button callbacks to
	 * themselves.
	 */
	CallFunction callFunction = new CallFunction(this);
	
	public CallFunction getCallFunction () {
		return callFunction;
	}

	/**
	 * Null fields are skipped, so subclasses may set any subset of the four.
	 */
	public void disableTouch () {
		if(mainMenu != null) {
			mainMenu.setIsTouchEnabled(false);
		}
		
		if(subMenu != null) {
			subMenu.setIsTouchEnabled(false);
		}
		
		if(leftButton != null) {
			leftButton.setIsTouchEnabled(false);
		}
		
		if(rightButton != null) {
			rightButton.setIsTouchEnabled(false);
		}
	}
	
	public void enableTouch () {
		if(mainMenu != null) {
			mainMenu.setIsTouchEnabled(true);
		}
		
		if(subMenu != null) {
			subMenu.setIsTouchEnabled(true);
		}
		
		if(leftButton != null) {
			leftButton.setIsTouchEnabled(true);
		}
		
		if(rightButton != null) {
			rightButton.setIsTouchEnabled(true);
		}
	}
}
