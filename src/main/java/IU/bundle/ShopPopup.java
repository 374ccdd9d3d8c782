/*
 * Builds and tears down a cocos2d shop popup on the owning page: two background halves, a menu
 * with a close button and, depending on purchase state and flags, buy buttons for part, season and
 * full offers with price, former-price and percent labels. The normal flow is setup storing the
 * product keys and requesting prices, onProductLoaded deriving the offer flags and prices, then
 * showPopup building every node hidden before revealing them together. Buy handlers record the
 * chosen key in pendingKey and post a task to the UI thread; onResult starts the purchase for that
 * key. sendMessage and onProductLoaded with no catalog both end in dismiss, which removes and
 * nulls every node field and clears the popup registered on BmaManager. Smaller restore, part-only
 * and event popups reuse the same background, menu and registration pattern.
 */
package IU.bundle;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Layer.PopupListener;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.AppState;
import LORLEVIO.Util.SoundManager;
import scene.Util.SceneResourceManager;
import app.dispatch.MainController;
import IU.download.DeviceUtil;
import IU.download.StringCallback;
import IU.scene.BasePage;
import IU.scene.ScenePage;
import app.registry.StatusStore;
import iap.ProductCallback;
import iap.ProductPriceManager;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;
import org.json.JSONArray;
import org.json.JSONObject;

public class ShopPopup extends BaseMenuLayer implements PopupListener, StringCallback, ProductCallback {

	/**
	 * Page that receives every node this popup adds; dismiss resumes it and removes the nodes from
	 * it.
	 */
	BasePage scene;

	/**
	 * Background halves: the left one is placed at x=0 and the right one at x=640, both at the
	 * window's top edge. Every show method replaces them.
	 */
	CCSprite leftBg;
	CCSprite rightBg;
	/**
	 * Product keys, set by setup and showPopup. They are used for catalog price lookups and copied
	 * into pendingKey by the buy methods.
	 */
	String seasonKey;
	String fullKey;
	
	CCSprite bannerSprite;
	CCSprite eventBanner;
	CCSprite overlaySprite;
	CCSprite effectSprite;
	CCSprite decorSprite;
	CCSprite fullSprite;
	CCSprite seasonSprite;
	CCSprite partSprite;
	CCSprite pageSprite;
	CCSprite sceneSprite;
	CCSprite stageSprite; 
	/**
	 * Each label stays null until showPopup creates it. showPopup adds only non-null fields and
	 * dismiss nulls them again, so null means "not on screen".
	 */
	CCLabel seasonPriceLabel = null;
	CCLabel partPriceLabel = null;
	CCLabel partPriceShadow = null;
	CCLabel fullDiscountLabel = null;
	CCLabel seasonDiscountLabel = null;
	CCLabel seasonDiscountShadow = null;
	CCLabel fullPercentLabel = null;
	CCLabel seasonPercentLabel = null;

	CCSprite fullIcon;
	CCSprite seasonIcon;

	CCColorLayer fullBar = null;
	CCColorLayer seasonBar = null;
	
	CCLabel seasonPriceShadow = null;
	CCLabel fullPriceLabel = null;
	CCLabel fullPriceShadow = null;

	/**
	 * Index stored by setup and passed to showPopup, which uses it to pick the rank images for the
	 * part button.
	 */
	int partIndex;

	String partKey;
	/**
	 * Key the next purchase start uses. buySeason, buyPart and buyFull write it before posting the
	 * UI-thread task, and onResult reads it.
	 */
	String pendingKey;

	/**
	 * Price source received in onProductLoaded. totalPrice depends on it, and dismiss drops it.
	 */
	ProductPriceManager catalog;

	/**
	 * Set whenever a popup opens. sendMessage consumes it once to refresh a ScenePage.
	 */
	boolean refreshPending;
	public ShopPopup(BasePage baseScene) {
		this.scene = baseScene;
	}

	/**
	 * Shows the restore popup: background halves from the "Popup" restore images, plus a menu
	 * holding a close item and a restore item.
	 */
	public void showRestorePopup() {
		String leftPath = SceneResourceManager.getInstance().getLeftRightButtonImage("restoreBg_left", "Popup", "res");
        String rightPath = SceneResourceManager.getInstance().getLeftRightButtonImage("restoreBg_right", "Popup", "res");

        leftBg = BMAImgClass.ImgLoad_Anchor_Start(leftPath, 0.0f, CCDirector.sharedDirector().winSize().height);
        rightBg = BMAImgClass.ImgLoad_Anchor_Start(rightPath, 640.0f, CCDirector.sharedDirector().winSize().height);

		scene.addChild(leftBg, 10);
		scene.addChild(rightBg, 10);
		menu = CCMenu.menu();
		menu.setAnchorPoint(0.0f, 1.0f);
		menu.setPosition(0.0f, 0.0f);

		// Menu items name their handlers as string selectors on callbackTarget. The restore item's
		// two images come from popup button paths 0 and 1.
		CCMenuItemImage xSprite = BMAImgClass.itemLoad(SceneResourceManager.getInstance().getPushNormalButtonImage("close_normal", "Popup", "x"), SceneResourceManager.getInstance().getPushNormalButtonImage("close_push", "Popup", "x"), this.callbackTarget, "popup_xCallback");
		this.menu.addChild(xSprite);

		CCMenuItemImage restoreSprite = BMAImgClass.itemLoad(SceneResourceManager.getInstance().getPopupButtonPath(0), SceneResourceManager.getInstance().getPopupButtonPath(1), this.callbackTarget, "popup_restoreCallback");
		this.menu.addChild(restoreSprite);

		this.scene.addChild(this.menu, 11);

		// Registers this as the open popup; dismiss resets the registration to null.
		BmaManager.getInstance().popup = this;
	}
	
	/**
	 * Receives the catalog, derives the prices and the two offer flags, then builds the popup. A
	 * null catalog closes instead.
	 */
	@Override
	public void onProductLoaded(ProductPriceManager catalog){
		if (catalog != null){
			// The catalog must be stored before totalPrice() runs, because totalPrice looks up
			// every bought package in it; without a catalog the total would come back as "0".
			this.catalog = catalog;
			String seasonPrice = catalog.getPriceDetail(seasonKey);
			String partPrice = catalog.getPriceDetail(partKey);
			String fullPrice = catalog.getPriceDetail(fullKey);

			String seasonDiscount = "";  
			String total = totalPrice();
			// isEnabled is only re-evaluated while it is true, and it stays true only if the
			// bought total exceeds the part price. For example, total "4200" against part "3000"
			// keeps it true, while total "0" turns it false, and this path never sets it true
			// again.
			if (SceneResourceManager.getInstance().isEnabled){
    			if (SceneResourceManager.getInstance().totalPriceTexts.length !=0){
    				if (SceneResourceManager.getInstance().totalPriceTexts.length  > BmaManager.currentSceneIndex){
    					// The former season price is the catalog entry whose key is
    					// totalPriceTexts[currentSceneIndex]. When the array is empty or too
    					// short, seasonDiscount stays "".
    					seasonDiscount = catalog.getPriceDetail(SceneResourceManager.getInstance().totalPriceTexts[BmaManager.currentSceneIndex]);
    				}
    			}
    			SceneResourceManager.getInstance().isEnabled =  isGreater(total, DeviceUtil.getInstance().stripNonNumeric(partPrice));
			}

			String fullDiscount =""; 
			
			if (SceneResourceManager.getInstance().ribbonImages.length !=0){
				if (SceneResourceManager.getInstance().ribbonImages.length > BmaManager.currentMainIndex){
					fullDiscount = catalog.getPriceDetail(SceneResourceManager.getInstance().ribbonImages[BmaManager.currentMainIndex]);
					// isPaused is only recomputed when ribbonImages has an entry for
					// currentMainIndex; otherwise it keeps its earlier value. It becomes true only
					// when the bought total exceeds the full price.
					SceneResourceManager.getInstance().isPaused = isGreater(total, DeviceUtil.getInstance().stripNonNumeric(fullPrice));			
				}
			}
			
   		 	showPopup(seasonKey ,partIndex, partKey, fullKey, seasonPrice, partPrice, fullPrice, seasonDiscount, fullDiscount);
			
			}else{
				// With no catalog nothing is built, and dismiss removes whatever nodes the fields
				// still hold.
				dismiss();
			}		
	}
	
	/**
	 * Refreshes the current page when a popup set refreshPending and the owner is a ScenePage, then
	 * always closes.
	 */
	@Override
	public void sendMessage(String packageItem) {
		// The refresh passes BmaManager.currentPageIndex. Clearing the flag keeps a second message
		// from refreshing again before another popup opens.
		if(refreshPending && scene instanceof ScenePage) {
			((ScenePage)scene).onCallback(BmaManager.currentPageIndex);	
			refreshPending = false;
		}
		dismiss();
	}

    /**
     * Stores the keys that onProductLoaded and showPopup later read, marks a refresh as pending
     * and asks MainController for prices with this object as the callback.
     */
    public void setup(String partKey, int index, String partKey2, String fullKey) {
    	SoundManager.getInstance().playEffect(SceneResourceManager.getInstance().emptySoundPath);
    	refreshPending = true;

		// The first argument becomes seasonKey and the third becomes partKey.
		this.seasonKey = partKey;
		this.partKey = partKey2;
		this.fullKey = fullKey;
    	this.partIndex = index;

		MainController.getInstance().loadPrices(this);
				
	}

	/**
	 * Builds the main offer popup. Each offer block runs only when its flags and purchase counts
	 * allow it, and every block only assigns fields; all nodes are added to the scene afterwards.
	 */
	public void showPopup(String title, int index, String partKey, String fullKey, String partPrice, String seasonPrice, String fullPrice, String seasonDiscount, String fullDiscount) {
		String total = totalPrice();

		Log.d("IU", "   " +total);


 		refreshPending = true;

		this.seasonKey = title;
		this.partKey = partKey;
		this.fullKey = fullKey;

		String commonPath = SceneResourceManager.getInstance().popupPath;
		// The background arrays are indexed by currentSceneIndex without a length check, so both
		// must have an entry for the current scene or the lookup throws.
		String LeftImage = commonPath + SceneResourceManager.getInstance().bgSeasonImages1[BmaManager.currentSceneIndex];
		String RightImage = commonPath + SceneResourceManager.getInstance().bgSeasonImages2[BmaManager.currentSceneIndex];

		leftBg = BMAImgClass.ImgLoad_Anchor_Start(LeftImage ,0.0f, CCDirector.sharedDirector().winSize().height);
		rightBg = BMAImgClass.ImgLoad_Anchor_Start(RightImage, 640.0f, CCDirector.sharedDirector().winSize().height);

		scene.addChild(leftBg, 10);
		scene.addChild(rightBg, 10);
				
		menu = CCMenu.menu();
		menu.setAnchorPoint(0.0f, 1.0f);
		menu.setPosition(0.0f, 0.0f);
		scene.addChild(menu, 11);
		
		// Keeps the half-built popup invisible while the nodes are created; all three are shown
		// together once building is done.
		this.menu.setVisible(false);
		leftBg.setVisible(false);
		rightBg.setVisible(false);

		// Buttons
		CCMenuItemImage xSprite = BMAImgClass.itemLoad(SceneResourceManager.getInstance().getPushNormalButtonImage("close_normal", commonPath, "x"), SceneResourceManager.getInstance().getPushNormalButtonImage("close_push", commonPath, "x"), this.callbackTarget, "popup_xCallback");
		this.menu.addChild(xSprite);
		

        StatusStore lm = StatusStore.getInstance();

        // The part offer appears only when isInitialized is set and isBundleNotBought(title)
        // returns false.
        if (SceneResourceManager.getInstance().isInitialized){
    		if (!lm.isBundleNotBought(title)) {

    			CCMenuItemImage partSprite = BMAImgClass.itemLoad(SceneResourceManager.getInstance().getRankImagePath(index), SceneResourceManager.getInstance().getRankRightImagePath(index), this.callbackTarget, "popup_partBuyCallback");
    			this.menu.addChild(partSprite);
    			
    			partPriceLabel = CCLabel.makeLabel(partPrice, "Bold", 65);
    			partPriceLabel.setColor(ccColor3B.ccc3(68, 191, 232));
    			// The price is centred on the button's x. Scene index 2 raises it by 30, from
    			// y=178 to y=208.
    			if (BmaManager.currentSceneIndex == 2){
    			   partPriceLabel.setPosition(CGPoint.ccp(partSprite.getPosition().x + (partSprite.getContentSize().width / 2), 178+30));
    			}else{
    			   partPriceLabel.setPosition(CGPoint.ccp(partSprite.getPosition().x + (partSprite.getContentSize().width / 2), 178));
    			}
       			// The shadow is offset 3 right and 3 down, uses font size 60, stays hidden and has
       			// opacity 100 of 255.
       			partPriceShadow = CCLabel.makeLabel(partPrice, "Bold", 60);
       			partPriceShadow.setColor(ccColor3B.ccBLACK);
       			partPriceShadow.setPosition(CGPoint.ccp(partPriceLabel.getPosition().x + 3, partPriceLabel.getPosition().y - 3));
       			partPriceShadow.setVisible(false);
       			partPriceShadow.setOpacity(100);
       			
       			 // Each optional image loads only when its array has an entry for the index.
       			 // Otherwise the field stays null and is never added.
       			 if (SceneResourceManager.getInstance().partImages.length !=0){
           			if (SceneResourceManager.getInstance().partImages.length > BmaManager.currentPageIndex){
               			pageSprite = BMAImgClass.ImgLoad(SceneResourceManager.getInstance().popupPath + SceneResourceManager.getInstance().partImages[BmaManager.currentPageIndex]);
           			}
       			 }
       			 
       			 if (SceneResourceManager.getInstance().titleImages.length !=0){
            			if (SceneResourceManager.getInstance().titleImages.length > BmaManager.currentSceneIndex){
                			sceneSprite = BMAImgClass.ImgLoad(SceneResourceManager.getInstance().popupPath + SceneResourceManager.getInstance().titleImages[BmaManager.currentSceneIndex]);
            			}
        			 }
       			 
       			
    		}
        }
 
		        
		// The season offer needs three things: isEnabled from onProductLoaded, seasonPairCount
		// above currentSceneIndex, and a purchase count for partKey greater than
		// cardStates[currentSceneIndex], with partKey not "none" in any letter case.
		if (SceneResourceManager.getInstance().isEnabled){
           
		    if (SceneResourceManager.getInstance().seasonPairCount > BmaManager.currentSceneIndex){
				
				Integer.parseInt(total);
    		     if (lm.countSeasonPurchases(partKey) > SceneResourceManager.getInstance().cardStates[BmaManager.currentSceneIndex] && !partKey.equalsIgnoreCase("none")) {
    	    	  
    		    	CCMenuItemImage bubbleSprite = BMAImgClass.itemLoad(SceneResourceManager.getInstance().getSeasonImagePath(partKey), SceneResourceManager.getInstance().getSeasonRightImagePath(partKey), this.callbackTarget, "popup_seasonBuyCallback");
    		    	this.menu.addChild(bubbleSprite);
    		    	
       			    seasonPriceLabel = CCLabel.makeLabel(seasonPrice, "Bold", 65);
       			    seasonPriceLabel.setColor(ccColor3B.ccc3(68, 191, 232));
       			    
       			    seasonPriceLabel.setPosition(CGPoint.ccp(bubbleSprite.getPosition().x + (bubbleSprite.getContentSize().width / 2), 178));
        			
           			seasonPriceShadow = CCLabel.makeLabel(seasonPrice, "Bold", 65);
           			seasonPriceShadow.setColor(ccColor3B.ccBLACK);
           			seasonPriceShadow.setPosition(CGPoint.ccp(seasonPriceLabel.getPosition().x + 3, seasonPriceLabel.getPosition().y - 3));
           			seasonPriceShadow.setVisible(false);
           			seasonPriceShadow.setOpacity(100);
           			
           			seasonDiscountLabel = CCLabel.makeLabel(seasonDiscount, "Bold", 45);
           			seasonDiscountLabel.setColor(ccColor3B.ccc3(44, 63, 90));
           			// Places the former price above the current one, at the price's y plus the
           			// price label's height, minus 15.
           			seasonDiscountLabel.setPosition(CGPoint.ccp(seasonPriceLabel.getPosition().x, seasonPriceLabel.getPosition().y + seasonPriceLabel.getContentSize().height - 15));
    
           			seasonDiscountShadow = CCLabel.makeLabel(seasonDiscount, "Bold", 45);
           			seasonDiscountShadow.setColor(ccColor3B.ccBLACK);
           			seasonDiscountShadow.setPosition(CGPoint.ccp(seasonDiscountLabel.getPosition().x +2, seasonDiscountLabel.getPosition().y - 2));
           			seasonDiscountShadow.setOpacity(100);

           			// Discount percent = 100 - price / former price * 100, rounded by "%.0f".
           			// Example: 3000 against 5000 gives 100 - 60 = "40". With no former price the
           			// percent stays empty; otherwise both strings must still hold a number after
           			// stripNonNumeric, or Float.parseFloat throws.
           			String seasonPercent = seasonDiscount.length() == 0 ? "" : String.format("%.0f", 100 - (Float.parseFloat( DeviceUtil.getInstance().stripNonNumeric(seasonPrice))/Float.parseFloat( DeviceUtil.getInstance().stripNonNumeric(seasonDiscount)))*100);
           			
       			    seasonPercentLabel = CCLabel.makeLabel(seasonPercent, "Bold", 65);
       			    seasonPercentLabel.setColor(ccColor3B.ccc3(250, 253, 19));
       			    // The percent label sits 172 right of the button's centre, at y=240.
       			    seasonPercentLabel.setPosition(CGPoint.ccp(bubbleSprite.getPosition().x + ((bubbleSprite.getContentSize().width / 2)+172),  240));
           			
           			seasonBar = CCColorLayer.node(ccColor4B.ccc4(255, 0, 0, 185)) ;
        			seasonBar.setAnchorPoint(0.0f, 1.0f);
        			// Sizes the strike bar from the former-price label. For a label 100 wide and
        			// 56 high, the bar is 127 by 8 and sits at (-12, 25). The final opacity is
        			// 160.
        			seasonBar.setContentSize(CGSize.make(seasonDiscountLabel.getContentSize().width+27, seasonDiscountLabel.getContentSize().height/7));
        			seasonBar.setPosition(CGPoint.ccp(-12, seasonDiscountLabel.getContentSize().height/2 - 3));
        			seasonBar.setOpacity(160); 
        		
        			// As a child of the discount label, the bar is positioned in the label's local
        			// coordinates and moves with it.
        			seasonDiscountLabel.addChild(seasonBar);
        			
        			
        			
        			if (SceneResourceManager.getInstance().saleImages.length !=0){
        				// The sale icon always uses the first saleImages entry, whatever the
        				// scene.
        				seasonIcon = BMAImgClass.ImgLoad(SceneResourceManager.getInstance().popupPath + SceneResourceManager.getInstance().saleImages[0]);  
           			}

        			if (SceneResourceManager.getInstance().footerImages.length !=0){
           			   if (SceneResourceManager.getInstance().footerImages.length > BmaManager.currentSceneIndex){
               			   stageSprite = BMAImgClass.ImgLoad(SceneResourceManager.getInstance().popupPath + SceneResourceManager.getInstance().footerImages[BmaManager.currentSceneIndex]);
           			    }
       			    }

       			    if (SceneResourceManager.getInstance().seasonTabImages.length !=0){
          			   if (SceneResourceManager.getInstance().seasonTabImages.length > BmaManager.currentSceneIndex){
              			   seasonSprite = BMAImgClass.ImgLoad(SceneResourceManager.getInstance().popupPath + SceneResourceManager.getInstance().seasonTabImages[BmaManager.currentSceneIndex]);
          			    }
      			    }
       			    
       			    
       			    if (SceneResourceManager.getInstance().seasonTitleImages.length !=0){
           			   if (SceneResourceManager.getInstance().seasonTitleImages.length > BmaManager.currentSceneIndex){
               			   partSprite = BMAImgClass.ImgLoad(SceneResourceManager.getInstance().popupPath + SceneResourceManager.getInstance().seasonTitleImages[BmaManager.currentSceneIndex]);
           			    }
       			     }
    		     }
    		} 
		}

		// The full offer needs isPaused, a purchase count for fullKey greater than
		// pairStates[currentMainIndex], and fullKey not "none" in any letter case.
		if (SceneResourceManager.getInstance().isPaused){
			
	     		if (lm.countFullPurchases(fullKey) > SceneResourceManager.getInstance().pairStates[BmaManager.currentMainIndex]&& !fullKey.equalsIgnoreCase("none")) {
			    
	     			// The button is created here but added to the menu only at the end of this
	     			// block; the labels are positioned from its position before that.
	     			CCMenuItemImage fullButton = BMAImgClass.itemLoad(SceneResourceManager.getInstance().getBundleImagePath(fullKey), SceneResourceManager.getInstance().getBundleRightImagePath(fullKey), this.callbackTarget, "popup_fullBuyCallback");
		
       			    fullPriceLabel = CCLabel.makeLabel(fullPrice, "Bold", 65);
       			    fullPriceLabel.setColor(ccColor3B.ccc3(84, 212, 236));
       			    fullPriceLabel.setPosition(CGPoint.ccp(fullButton.getPosition().x + (fullButton.getContentSize().width / 2) -10, 178));
        			
       			    fullPriceShadow = CCLabel.makeLabel(fullPrice, "Bold", 65);
       			    fullPriceShadow.setColor(ccColor3B.ccc3(129, 129, 129));
       			    fullPriceShadow.setPosition(CGPoint.ccp(fullPriceLabel.getPosition().x + 3, fullPriceLabel.getPosition().y - 3));
       			    fullPriceShadow.setVisible(false);
       			
           			fullDiscountLabel = CCLabel.makeLabel(fullDiscount, "Bold", 50);
           			fullDiscountLabel.setColor(ccColor3B.ccc3(54, 67, 159));
           			fullDiscountLabel.setPosition(CGPoint.ccp(fullPriceLabel.getPosition().x,  fullPriceLabel.getPosition().y + fullPriceLabel.getContentSize().height - 17));
    
           			if (SceneResourceManager.getInstance().hintTexts.length != 0){
           				fullIcon = BMAImgClass.ImgLoad(SceneResourceManager.getInstance().popupPath + SceneResourceManager.getInstance().hintTexts[0]);
            		}
           			
           			// fullDiscount is parsed unconditionally, so whenever this block runs it must
           			// still hold a number after stripNonNumeric. An empty string makes
           			// Float.parseFloat throw out of showPopup. Example: 6000 against 10000 gives
           			// "40".
           			String fullPercent = String.format("%.0f", 100 - (Float.parseFloat( DeviceUtil.getInstance().stripNonNumeric(fullPrice))/Float.parseFloat( DeviceUtil.getInstance().stripNonNumeric(fullDiscount)))*100);
 
       			    fullPercentLabel = CCLabel.makeLabel(fullPercent, "Bold", 65);
       			    fullPercentLabel.setColor(ccColor3B.ccc3(159, 230, 90));
       			    fullPercentLabel.setPosition(CGPoint.ccp(fullButton.getPosition().x + ((fullButton.getContentSize().width / 2)+172),  240));
           
           			fullBar = CCColorLayer.node(ccColor4B.ccc4(255, 0, 0, 185)) ;
        			fullBar.setAnchorPoint(0.0f, 1.0f);
        			fullBar.setContentSize(CGSize.make(fullDiscountLabel.getContentSize().width+27, fullDiscountLabel.getContentSize().height/7));
        			fullBar.setPosition(CGPoint.ccp(-12, fullDiscountLabel.getContentSize().height/2 - 3));
        			fullBar.setOpacity(160);
    
        			fullDiscountLabel.addChild(fullBar);
  
           			if (SceneResourceManager.getInstance().bannerImages.length !=0){
           				// bannerImages is indexed by currentSceneIndex after only an emptiness
           				// check, so a non-empty array needs an entry for that scene.
           				fullSprite = BMAImgClass.ImgLoad(SceneResourceManager.getInstance().popupPath + SceneResourceManager.getInstance().bannerImages[BmaManager.currentSceneIndex]);
           			}
           			
       			    this.menu.addChild(fullButton); 
	     		}

		}
		
		 
 		if (SceneResourceManager.getInstance().optionTexts.length != 0){
     		// optionTexts is indexed the same way, under the same precondition.
     		eventBanner = BMAImgClass.ImgLoad(commonPath + SceneResourceManager.getInstance().optionTexts[BmaManager.currentSceneIndex]);    			
		}
        
	
		
		if (SceneResourceManager.getInstance().selectedBundleName.length() !=0){  
  		  bannerSprite = BMAImgClass.ImgLoad(commonPath + SceneResourceManager.getInstance().selectedBundleName);
		}

		// Every node uses z-order 11, and cocos2d draws siblings with equal z in the order they
		// were added. Shadows are therefore added before their labels so the labels draw on top.
		if (bannerSprite != null){
			scene.addChild(bannerSprite, 11);
		}
		
		if (pageSprite != null){
			scene.addChild(pageSprite, 11);
		}

		if (sceneSprite != null){
			scene.addChild(sceneSprite, 11);
		}

		if (stageSprite != null){
			scene.addChild(stageSprite, 11);
		}

		if (seasonSprite != null){
			scene.addChild(seasonSprite, 11);
		}

		if (partSprite != null){
			scene.addChild(partSprite, 11);
		}
		if (fullSprite != null){
			scene.addChild(fullSprite, 11);
		}

		// Reveals the finished popup in one step.
		this.menu.setVisible(true);
		leftBg.setVisible(true);
		rightBg.setVisible(true);
 
		if (eventBanner != null){
			scene.addChild(eventBanner, 11);
		}
		
		if (partPriceShadow != null) {
   		 	scene.addChild(partPriceShadow, 11);
   		}
		if (partPriceLabel != null) {
   		 	scene.addChild(partPriceLabel, 11);
   		}
		if (seasonPriceShadow != null) {
   		 	scene.addChild(seasonPriceShadow, 11);
   		}
		if (fullPriceShadow != null) {
   		 	scene.addChild(fullPriceShadow, 11);
   		}

		if (seasonPriceLabel != null) {
   		 	scene.addChild(seasonPriceLabel, 11);
   		}

		if (fullIcon != null) {
 		 	scene.addChild(fullIcon, 11);
 		}
 		if (seasonIcon != null) {
 		 	scene.addChild(seasonIcon, 11);
 		}
		if (fullPriceLabel != null) {
   		 	scene.addChild(fullPriceLabel, 11);
   		}
		if (fullDiscountLabel != null) {
   		 	scene.addChild(fullDiscountLabel, 11);
   		}
		if (seasonDiscountShadow != null) {
   		 	scene.addChild(seasonDiscountShadow, 11);
   		}
		if (seasonDiscountLabel != null) {
   		 	scene.addChild(seasonDiscountLabel, 11);
   		}
		
		if (fullPercentLabel != null) {
   		 	scene.addChild(fullPercentLabel, 11);
   		}
		if (seasonPercentLabel != null) {
   		 	scene.addChild(seasonPercentLabel, 11);
   		}
		 
		// Registers this as the open popup until dismiss.
		BmaManager.getInstance().popup = this;
	}

	/**
	 * Called with the outcome of a purchase precondition. Only on success does it hand
	 * MainController this listener and start buying pendingKey.
	 */
	@Override
	public void onResult(boolean success) {
		if(success) {
			try {
				MainController.getInstance().setListener(this);
				MainController.getInstance().startPurchase(pendingKey);
				
				// Set only if startPurchase returned without throwing; dismiss clears it again.
				BmaManager.getInstance().is_buy = true;
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		// onResume runs for both outcomes, including when the purchase start threw.
		onResume();
	}
	
	/**
	 * Compares two strings as ints. Any parse failure, such as an empty or non-numeric string,
	 * returns false. Example: "12000" against "9900" gives true; "" against "5" gives false.
	 */
	public boolean isGreater(String a, String b) {
        
		boolean result = false;

		try{
			if(Integer.parseInt(a) > Integer.parseInt(b)) {
				result = true;	
			}
		}catch(Exception e){}
		return result;
	}
	
	/**
	 * Part-only popup for the current part.
	 */
	public void showPartPopup () {  

 		refreshPending = true;

		String commonPath = SceneResourceManager.getInstance().popupPath;
		// The backgrounds come from the currentPartIndex entries of the season background arrays,
		// which must be long enough.
		String LeftImage = SceneResourceManager.getInstance().bgSeasonImages1[BmaManager.currentPartIndex];
		String RightImage = SceneResourceManager.getInstance().bgSeasonImages2[BmaManager.currentPartIndex];

		leftBg = BMAImgClass.ImgLoad_Anchor_Start(LeftImage ,0.0f, CCDirector.sharedDirector().winSize().height);
		rightBg = BMAImgClass.ImgLoad_Anchor_Start(RightImage, 640.0f, CCDirector.sharedDirector().winSize().height);
                
		scene.addChild(leftBg, 10);
		scene.addChild(rightBg, 10);
         		 
		menu = CCMenu.menu();
		menu.setAnchorPoint(0.0f, 1.0f);
		menu.setPosition(0.0f, 0.0f);
  
		CCMenuItemImage xSprite = BMAImgClass.itemLoad(SceneResourceManager.getInstance().getPushNormalButtonImage("close_normal", commonPath, "x"), SceneResourceManager.getInstance().getPushNormalButtonImage("close_push", commonPath, "x"), this.callbackTarget, "popup_xCallback");
		this.menu.addChild(xSprite);
		
        StatusStore lm = StatusStore.getInstance();
        // The part buy button is added only when isPackageBought(currentPageIndex) is true, and it
        // uses the rank images for that same index.
        if(lm.isPackageBought(BmaManager.currentPageIndex)) {
			CCMenuItemImage partSprite = BMAImgClass.itemLoad(SceneResourceManager.getInstance ().getRankImagePath (BmaManager.currentPageIndex), SceneResourceManager.getInstance ().getRankRightImagePath (BmaManager.currentPageIndex), this.callbackTarget, "popup_partBuyCallback");
			this.menu.addChild(partSprite);
		}

		this.scene.addChild(this.menu, 11);
		
		BmaManager.getInstance().popup = this;
		
	}
	
	/**
	 * Shows the event popup from joinPopupFolder images, with a close button and a join button
	 * handled by popup_eventCallback. It also sets the event-popup flag on BmaManager.
	 */
	public void showEventPopup () {  

		SoundManager.getInstance().playEffect(SceneResourceManager.getInstance().emptySoundPath);
		refreshPending = true;

		String commonPath = SceneResourceManager.getInstance().joinPopupFolder;
		String LeftImage = SceneResourceManager.getInstance().getLeftRightButtonImage("eventBg_left", commonPath, "event");
		String RightImage = SceneResourceManager.getInstance().getLeftRightButtonImage("eventBg_right", commonPath, "event");
		
		leftBg = BMAImgClass.ImgLoad_Anchor_Start(LeftImage ,0.0f, CCDirector.sharedDirector().winSize().height);
		rightBg = BMAImgClass.ImgLoad_Anchor_Start(RightImage, 640.0f, CCDirector.sharedDirector().winSize().height);
                
		scene.addChild(leftBg, 10);
		scene.addChild(rightBg, 10);
         		 
		menu = CCMenu.menu();
		menu.setAnchorPoint(0.0f, 1.0f);
		menu.setPosition(0.0f, 0.0f);
  
		CCMenuItemImage xSprite = BMAImgClass.itemLoad(SceneResourceManager.getInstance().getPushNormalButtonImage("close_normal", commonPath, "x"), SceneResourceManager.getInstance().getPushNormalButtonImage("close_push", commonPath, "x"), this.callbackTarget, "popup_xCallback");
		this.menu.addChild(xSprite);

		CCMenuItemImage partSprite = BMAImgClass.itemLoad(SceneResourceManager.getInstance ().getJoinButtonPath (0), SceneResourceManager.getInstance ().getJoinButtonPath (1), this.callbackTarget, "popup_eventCallback");
		this.menu.addChild(partSprite);
    		
		this.scene.addChild(this.menu, 11);
  		
		BmaManager.getInstance().popup = this;
		// dismiss does not reset this flag.
		BmaManager.getInstance().isEventPopupOpen = true;
		
	}
	
	/**
	 * Plays the button sound, then starts the purchase only when a network is connected. It relies
	 * on pendingKey having been set by a buy method. Offline, nothing happens beyond the sound.
	 */
	public void startPurchase() {
		SoundManager.getInstance().playEffect(SceneResourceManager.getInstance().bubbleSoundPath2);
		if(DeviceUtil.getInstance().isNetworkConnected()) {
			onResult(true);	
		}
	}
	
	/**
	 * Each buy method records its key in pendingKey before posting StartPurchaseTask to the
	 * activity's UI thread, so the task sees the chosen product.
	 */
	public void buySeason() {
		pendingKey = seasonKey;
    	CCDirector.sharedDirector().getActivity().runOnUiThread(new StartPurchaseTask(this));
	}
	public void buyPart() {
		pendingKey = partKey;
    	CCDirector.sharedDirector().getActivity().runOnUiThread(new StartPurchaseTask(this));
	}

	public void buyFull() {
		pendingKey = fullKey;
    	CCDirector.sharedDirector().getActivity().runOnUiThread(new StartPurchaseTask(this));

	}
	
	/**
	 * Closes any of the popups: it resumes the page, then removes, cleans up and nulls every node
	 * field, the catalog and the BmaManager popup and is_buy state.
	 */
	public void dismiss() {

		scene.resume();
		
		// Removing the menu with cleanup true also takes its button items with it.
		scene.removeChild(menu, true);
		
        
        if (seasonPriceLabel !=null){
			scene.removeChild(seasonPriceLabel, true);
			seasonPriceLabel.cleanup();
			seasonPriceLabel = null;
        }

        if (fullPriceLabel !=null){
			scene.removeChild(fullPriceLabel, true);
			fullPriceLabel.cleanup();
			fullPriceLabel = null;
        }
        
        if (partPriceLabel !=null){
			scene.removeChild(partPriceLabel, true);
			partPriceLabel.cleanup();
			partPriceLabel = null;
        }
        
        
        if (partPriceShadow !=null){
			scene.removeChild(partPriceShadow, true);
			partPriceShadow.cleanup();
			partPriceShadow = null;
        }
        
        if (seasonPriceShadow !=null){
			scene.removeChild(seasonPriceShadow, true);
			seasonPriceShadow.cleanup();
			seasonPriceShadow = null;
        }
        if (fullPriceShadow !=null){
			scene.removeChild(fullPriceShadow, true);
			fullPriceShadow.cleanup();
			fullPriceShadow = null;
        }

        if (fullBar !=null){
			scene.removeChild(fullBar, true);
			fullBar.cleanup();
			fullBar = null;
        }
        
        if (seasonBar !=null){
			scene.removeChild(seasonBar, true);
			seasonBar.cleanup();
			seasonBar = null;
        }
        
        if (fullDiscountLabel !=null){
			scene.removeChild(fullDiscountLabel, true);
			fullDiscountLabel.cleanup();
			fullDiscountLabel = null;
        }
        
        if (seasonDiscountLabel !=null){
			scene.removeChild(seasonDiscountLabel, true);
			seasonDiscountLabel.cleanup();
			seasonDiscountLabel = null;
        }
        
        if (seasonDiscountShadow !=null){
			scene.removeChild(seasonDiscountShadow, true);
			seasonDiscountShadow.cleanup();
			seasonDiscountShadow = null;
        }
        
        if (fullPercentLabel !=null){
			scene.removeChild(fullPercentLabel, true);
			fullPercentLabel.cleanup();
			fullPercentLabel = null;
        }

        if (fullIcon !=null){
			scene.removeChild(fullIcon, true);
			fullIcon.cleanup();
			fullIcon = null;
        }

        if (seasonIcon !=null){
			scene.removeChild(seasonIcon, true);
			seasonIcon.cleanup();
			seasonIcon = null;
        }
        
        if (seasonPercentLabel !=null){
			scene.removeChild(seasonPercentLabel, true);
			seasonPercentLabel.cleanup();
			seasonPercentLabel = null;
        }
        
		if (sceneSprite != null){
			scene.removeChild(sceneSprite, true);
			sceneSprite.cleanup();
			sceneSprite = null;
		}

		if (partSprite != null){
			scene.removeChild(partSprite, true);
			partSprite.cleanup();
			partSprite = null;
		}
		

		// Nulling each field matters because showPopup adds every non-null field. A stale node
		// left here would be added again by the next popup.
		if (rightBg != null){
			scene.removeChild (rightBg, true);
			rightBg.cleanup();
			rightBg =null;
		}
		
		
		if (leftBg != null){
				scene.removeChild (leftBg, true);
				leftBg.cleanup();
				leftBg =null;
		}
		
 
		
		if (decorSprite != null){
				scene.removeChild (decorSprite, true);
				decorSprite.stopAllActions();
				decorSprite.cleanup();
				decorSprite =null;
		}
		
		
		if (stageSprite != null){
			scene.removeChild (stageSprite, true);
			stageSprite.stopAllActions();
			stageSprite.cleanup();
			stageSprite =null;
		}
		
		
		if (eventBanner != null){
			scene.removeChild (eventBanner, true);
			eventBanner.stopAllActions();
			eventBanner.cleanup();
			eventBanner =null;
		}
		
		
		if (overlaySprite != null){
		   	scene.removeChild (overlaySprite, true);
			overlaySprite.stopAllActions();
		   	overlaySprite.cleanup();
			overlaySprite =null;
		}

 
		if (effectSprite != null){
			scene.removeChild (effectSprite, true);
			effectSprite.stopAllActions();
			effectSprite.cleanup();
			effectSprite =null;
		}
		
		if (pageSprite != null){
			scene.removeChild(pageSprite, true);
			pageSprite.stopAllActions();
			pageSprite.cleanup();
			pageSprite=null;
		}
		
        if (seasonSprite != null){
    		scene.removeChild(seasonSprite, true);
    		seasonSprite.stopAllActions();
    		seasonSprite.cleanup();
    		seasonSprite=null;
        }
        
        
        if (fullSprite != null){
    		scene.removeChild(fullSprite, true);
    		fullSprite.stopAllActions();
    		fullSprite.cleanup();
    		fullSprite=null;
        }
        
        if (bannerSprite != null){
    		scene.removeChild(bannerSprite, true);
    		bannerSprite.cleanup();
    		bannerSprite=null;
        }
		
		
		// With the catalog gone, totalPrice returns "0" until the next onProductLoaded.
		if (catalog != null){
			catalog = null;
		}
		rightBg = null;
		scene.removeChild (leftBg, true);
		leftBg = null;
		
		BmaManager.getInstance().popup = null;
		BmaManager.getInstance().is_buy = false;
							
	}
	
	/**
	 * Restores the purchases with this popup as the purchase callback; failures are only
	 * printed.
	 */
	public void onRestoreFinished() {
		try {
			MainController.getInstance().setListener(this);
			MainController.getInstance().restorePurchases();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens this app's store page when a network is connected, choosing the URI scheme by
	 * MainController.mode.
	 */
	public void openStorePage() {
		
			if(DeviceUtil.getInstance().isNetworkConnected()) {
				
		    	String google = "market://details?id=";
		    	String samsung = "samsungapps://ProductDetail/";
		    	String amazon = "amzn://apps/android?p=";
		    	String uriPrefix = "";

		    	// Mode 1000 selects the Google Play scheme, 2000 Samsung and 3000 Amazon. Any
		    	// other mode leaves the prefix empty, so the URI is just the package name.
		    	switch (MainController.mode){
					case 1000:{
						uriPrefix = google;					
				 	}
					break;
		
					case 2000:{
						uriPrefix = samsung;						
					}
					break;
		
					case 3000:{
						uriPrefix = amazon;					
					}
					break;
		
					default:
					break;
		    	}
		      
		    	
				try {
					final Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(uriPrefix + AppState.getInstance().container.getPackageName()));
					// NEW_TASK lets the activity start from a context that is not an Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					
					AppState.getInstance().container.startActivity(intent);	
					
					StatusStore lm = StatusStore.getInstance();
					// Records event state 2 only after startActivity returns. If the launch
					// throws, the exception is swallowed and the state is left unchanged.
					lm.updateStateByKey("event", 2);
					
				  }catch (Exception e) {

					}
	
				}
	
	}
	
	
	
	// Sums the prices of all bought packages; "0" if anything fails.
	public String totalPrice() {

   		String number = "0";
		JSONArray datas;
		try {
			datas = StatusStore.getInstance().getAllPackagesBought();
			int totalPrice = 0;
			
   			for ( int i = 0 ; i < datas.length() ; i++)
   			{
   			    JSONObject data1 = datas.getJSONObject(i);
	    			
				String marketKey = data1.getString("marketkey");
    			// Each price string is stripped to digits and parsed as an int. For example,
    			// stripped prices "3000" and "1200" give "4200". One failing entry drops the whole
    			// partial sum.
    			String priceString = catalog.getPrice(marketKey);
    			int price = Integer.parseInt(DeviceUtil.getInstance().stripNonNumeric(priceString));

    			totalPrice += price;
   			}
   			
   			return String.format("%d", (totalPrice)); 
   			   			
		} catch (Exception e) {
		}
		
		return number;
	}
}
