/*
 * Builds a slide-in option bar for a page. A bar sprite holds a hidden menu of sound, SD card,
 * info, more-apps and restore buttons, and a separate toggle button slides that bar in and out.
 * The constructor registers the layer in BmaManager.mainOptionButton and attaches everything to
 * the page at z-order 3. Popup buttons go through openPopupIfAllowed, which refuses while the
 * page's download controller is downloading or paused; otherwise it records the popup and pauses
 * the page. Touch on both menus is switched off during each slide, and refreshVisibility turns it
 * back on only when BmaManager has no popup.
 */
package IU.bundle;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.AppState;
import LORLEVIO.Util.SoundManager;
import scene.Util.PrefsHelper;
import scene.Util.SceneResourceManager;
import scene.Util.ToastHelper;
import IU.download.DeviceUtil;
import IU.scene.BasePage;
import IU.scene.ScenePage;

import taltemex.cont.dibo_tv.R;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class MainOptionLayer extends BaseMenuLayer
{
	/**
	 * Page that receives the bar sprite and the toggle menu; pause is called on it when a popup
	 * opens.
	 */
	BasePage parentLayer;
	CCSprite menuSprite;
	CCSprite overlaySprite;
	/**
	 * Folder prefix for every image path built in this class.
	 */
	String resourcePrefix;
	CCMenuItemImage infoButton;
	CCMenuItemImage moreAppButton;
	CCMenuItemImage restoreButton;
	CCMenuItemImage soundButton;
	CCMenuItemImage toggleButton;
	/**
	 * Position of menuSprite before the constructor shifts it; expanding slides the sprite back to
	 * this point.
	 */
	CGPoint hiddenPosition;
	CCMenuItemImage sdCardButton;
	public String sdOnNormalName = null;
	public String sdOnPushName = null;
	public String sdOffNormalName = null;
	public String sdOffPushName = null;
	/**
	 * True while the bar is slid in; flipped by onToggleExpand and read by refreshVisibility.
	 */
	public boolean isExpanded = false;

	public MainOptionLayer(BasePage pageLayer, boolean locked)
	{
		this.resourcePrefix = "MainOptionBtns";
		// Assigning the shared field means the most recently built layer replaces any earlier one
		// there.
		BmaManager.getInstance().mainOptionButton = this;
		this.parentLayer = pageLayer;
		// mainMenu holds the bar buttons and lives inside menuSprite; subMenu holds only the
		// toggle and is added straight to the page.
		this.mainMenu = CCMenu.menu();
		this.mainMenu.setAnchorPoint(0.0F, 0.0F);
		this.mainMenu.setPosition(0.0F, 0.0F);
		this.subMenu = CCMenu.menu();
		this.subMenu.setAnchorPoint(0.0F, 0.0F);
		this.subMenu.setPosition(0.0F, 0.0F);
		this.infoButton = BMAImgClass.itemLoad(SceneResourceManager.getInstance().getPushNormalButtonImage("info_normal", this.resourcePrefix, "info"), SceneResourceManager.getInstance().getPushNormalButtonImage("info_push", this.resourcePrefix, "info"), this.callbackTarget, "mainOptionBtns_infoCallback");
		this.moreAppButton = BMAImgClass.itemLoad(SceneResourceManager.getInstance().getPushNormalButtonImage("moreapp_normal", this.resourcePrefix, "more"), SceneResourceManager.getInstance().getPushNormalButtonImage("moreapp_push", this.resourcePrefix, "more"), this.callbackTarget, "mainOptionBtns_moreCallback");
		String  Restore_normalimg = SceneResourceManager.getInstance().getPushNormalButtonImage("restore_normal", this.resourcePrefix, "res");
		String Restore_pushimg = SceneResourceManager.getInstance().getPushNormalButtonImage("restore_push", this.resourcePrefix, "res");
		this.restoreButton = BMAImgClass.itemLoad(Restore_normalimg, Restore_pushimg, this.callbackTarget, "mainOptionBtns_restoreCallback");
		
		// pushImage is built but never used: the toggle is created with normalImage for both states,
		// and the pressed texture only changes on the first toggle.
		String  normalImage = this.resourcePrefix + "/" + SceneResourceManager.getInstance().optionButtonImages[0];
		String  pushImage = this.resourcePrefix + "/" + SceneResourceManager.getInstance().optionButtonImages[1];		
		this.toggleButton = BMAImgClass.itemLoad(normalImage, normalImage, this.callbackTarget, "LoadmainButton");
		
		// bgmEnabled is true when background music is on, and then the sound-on
		// art is used.
		boolean bgmEnabled = SoundManager.getInstance().isBgmEnabled();
		if (bgmEnabled) {
			this.soundButton = BMAImgClass.itemLoad(SceneResourceManager.getInstance().getPushNormalButtonImage("soundOn_normal", this.resourcePrefix, "on"), SceneResourceManager.getInstance().getPushNormalButtonImage("soundOn_push", this.resourcePrefix, "on"), this.callbackTarget, "mainOptionBtns_bgmCallback");
		}else{
			this.soundButton = BMAImgClass.itemLoad(SceneResourceManager.getInstance().getPushNormalButtonImage("soundOff_normal", this.resourcePrefix, "off"), SceneResourceManager.getInstance().getPushNormalButtonImage("soundOff_push", this.resourcePrefix, "off"), this.callbackTarget, "mainOptionBtns_bgmCallback");
		}
		this.menuSprite = BMAImgClass.ImgLoad(this.resourcePrefix + "/action/" + SceneResourceManager.getInstance().optionBarImages[0]);
		// The anchor is changed before hiddenPosition is read, so the saved point reflects the new
		// anchor.
		BMAImgClass.changeAnchorPoint(this.menuSprite, 0.0F, 1.0F);
		this.hiddenPosition = this.menuSprite.getPosition();
		// The sprite starts shifted right by its own width and by scrollOffsetY on y. For example,
		// a 300-wide sprite at x 0 starts at x 300.
		this.menuSprite.setPosition(this.menuSprite.getPosition().x + this.menuSprite.getContentSize().width, this.menuSprite.getPosition().y + SceneResourceManager.scrollOffsetY);

		this.sdOffNormalName = SceneResourceManager.getInstance().getPushNormalButtonImage("SDOFF_normal", this.resourcePrefix, "sdoff");
		this.sdOffPushName = SceneResourceManager.getInstance().getPushNormalButtonImage("SDOFF_push", this.resourcePrefix, "sdoff");

		this.sdOnNormalName = SceneResourceManager.getInstance().getPushNormalButtonImage("SDON_normal", this.resourcePrefix, "sdon");
		this.sdOnPushName = SceneResourceManager.getInstance().getPushNormalButtonImage("SDON_push", this.resourcePrefix, "sdon");
		// SD button art follows the saved saveOnSdCard flag: on art when true, off art otherwise.
		if (SceneResourceManager.getInstance().saveOnSdCard) {
			this.sdCardButton = BMAImgClass.itemLoad(this.sdOnNormalName, this.sdOnPushName, this.callbackTarget, "setSDCard_Call");
		}else{
			this.sdCardButton = BMAImgClass.itemLoad(this.sdOffNormalName, this.sdOffPushName, this.callbackTarget, "setSDCard_Call");
		}

		// Row height is half the bar height plus half the sound button height; a bar of 100 and a
		// button of 40 give 70.
		float yPosition = this.menuSprite.getContentSize().height / 2.0F + this.soundButton.getContentSize().height / 2.0F;
		if (this.soundButton != null) this.soundButton.setPosition(SceneResourceManager.scrollOffsetX, yPosition);

		// Buttons are laid out left to right in the order sound, SD card, info, more, restore, each
		// gap being visibleItemCount. Each position reads the previous button, so a null earlier
		// button throws even though this button is checked.
		if (this.sdCardButton != null) this.sdCardButton.setPosition(this.soundButton.getPosition().x + this.soundButton.getContentSize().width + SceneResourceManager.getInstance().visibleItemCount, yPosition);

		if (this.infoButton != null) this.infoButton.setPosition(this.sdCardButton.getPosition().x + this.sdCardButton.getContentSize().width + SceneResourceManager.getInstance().visibleItemCount, yPosition);
		if (this.moreAppButton != null) this.moreAppButton.setPosition(this.infoButton.getPosition().x + this.infoButton.getContentSize().width + SceneResourceManager.getInstance().visibleItemCount, yPosition);
		if (this.restoreButton != null) this.restoreButton.setPosition(this.moreAppButton.getPosition().x + this.moreAppButton.getContentSize().width + SceneResourceManager.getInstance().visibleItemCount, yPosition);

		if (this.infoButton != null) this.mainMenu.addChild(this.infoButton);
		if (this.moreAppButton != null) this.mainMenu.addChild(this.moreAppButton);
		if (this.restoreButton != null) this.mainMenu.addChild(this.restoreButton);
		if (this.soundButton != null) this.mainMenu.addChild(this.soundButton);
		if (this.sdCardButton != null) this.mainMenu.addChild(this.sdCardButton);

		// The bar buttons start hidden and untouchable, so only the toggle responds until the
		// first expand.
		this.mainMenu.setVisible(false);
		this.mainMenu.setIsTouchEnabled(false);

		this.subMenu.addChild(this.toggleButton);

		// mainMenu goes into menuSprite so that it slides with the bar.
		this.menuSprite.addChild(this.mainMenu);
		this.parentLayer.addChild(this.menuSprite, 3);
		if (this.overlaySprite != null) this.parentLayer.addChild(this.overlaySprite, 3);
		this.parentLayer.addChild(this.subMenu, 3);
	}
	/**
	 * Non-ScenePage parents skip the download check. While downloading or paused, this returns
	 * false with no side effect; otherwise it records the popup in BmaManager and pauses the page
	 * before returning true.
	 */
	private boolean openPopupIfAllowed() {
		if (this.parentLayer instanceof ScenePage) {
			ScenePage scene = (ScenePage)this.parentLayer;
			if ((scene.downloadController != null) && ((scene.downloadController.isDownloading()) || (scene.downloadController.isPaused()))) {
				return false;
			}
		}
		BmaManager.getInstance().setPopupOpen();
		this.parentLayer.pause();
		return true;
	}

	/**
	 * Uses the same download guard as openPopupIfAllowed but without pausing the page. A null SD
	 * path only shows a toast. Otherwise the flag is flipped, saved under SDCARD_SAVE, storage
	 * paths are rebuilt, a toast is shown and the button textures are swapped.
	 */
	public void onSdCardToggle() {
		// Any exception ends the method quietly, keeping whatever steps ran before it.
		try {

			if ((this.parentLayer != null) && ((this.parentLayer instanceof ScenePage))) {
				ScenePage scene = (ScenePage)this.parentLayer;
				if ((scene.downloadController != null) && ((scene.downloadController.isDownloading()) || (scene.downloadController.isPaused()))) {
					return;
				}
			}
			String sdStatus = SceneResourceManager.getSdCardPath(AppState.getInstance().container);

			if (sdStatus == null) {
				ToastHelper.getInstance().showToast(R.string.NO_SDCARD_Message);
			}else{
				if (SceneResourceManager.getInstance().saveOnSdCard) {
					SceneResourceManager.getInstance().saveOnSdCard = false;
					PrefsHelper.saveBoolean("SDCARD_SAVE",SceneResourceManager.getInstance().saveOnSdCard,AppState.getInstance().container);
					SceneResourceManager.getInstance().initStoragePaths();
					ToastHelper.getInstance().showToast(R.string.SDCARD_Off_Message);
					// Textures are copied into the button's existing sprites instead of replacing
					// the sprites.
					CCSprite  buttonSprite_nor = BMAImgClass.ImgLoad(this.sdOffNormalName);
					CCSprite  buttonSprite_psh = BMAImgClass.ImgLoad(this.sdOffPushName);
					((CCSprite)this.sdCardButton.getNormalImage()).setTexture(buttonSprite_nor.getTexture());
					((CCSprite)this.sdCardButton.getSelectedImage()).setTexture(buttonSprite_psh.getTexture());
				}else{
					SceneResourceManager.getInstance().saveOnSdCard = true;
					PrefsHelper.saveBoolean("SDCARD_SAVE", SceneResourceManager.getInstance().saveOnSdCard, AppState.getInstance().container);
					SceneResourceManager.getInstance().initStoragePaths();
					ToastHelper.getInstance().showToast(R.string.SDCARD_On_Message);
					CCSprite  buttonSprite_nor = BMAImgClass.ImgLoad(this.sdOnNormalName);
					CCSprite  buttonSprite_psh = BMAImgClass.ImgLoad(this.sdOnPushName);
					((CCSprite)this.sdCardButton.getNormalImage()).setTexture(buttonSprite_nor.getTexture());
					((CCSprite)this.sdCardButton.getSelectedImage()).setTexture(buttonSprite_psh.getTexture());
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The sound always plays; the info view opens on the UI thread only when openPopupIfAllowed
	 * succeeds.
	 */
	public void onInfoClicked(Object sender){
		SoundManager.getInstance().playEffect(SceneResourceManager.getInstance().allPlaySoundE);
		if (openPopupIfAllowed()) {
			CCDirector.sharedDirector().getActivity().runOnUiThread(new OpenInfoViewTask(this));
		}
	}

	/**
	 * Forces saving off and rebuilds storage paths without writing the preference, then shows the
	 * off art if the button exists.
	 */
	public void resetSdCardImages() {
		SceneResourceManager.getInstance().saveOnSdCard = false;
		SceneResourceManager.getInstance().initStoragePaths();
		if (this.sdCardButton != null) {
			CCSprite  buttonSprite_nor = BMAImgClass.ImgLoad(this.sdOffNormalName);
			CCSprite  buttonSprite_psh = BMAImgClass.ImgLoad(this.sdOffPushName);
			((CCSprite)this.sdCardButton.getNormalImage()).setTexture(buttonSprite_nor.getTexture());
			((CCSprite)this.sdCardButton.getSelectedImage()).setTexture(buttonSprite_psh.getTexture());
		}
	}

	/**
	 * The main menu's parent is menuSprite, not parentLayer, so it is removed from there.
	 */
	public void removeMenu()
	{	
		this.menuSprite.removeChild(this.mainMenu, true);
	}

	/**
	 * Both menus lose touch during the slide, and mainMenu is made visible so it shows while
	 * moving. Expanding moves to hiddenPosition in 0.2 s, then 15 right in 0.1 s. Collapsing moves
	 * 20 left in 0.1 s, then width plus 20 right in 0.2 s, a net shift of one width: 300 wide
	 * gives -20 then +320. Either way, the page calls Main_option_Touch after 0.3 s, the total
	 * slide time.
	 */
	public void onToggleExpand(Object sender){
		this.mainMenu.setIsTouchEnabled(false);
		this.subMenu.setIsTouchEnabled(false);
		this.mainMenu.setVisible(true);
		if (!this.isExpanded) {
			this.isExpanded = true;
			// Expanded toggle art uses optionButtonImages entries 2 and 3; collapsed art uses
			// entries 0 and 1.
			String  normalImage = this.resourcePrefix + "/" + SceneResourceManager.getInstance().optionButtonImages[2];
			String  pushImage = this.resourcePrefix + "/" + SceneResourceManager.getInstance().optionButtonImages[3];
			CCSprite  buttonSprite_nor = BMAImgClass.ImgLoad(normalImage);
			CCSprite  buttonSprite_psh = BMAImgClass.ImgLoad(pushImage);
			((CCSprite)this.toggleButton.getNormalImage()).setTexture(buttonSprite_nor.getTexture());
			((CCSprite)this.toggleButton.getSelectedImage()).setTexture(buttonSprite_psh.getTexture());
			SoundManager.getInstance().playEffect(SceneResourceManager.getInstance().profileSoundPath);
			this.menuSprite.runAction(CCSequence.actions(CCMoveTo.action(0.2F, this.hiddenPosition), CCMoveBy.action(0.1F, CGPoint.ccp(15.0F, 0.0F)) ));
			
			this.parentLayer.runAction(
				CCSequence.actions(CCDelayTime.action(0.3F),CCCallFuncN.action(this.callbackTarget, "Main_option_Touch"))
			);

		}else{
			this.isExpanded = false;
			String  normalImage = this.resourcePrefix + "/" + SceneResourceManager.getInstance().optionButtonImages[0];
			String  pushImage = this.resourcePrefix + "/" + SceneResourceManager.getInstance().optionButtonImages[1];
			CCSprite  buttonSprite_nor = BMAImgClass.ImgLoad(normalImage);
			CCSprite  buttonSprite_psh = BMAImgClass.ImgLoad(pushImage);
			((CCSprite)this.toggleButton.getNormalImage()).setTexture(buttonSprite_nor.getTexture());
			((CCSprite)this.toggleButton.getSelectedImage()).setTexture(buttonSprite_psh.getTexture());
			SoundManager.getInstance().playEffect(SceneResourceManager.getInstance().profileSoundPath);
			this.menuSprite.runAction(
					CCSequence.actions(

									CCMoveBy.action(0.1F, CGPoint.ccp(-20.0F, 0.0F)),
									CCMoveBy.action(0.2F, CGPoint.ccp(this.menuSprite.getContentSize().width + 20.0F, 0.0F))));


			this.parentLayer.runAction(
				CCSequence.actions(CCDelayTime.action(0.3F),CCCallFuncN.action(this.callbackTarget, "Main_option_Touch"))
			);
		}
		
	}
	/**
	 * Does nothing while BmaManager holds a popup. When expanded, both menus take touch; when
	 * collapsed, the bar menu is hidden and untouchable and only the toggle takes touch.
	 */
	public void refreshVisibility()
	{
		if (BmaManager.getInstance().popup == null) {
			if (this.isExpanded) {
				this.mainMenu.setIsTouchEnabled(true);
				this.subMenu.setIsTouchEnabled(true);
			}else{
				this.mainMenu.setVisible(false);
				this.mainMenu.setIsTouchEnabled(false);
				this.subMenu.setIsTouchEnabled(true);
			}
		}
	}


	public void onMoreAppClicked(Object sender)
	{
		SoundManager.getInstance().playEffect(SceneResourceManager.getInstance().allPlaySoundC);
		// Because of the && order, openPopupIfAllowed, and with it the page pause, runs only when
		// the network is connected.
		if ((DeviceUtil.getInstance().isNetworkConnected()) && 
				(openPopupIfAllowed())) {
			CCDirector.sharedDirector().getActivity().runOnUiThread(new OpenWebViewTask(this));
		}
	}

	public void onRestoreClicked(Object sender)
	{
		SoundManager.getInstance().playEffect(SceneResourceManager.getInstance().allPlaySoundA);
		// The restore popup from ShopPopup is shown only after openPopupIfAllowed has paused the
		// page.
		if (openPopupIfAllowed()) {
			new ShopPopup(this.parentLayer).showRestorePopup();
		}
		
	}


	/**
	 * Flips background music: switching off pauses it only if it is playing, and switching on
	 * resumes it only if it is not. The button gets new sprites for both states instead of texture
	 * swaps.
	 */
	public void onSoundToggled(Object sender)
	{
		String iconPath;
		String pressedIconPath;
		SoundManager.getInstance().playEffect(SceneResourceManager.getInstance().allPlaySoundB);

		boolean bgmEnabled = SoundManager.getInstance().isBgmEnabled();
		if (bgmEnabled) {
			SoundManager.getInstance().setBgmEnabled(false);
			if (SoundManager.getInstance().isBgmPlaying()) {
				SoundManager.getInstance().pauseBgm();
			}
			  iconPath = SceneResourceManager.getInstance().getPushNormalButtonImage("soundOff_normal", this.resourcePrefix, "off");
			  pressedIconPath = SceneResourceManager.getInstance().getPushNormalButtonImage("soundOff_push", this.resourcePrefix, "off");

		}else{
			SoundManager.getInstance().setBgmEnabled(true);
			if (!SoundManager.getInstance().isBgmPlaying()) {
				SoundManager.getInstance().resumeBgm();
			}
				iconPath = SceneResourceManager.getInstance().getPushNormalButtonImage("soundOn_normal", this.resourcePrefix, "on");
				pressedIconPath = SceneResourceManager.getInstance().getPushNormalButtonImage("soundOn_push", this.resourcePrefix, "on");
		}
		this.soundButton.setNormalImage(BMAImgClass.spriteLoad(iconPath));
		this.soundButton.setSelectedImage(BMAImgClass.spriteLoad(pressedIconPath));
	}
}
