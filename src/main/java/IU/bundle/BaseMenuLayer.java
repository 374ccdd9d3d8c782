package IU.bundle;

import IU.scene.MainPage;
import IU.scene.ScenePage;
import app.scrollmenu.PageMenu;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCNode;

/**
 * Base of the menu layers: their menus, the callback target bound to this layer, touch pause and
 * resume, and the scene hooks that SceneResourceManager fills in.
 */
public class BaseMenuLayer extends TouchMenuNode {

	public CCMenu menu;
	public PageMenu pageMenu;
	/**
	 * Both fields start as callFunction, but getCallbackTarget returns callFunction directly, so
	 * reassigning them does not change it.
	 */
	public CCNode target = callFunction, callbackTarget = callFunction;

	public CCNode getCallbackTarget() {
		return callFunction;
	}

	public void onPause() {
		setMenusTouch(false);
	}

	public void onResume() {
		setMenusTouch(true);
	}

	/**
	 * Layer touch and both menus switch together. A menu that is not set is skipped.
	 */
	private void setMenusTouch(boolean enabled) {
		if (enabled) enableTouch(); else disableTouch();
		if (menu != null) menu.setIsTouchEnabled(enabled);
		if (pageMenu != null) pageMenu.setIsTouchEnabled(enabled);
	}

	/**
	 * These hooks do nothing here. Subclasses override only the ones they use.
	 */
	public void onLayerLoaded(int layerIndex, CCLayer layer) {}
	public void addIntroSprites(MainPage introPage) {}
	public void addActionSprites(ScenePage actionPage) {}
	public void stopBackgroundMusic() {}
	public void showSceneSection(int idx) {}
	public void loadIntroSection() {}
	public void loadSection3() {}
	public void loadSection4() {}
	public void loadSection5() {}
	public void loadSection6() {}
	public void loadSection7() {}
}
