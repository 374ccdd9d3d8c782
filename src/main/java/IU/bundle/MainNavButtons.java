/*
 * Adds previous and next buttons to a MainPage: previous only when the page index is above 0, next
 * only when it is below the last option index from SceneResourceManager. goNext and goPrev play a
 * click sound and ask the page to load the neighbouring index; the menu sits on the page at
 * z-order 3.
 */
package IU.bundle;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Util.SoundManager;
import scene.Util.SceneResourceManager;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;

public class MainNavButtons extends TouchMenuNode{
	
	IU.scene.MainPage page;
	
	public MainNavButtons(IU.scene.MainPage pageParent) {
		page = pageParent;
		mainMenu = CCMenu.menu();
		mainMenu.setAnchorPoint(0.0f, 0.0f);
		mainMenu.setPosition(0.0f, 0.0f);
		
		
		if(page.mainIndex != 0) {
			addPrevButton();
		} 
		
		// With 3 options, index 2 is last and gets no next button; with a single option neither
		// button is added.
		if(page.mainIndex != SceneResourceManager.getInstance().getOptionCount() - 1){
			addNextButton();
		}
		
		page.addChild(mainMenu, 3);
	}
	
	private void addNextButton() {
		CCMenuItemImage nextButton = BMAImgClass.itemLoad(SceneResourceManager.getInstance().getPushNormalButtonImage("mainNextBtn_normal", "Main", "next"),
				SceneResourceManager.getInstance().getPushNormalButtonImage("mainNextBtn_push", "Main", "next"),
				callFunction,
				"mainNextPrevBtns_nextBtnCallback");
		
		mainMenu.addChild(nextButton);
	}
	
	private void addPrevButton() {
		CCMenuItemImage prevButton = BMAImgClass.itemLoad(SceneResourceManager.getInstance().getPushNormalButtonImage("mainBackBtn_normal", "Main", "back"),
				SceneResourceManager.getInstance().getPushNormalButtonImage("mainBackBtn_push", "Main", "back"),
				callFunction,
				"mainNextPrevBtns_prevBtnCallback");
		
		mainMenu.addChild(prevButton);
	}
	
	public void goNext(){
		SoundManager.getInstance().playEffect("button.mp3");
		// No range check here; the index stays valid only because the button exists just when a
		// neighbour does.
		page.loadPage(page.mainIndex + 1);
	}
	
	public void goPrev(){
		SoundManager.getInstance().playEffect("button.mp3");
		page.loadPage(page.mainIndex - 1);
	}

	public void removeButtons(){
		page.removeChild(mainMenu, true);
	}
}
