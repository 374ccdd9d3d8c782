/*
 * Builds a modal popup over a given layer: a translucent dim layer, a background image and a menu
 * of three image buttons, and pauses the current page until the popup is cleaned up. Button taps
 * either launch the linked app when it is installed, or open a store page or website when the
 * network is up, and the store and website paths end in cleanup. resolvePackage fills packageName
 * from the device language and MainController.mode, and each launch or store path runs it first.
 * removeNodes tears the node tree down and clears the popup reference held by the shared kids
 * button.
 */
package IU.bundle;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.AppState;
import app.dispatch.MainController;
import IU.download.DeviceUtil;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;

import java.util.Locale;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor4B;

public class KidsLinkPopup extends TouchMenuNode {
	
	public CCLayer parentLayer;
	public CCLayer popupLayer;
	
	public CCMenuItemImage okButton;
	public CCMenuItemImage shopButton;
	public CCMenuItemImage closeButton;
	
	public CCSprite background;
	
	/**
	 * Used as both z-order and tag when this node is attached to the parent layer.
	 */
	public int popupTag = 1010101010;
	
	public String resourcePrefix = "kidsworld_link_pop/";
	
	public CCColorLayer dimLayer = null;
	
	public KidsLinkPopup(CCLayer fromLayer) {
		parentLayer = null;
		popupLayer = null;
		// Paused here; cleanup resumes it only if currentPage is non-null at that time.
		BmaManager.getInstance().currentPage.pause();
		mainMenu = CCMenu.menu();
		mainMenu.setAnchorPoint(0.0f, 1.0f);
		mainMenu.setPosition(0.0f, 0.0f);
		
		String kidOkButtonKey = resourcePrefix + "btn01";
		// Positions are given as top-down offsets turned into cocos2d's bottom-up y: with a
		// 768-high window this gives 768 - 552 = 216.
		okButton = BMAImgClass.itemLoad(kidOkButtonKey + "_normal.png", 
				kidOkButtonKey + "_push.png", 
				285.0f + 0.0f,
				CCDirector.sharedDirector().winSize().height - (255.0f + 297.0f), 
				getCallFunction(), 
				"goKidsworld");
		
		kidOkButtonKey = resourcePrefix + "btn02";
		shopButton = BMAImgClass.itemLoad(kidOkButtonKey + "_normal.png", 
				kidOkButtonKey + "_push.png", 
				701.0f + 0.0f,
				CCDirector.sharedDirector().winSize().height -(255.0f + 297.0f + 0.0f), 
				getCallFunction(), 
				"goKidsworldShop");
		
		// With a centred anchor, the coordinates passed to itemLoad become the button centres.
		BMAImgClass.changeAnchorPoint(okButton, 0.5f, 0.5f);
		BMAImgClass.changeAnchorPoint(shopButton, 0.5f, 0.5f);
		
		String kidCloseButtonImage = resourcePrefix + "x";
		closeButton = BMAImgClass.itemLoad(kidCloseButtonImage + "_normal.png", 
				kidCloseButtonImage + "_push.png", 
				784.0f + 224.0f, 
				CCDirector.sharedDirector().winSize().height - 56.0f, 
				getCallFunction(), 
				"XbuttonCall"); 
		
		// Alpha 150 of 255 darkens, but does not hide, the whole window behind the popup.
		dimLayer = CCColorLayer.node(ccColor4B.ccc4(0,0,0,150));
		dimLayer.setContentSize(CCDirector.sharedDirector().winSize().width, CCDirector.sharedDirector().winSize().height);
		background = BMAImgClass.ImgLoad(resourcePrefix + "pop_bg.png");
		background.setPosition(220.0f - 1.0f,  CCDirector.sharedDirector().winSize().height - 72.0f);
		
		mainMenu.addChild(okButton);
		mainMenu.addChild(shopButton);
		mainMenu.addChild(closeButton);
		
		popupLayer = CCLayer.node();
		
		popupLayer.addChild(dimLayer);
		popupLayer.addChild(background);
		popupLayer.addChild(mainMenu);
		
		// popupLayer holds every visual child so removeNodes can drop them as a group.
		addChild(popupLayer);
		
		parentLayer = fromLayer;
		// Attaching to fromLayer comes last, so the popup is added only after it is fully built.
		parentLayer.addChild(this, popupTag, popupTag);
	}
	
	public String packageName = "";
	/**
	 * A JVM system property can override the URL; otherwise the default is used.
	 */
	public String websiteUrl = System.getProperty("kidsworld.website", "http://store.example/main/index");
	
	/**
	 * Builds the store URI by putting the scheme for the current mode before the resolved package
	 * name; for any mode other than 1000, 2000 or 3000 the prefix stays empty and only the package
	 * name is parsed.
	 */
	public void openStore () {
		resolvePackage();
		
		String urlBase = "";
		switch(MainController.mode) {
		case 1000:
			urlBase = "market://details?id=";
			break;
		case 2000:
			urlBase = "samsungapps://ProductDetail/";
			break;
		case 3000:
			urlBase = "amzn://apps/android?p=";
			break;
		}
		
		AppState.getInstance().container.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlBase + packageName)));
		onCloseClicked(null);
	}
	
	@SuppressWarnings("unused")
	public void onKidsButtonTap(Object sender) {
		// An installed app is launched; otherwise the store opens only when online, and offline
		// the tap does nothing and the popup stays open.
		resolvePackage();
		if(DeviceUtil.getInstance().isPackageInstalled(packageName)) {
			launchApp();
		} else {
			if(DeviceUtil.getInstance().isNetworkConnected()) {
				openStore();
			}
		}
	}
	/**
	 * Starts the linked app's launch intent, then finishes the container activity and kills this
	 * process, so nothing after this call runs.
	 */
	public void launchApp () {
		PackageManager manager = AppState.getInstance().container.getApplicationContext().getPackageManager();
		Intent intent = manager.getLaunchIntentForPackage(packageName);
		AppState.getInstance().container.startActivity(new Intent(intent));
		AppState.getInstance().container.finish();
		Process.killProcess(Process.myPid());
	}
	
	@SuppressWarnings("unused")
	public void openWebsite(Object sender) {
		// When offline nothing happens and the popup stays open.
		if(DeviceUtil.getInstance().isNetworkConnected()) {
			AppState.getInstance().container.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse(websiteUrl)));
			onCloseClicked(null);
		}
	}
	
	public void resolvePackage() {
		// mode 1000: Google Play, 2000: Samsung Apps, 3000: Amazon
		
		boolean isKr = Locale.getDefault().getLanguage().equals("ko")? true : false;
		
		// Only mode 1000 differs between the two branches; for an unknown mode packageName keeps
		// its previous value, initially empty.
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
	
	@SuppressWarnings("unused")
	public void onCloseClicked(Object sender) {
		cleanup();
	}
	
	@Override
	public void cleanup () {
        // Nodes are removed before the base cleanup runs, then the page paused in the constructor
        // is resumed.
        removeNodes();
        super.cleanup();
        if (BmaManager.getInstance().currentPage != null) BmaManager.getInstance().currentPage.resume();
    }
    
    /**
     * Each block nulls its field, so a repeated call skips it; the final back-reference reset runs
     * on every call.
     */
    public void removeNodes(){
    	if (okButton != null) {
            mainMenu.removeChild(okButton, true);
            okButton.cleanup();
            okButton=null;
        }
    	
        if (closeButton != null) {
            mainMenu.removeChild(closeButton, true);
            closeButton.cleanup();
            closeButton=null;
        }
        
        
        if (dimLayer != null) {
        	popupLayer.removeChild(dimLayer, true);
        	dimLayer.cleanup();
        	dimLayer = null;
        }
        
        if (background != null) {
        	popupLayer.removeChild(background, true);
        	background.cleanup();
        	background=null;
        }
        
        // Removes whatever children remain, including mainMenu with any items still on it.
        if(popupLayer != null) {
        	popupLayer.removeAllChildren(true);
        	popupLayer = null;
        }
        
        
        if (mainMenu != null) {
        	mainMenu.removeAllChildren(true);
        	mainMenu = null;
        }
        
        if(parentLayer != null) {
        	// false keeps the parent from calling cleanup on this node, which is already running
        	// its cleanup.
        	parentLayer.removeChild(this, false);
        	parentLayer = null;
        }
        // Clears the shared button's reference so it no longer points at this closed popup.
        BmaManager.getInstance().kidsbutton.popup = null;
    }
	
}
