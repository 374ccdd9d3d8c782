/*
 * Main menu page. It registers itself as BmaManager's current page and builds the background pair,
 * scene menu, navigation buttons, kids button and option panel for the index in
 * BmaManager.currentMainIndex. loadPage tears down the previous index's nodes through clearPage
 * before building new ones, so switching index does not stack sprites. onCallback defers the
 * option panel's SD-card image refresh to a scheduled update in MainPageUpdateCallback. pause and
 * resume forward to each widget's pause and touch state.
 */
package IU.scene;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Manager.BmaManager;

import IU.bundle.KidsWorldButton;
import IU.bundle.MainNavButtons;
import IU.bundle.MainOptionLayer;
import IU.bundle.SceneMenu;

import android.view.MotionEvent;

import taltemex.cont.dibo_tv.ContainerActivity;

import java.util.Stack;

import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;

import scene.Util.SceneResourceManager;

import IU.download.IntCallback;

public class MainPage extends BasePage 
implements
IntCallback
{
	public int mainIndex;
	public SceneMenu sceneMenu;
	public MainNavButtons navButtons;
	public MainOptionLayer menuPanel;
	public KidsWorldButton kidsButton;
	public CCSprite topImage, bottomImage;
	public Stack<CCSprite> spriteStack;

	public MainPage(){
		// Set first, so loadPage's instanceof check further down sees this page as the current
		// page.
		BmaManager.getInstance().currentPage = this;

		SceneResourceManager.getInstance().isLoaded = false;
		// Releases sounds held by the shared sound engine before this page builds its content.
		SoundEngine.sharedEngine().realesAllSounds();

		spriteStack =  new Stack<CCSprite>();
		mainIndex = BmaManager.currentMainIndex;

		this.setIsTouchEnabled(true);

		kidsButton = new KidsWorldButton(this);
		BmaManager.getInstance().kidsbutton = kidsButton;

		menuPanel = new MainOptionLayer(this, true);
		loadPage(mainIndex);

		// The flag is cleared right after the warning is shown, so the warning appears once for
		// each time the flag is set.
		if(BmaManager.getInstance().isWifiWarning){
			showWifiWarning();
			BmaManager.getInstance().isWifiWarning = false;
		}
	}
	/**
	 * The null checks let this run on the first load, when nothing has been built yet. The
	 * background pair is removed only when both halves are set. spriteStack is drained by popping,
	 * so each sprite it holds is detached from this layer.
	 */
	public void clearPage(){
		if(navButtons != null){
			navButtons.removeButtons();
			navButtons = null;
		}

		if(sceneMenu != null){
			sceneMenu.removeMenu();
			sceneMenu = null;
		}

		if(topImage != null && bottomImage != null){
			removeChild(topImage, true);
			removeChild(bottomImage, true);
			topImage=null; bottomImage = null;
		}
		while(!spriteStack.isEmpty())
			removeChild(spriteStack.pop(), true);

	}
	/**
	 * Stores the index both here and in the static BmaManager.currentMainIndex, which the
	 * constructor reads, so a newly built MainPage reopens the last index.
	 */
	public void loadPage(int index){

		mainIndex = index;
		BmaManager.currentMainIndex = mainIndex;

		clearPage();
		this.loadImages();
		sceneMenu = new SceneMenu(this);
		navButtons = new MainNavButtons(this);
		SceneResourceManager.getInstance().addIntroSprites(this);

		// The notification popup gets this page as its listener, and is asked to show again, only
		// while it is currently shown.
		if(BmaManager.getInstance().currentPage instanceof MainPage && BmaManager.getInstance().notipopAdapter != null &&
				BmaManager.getInstance().notipopAdapter.isShown() ){

			BmaManager.getInstance().notipopAdapter.setListener(BmaManager.getInstance().currentPage);
			BmaManager.getInstance().notipopAdapter.showIfNeeded();
		}
	}
	/**
	 * The index selects entries in two parallel arrays. For example, mainIndex 2 loads mainPath +
	 * bgSet1Images[2] as the top image and mainPath + bgSet2Images[2] as the bottom image. An
	 * index outside either array throws.
	 */
	void loadImages(){
		String topImagePath = SceneResourceManager.getInstance().mainPath+SceneResourceManager.getInstance().bgSet1Images[mainIndex];
		String bottomImagePath = SceneResourceManager.getInstance().mainPath+SceneResourceManager.getInstance().bgSet2Images[mainIndex];

		topImage = BMAImgClass.ImgLoad(topImagePath);
		bottomImage = BMAImgClass.ImgLoad(bottomImagePath);

		this.addChild(topImage); 
		this.addChild(bottomImage); 
	}

	/**
	 * The int argument is ignored. The refresh runs on the next scheduler tick, and the callback
	 * then unschedules itself.
	 */
	@Override
	public void onCallback(int dummy) {

		this.schedule(new MainPageUpdateCallback(this));
	}

	/**
	 * Picks the Korean or English image, places it at x 640 and window height with a top-centre
	 * anchor, and then animates it. It jumps up 60 at once, turns opaque, slides down 60 over 0.7
	 * s, holds for 7 s, and slides back up 60 over 0.7 s. Its z order of 3 draws it above the
	 * backgrounds.
	 */
	void showWifiWarning(){
		String imgName;
		if(ContainerActivity.isKorean) imgName = "wifi_kor.png";
		else imgName = "wifi_eng.png";
		CCSprite img = BMAImgClass.ImgLoad_Anchor_Start(imgName, 640, CCDirector.sharedDirector().winSize().height);
		img.setAnchorPoint(0.5f, 1f);
		img.setOpacity(0);
		img.runAction(CCSequence.actions(CCMoveBy.action(0.f, CGPoint.ccp(0.f, 60)),
				CCFadeIn.action(0.f),
				CCMoveBy.action(0.7f, CGPoint.ccp(0.f, -60)),
				CCDelayTime.action(7.f),
				CCMoveBy.action(0.7f, CGPoint.ccp(0.f, 60))));
		this.addChild(img,3);

	}
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint location = CGPoint.ccp(event.getX(), event.getY());
		CCDirector.sharedDirector().convertToGL(location);

		return super.ccTouchesBegan(event);
	}
	public void cleanup() 
	{
		super.cleanup();
		releaseResources();
		this.removeAllChildren(true);
	}
	void releaseResources() 
	{
		if(kidsButton != null) kidsButton.removeButton();
		// Unlike kidsButton, menuPanel and sceneMenu are used without null checks; the constructor
		// and loadPage set them.
		menuPanel.removeMenu(); 
		sceneMenu.removeMenu(); 
	}

	/**
	 * Mirrors resume call for call; navButtons and sceneMenu are used unchecked because loadPage
	 * sets them.
	 */
	@Override
	public void pause() {
		menuPanel.onPause();
		if(kidsButton != null)
			kidsButton.disableTouch();
		navButtons.disableTouch();
		sceneMenu.onPause();
	}
	@Override
	public void resume() {
		menuPanel.onResume();
		if(kidsButton != null)
			kidsButton.enableTouch();
		navButtons.enableTouch();
		sceneMenu.onResume();
	}

}
