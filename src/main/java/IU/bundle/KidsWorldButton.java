/*
 * Puts an animated corner button on a layer on Android 4.0 or later, and opens a KidsLinkPopup
 * over the same layer when tapped unless the layer is a ScenePage with a download running or
 * paused. The button's callback name is fixed at creation from whether the linked app is
 * installed, which depends on the package name picked from the device language and
 * MainController.mode. The button keeps a reference to the open popup, which the popup clears on
 * teardown.
 */
package IU.bundle;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Util.AppState;
import app.dispatch.MainController;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Locale;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class KidsWorldButton extends TouchMenuNode {
	
	public String packageName = "";
	public KidsLinkPopup popup = null;
	CCLayer parentLayer;
	CCMenuItemSprite kidsButtonItem;
	public KidsWorldButton(CCLayer fromLayer) {
		mainMenu = CCMenu.menu();
		
		parentLayer = fromLayer;
		
		// On older releases nothing is attached, but mainMenu still exists, so the touch toggles
		// below still work.
		if (isAndroidVersionSupported()) {
			CCMenuItemSprite kidsButton = createButtonItem();
			mainMenu.addChild(kidsButton);
			mainMenu.setAnchorPoint(0.0f, 0.0f);
			mainMenu.setPosition(0.0f, 0.0f);
			fromLayer.addChild(mainMenu, 3);
		}
		
	}

	// true while the scene's page state blocks opening the popup
	private boolean isPopupBlocked () {
		
		// Any other layer type never blocks the popup.
		if(parentLayer instanceof IU.scene.ScenePage) {
			IU.scene.ScenePage scenePage = (IU.scene.ScenePage)parentLayer;
			if(scenePage.downloadController.isDownloading() || scenePage.downloadController.isPaused()) 
				return true;
		} 
		
		return false;
	}
	
	public void closePopup () {
		// popup must be non-null here; its cleanup already resets this field through removeNodes.
		popup.cleanup();
		popup = null;
	}
	
	@SuppressWarnings("unused")
	public void onEnterPopup(Object sender) {
		if(!isPopupBlocked()) {
			popup = new KidsLinkPopup(parentLayer);
		}
	}
	
	public CCAction createBlinkAction() {
		CCAction blink = null;
		try {
			ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
			// i runs 1 to 20, giving files kidslink_001.png to kidslink_020.png ("0" plus a
			// two-digit index), each cut as a 114 x 120 region from the origin.
			for(int i=1; i<21; i++) {
				String fileLink = "Kids_button_img/"+"kidslink_0"+ String.format("%02d", i) + ".png";
				CCSpriteFrame frame = CCSpriteFrame.frame(CCTextureCache.sharedTextureCache().addImage(fileLink), CGRect.make(0, 0, 114, 120), CGPoint.make(0, 0));
				frames.add(frame);
			}
			CCAnimation animation = CCAnimation.animation("K_World_Button", 0.05f, frames);
			CCAnimate action = CCAnimate.action(animation);
			// A 0.7 s pause then 20 frames at 0.05 s (1.0 s) makes a 1.7 s cycle, repeated
			// forever.
			CCSequence sequence = CCSequence.actions(CCDelayTime.action(0.7f), action);
			blink = CCRepeatForever.action(sequence);
		} catch (Exception e){}
		return blink;
	}
	
	@SuppressWarnings("unused")
	public void onPopupTap (Object sender) {
		if(!isPopupBlocked()) {
			popup = new KidsLinkPopup(parentLayer);
		}
		
		
	}

	public boolean isAndroidVersionSupported() {
		String release = Build.VERSION.RELEASE;
		int dotIndex = release.indexOf(".");
		// releases such as "10" have no minor part
		String majorMinor = dotIndex < 0 ? release : release.substring(0, dotIndex + 2);
		float releaseFloat = Float.parseFloat(majorMinor);
		boolean isSupported = releaseFloat >= 4.0f ? true : false;
		return isSupported;
	}
	public boolean isAppInstalled() {
		resolvePackageName();
		PackageManager manager = AppState.getInstance().container.getPackageManager();
		boolean isInstalled = false;
		try {
			@SuppressWarnings("unused")
			ApplicationInfo info = manager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			isInstalled = true;
		} catch(Exception e){
			
		}
		return isInstalled;
	}
	
	public CCMenuItemSprite createButtonItem() {
		CCSprite buttonSprite = BMAImgClass.ImgLoad("Kids_button_img/kidslink_001.png", 0, 0);
		// Chosen once at creation; installing or removing the app later does not change the
		// callback.
		String method = isAppInstalled()? "kidsWorldBtn_goKidsWorld" : "kidsWorldBtn_goMarket";
		
		CCAction blink = createBlinkAction();
		buttonSprite.runAction(blink);
		
		kidsButtonItem = BMAImgClass.makeCCMenuItem(buttonSprite, BMAImgClass.ImgLoad("Kids_button_img/kidslink_001.png", 0, 0), getCallFunction(), method);
		// Centres the item half its size plus 5 px from the top-left corner: a 114 x 120 sprite in
		// a 768-high window lands at (62, 703).
		kidsButtonItem.setPosition(buttonSprite.getContentSize().width/2.0f + 5, CCDirector.sharedDirector().winSize().height - (buttonSprite.getContentSize().height/2.0f + 5));
		return kidsButtonItem;
	}
	
	public void resolvePackageName() {
		// mode 1000: Google Play, 2000: Samsung Apps, 3000: Amazon
		
		boolean isKr = Locale.getDefault().getLanguage().equals("ko")? true : false;
		
		if(isKr) {
			switch(MainController.mode) {
			case 1000:
				packageName = "com.bluepin.kidsworldforgoogleplay";
				break;
			case 2000:
				packageName = "com.bluepin.KidsSamsung";
				break;
			case 3000:
				packageName = "com.bluepin.kidsworldforgoogleplay.global";
				break;
			}
		} else {
			switch(MainController.mode) {
			case 1000:
				packageName = "com.bluepin.kidsworldforgoogleplay.global";
				break;
			case 2000:
				packageName = "com.bluepin.KidsSamsung";
				break;
			case 3000:
				packageName = "com.bluepin.kidsworldforgoogleplay.global";
				break;
		} 
	}
		
		
	}
	
	/**
	 * Detaches and cleans the menu; does nothing when there is no parent layer.
	 */
	public void removeButton () {
		if(parentLayer != null) {
			parentLayer.removeChild(mainMenu, true);
			mainMenu.cleanup();
		}
	}
	
	/**
	 * Overrides the base version to toggle only mainMenu.
	 */
	@Override
	public void disableTouch () {
		mainMenu.setIsTouchEnabled(false);
	}
	
	@Override
	public void enableTouch () {
		mainMenu.setIsTouchEnabled(true);
	}
	
}
