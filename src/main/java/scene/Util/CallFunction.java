/*
 * Holds one UI object and exposes named callbacks, each forwarding a tap to a method on that
 * object. Every callback first checks the same gate: BmaManager must report the shared AppState
 * graphicHelper as null, and the container's basePath must be null. When the gate fails, the
 * callback silently does nothing. When it passes, some callbacks first play an effect or page-move
 * sound, then cast the target to the class they expect and call it. A callback wired to a target
 * of another class throws ClassCastException.
 */
package scene.Util;

import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.AppState;
import LORLEVIO.Util.SoundManager;

import IU.bundle.BundleItemView;
import IU.bundle.DownloadOptionLayer;
import IU.bundle.KidsLinkPopup;
import IU.bundle.KidsWorldButton;
import IU.bundle.MainNavButtons;
import IU.bundle.MainOptionLayer;
import IU.bundle.PageView;
import IU.bundle.SceneMenu;
import IU.bundle.ShopPopup;
import IU.bundle.SubOptionLayer;

import app.notice.NotiPopupLayer;

import taltemex.cont.dibo_tv.R;

import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.sound.SoundEngine;

public class CallFunction extends CCNode {
	/**
	 * The object every callback casts and calls; its class decides which callbacks may be wired to
	 * this instance.
	 */
	private Object target = null;

	public CallFunction(Object obj) {
		this.target = obj;
	}

	/**
	 * Needs a DownloadOptionLayer target; the sound plays before downloadAll, and the tapped item
	 * is not used.
	 */
	public void AllDownload(Object obj) {
		if ((BmaManager.getInstance().is_Null(AppState.getInstance().graphicHelper)) && (AppState.getInstance().container.basePath == null)) {
			SoundManager.getInstance().playEffect(SceneResourceManager.getInstance().allPlaySoundF);
			((DownloadOptionLayer) this.target).downloadAll();
		}
	}

	/**
	 * DownloadOptionLayer target; toggles its play mode with no sound, ignoring the sender.
	 */
	public void AllPlay(Object obj) {
		if ((BmaManager.getInstance().is_Null(AppState.getInstance().graphicHelper)) && (AppState.getInstance().container.basePath == null)) {
			((DownloadOptionLayer) this.target).togglePlayMode();
		}
	}

	/**
	 * DownloadOptionLayer target; returns to the main screen with no effect sound.
	 */
	public void BackPress(Object obj) {
		if ((BmaManager.getInstance().is_Null(AppState.getInstance().graphicHelper)) && (AppState.getInstance().container.basePath == null)) {
			((DownloadOptionLayer) this.target).goToMain();
		}
	}

	/**
	 * BundleItemView target; the item's own handleTap decides what the tap does, and the sender is
	 * ignored.
	 */
	public void Bundle_Action_callback(Object obj) {
		if ((BmaManager.getInstance().is_Null(AppState.getInstance().graphicHelper)) && (AppState.getInstance().container.basePath == null)) {
			((BundleItemView) this.target).handleTap();
		}
	}

	/**
	 * BundleItemView target; forwards to its download click handler without a sound.
	 */
	public void Bundle_DownlCancel_callback(Object obj) {
		if ((BmaManager.getInstance().is_Null(AppState.getInstance().graphicHelper)) && (AppState.getInstance().container.basePath == null)) {
			((BundleItemView) this.target).onDownloadClick();
		}
	}

	/**
	 * Works with any target because it never casts; it passes the tapped item on to the tab sound.
	 */
	public void CallEffectSound_1(Object obj) {
		if ((BmaManager.getInstance().is_Null(AppState.getInstance().graphicHelper)) && (AppState.getInstance().container.basePath == null)) {
			SceneResourceManager.getInstance().playTabSound(obj);
		}
	}

	/**
	 * DownloadOptionLayer target; plays the same all-play sound as AllDownload before the delete
	 * handler runs.
	 */
	public void DeleteBundle(Object obj) {
		if ((BmaManager.getInstance().is_Null(AppState.getInstance().graphicHelper)) && (AppState.getInstance().container.basePath == null)) {
			SoundManager.getInstance().playEffect(SceneResourceManager.getInstance().allPlaySoundF);
			((DownloadOptionLayer) this.target).onDeleteButtonClicked();
		}
	}

	/**
	 * MainOptionLayer target; the tapped item is passed through to the expand toggle.
	 */
	public void LoadmainButton(Object obj) {
		if ((BmaManager.getInstance().is_Null(AppState.getInstance().graphicHelper)) && (AppState.getInstance().container.basePath == null)) {
			((MainOptionLayer) this.target).onToggleExpand(obj);
		}
	}

	/**
	 * MainOptionLayer target; only refreshes visibility, and the sender is ignored.
	 */
	public void Main_option_Touch(Object obj) {
		if ((BmaManager.getInstance().is_Null(AppState.getInstance().graphicHelper)) && (AppState.getInstance().container.basePath == null)) {
			((MainOptionLayer) this.target).refreshVisibility();
		}
	}

	/**
	 * PageNavigator target. It releases all engine sounds before playing the raw page-move effect,
	 * then calls nextPage, which wraps past the last page to 0.
	 */
	public void NextUpdata(Object obj) {
		if ((BmaManager.getInstance().is_Null(AppState.getInstance().graphicHelper)) && (AppState.getInstance().container.basePath == null)) {
			SoundEngine.sharedEngine().realesAllSounds();
			SoundEngine.sharedEngine().playSound(AppState.getInstance().container, R.raw.itro_page_move, false);
			((PageNavigator) this.target).nextPage();
		}
	}

	/**
	 * DownloadOptionLayer target; forwards the pack tap without a sound.
	 */
	public void PackButton(Object obj) {
		if ((BmaManager.getInstance().is_Null(AppState.getInstance().graphicHelper)) && (AppState.getInstance().container.basePath == null)) {
			((DownloadOptionLayer) this.target).onPackClicked();
		}
	}

	/**
	 * Same sound sequence as NextUpdata; prevPage wraps from page 0 to the last page.
	 */
	public void PreUpdata(Object obj) {
		if ((BmaManager.getInstance().is_Null(AppState.getInstance().graphicHelper)) && (AppState.getInstance().container.basePath == null)) {
			SoundEngine.sharedEngine().realesAllSounds();
			SoundEngine.sharedEngine().playSound(AppState.getInstance().container, R.raw.itro_page_move, false);
			((PageNavigator) this.target).prevPage();
		}
	}

	/**
	 * PageView target; the tapped item is handed to onItemClick.
	 */
	public void TapOptionBtns_Updata(Object obj) {
		if ((BmaManager.getInstance().is_Null(AppState.getInstance().graphicHelper)) && (AppState.getInstance().container.basePath == null)) {
			((PageView) this.target).onItemClick(obj);
		}
	}

	/**
	 * KidsLinkPopup target; the back-button sound plays first, then the close handler receives the
	 * sender.
	 */
	public void XbuttonCall(Object obj) {
		if ((BmaManager.getInstance().is_Null(AppState.getInstance().graphicHelper)) && (AppState.getInstance().container.basePath == null)) {
			SoundManager.getInstance().playEffect(SceneResourceManager.getInstance().backBtnSoundPath);
			((KidsLinkPopup) this.target).onCloseClicked(obj);
		}
	}

	/**
	 * KidsLinkPopup target; the sender is forwarded with no sound.
	 */
	public void goKidsworld(Object obj) {
		if ((BmaManager.getInstance().is_Null(AppState.getInstance().graphicHelper)) && (AppState.getInstance().container.basePath == null)) {
			((KidsLinkPopup) this.target).onKidsButtonTap(obj);
		}
	}

	/**
	 * KidsLinkPopup target; the sender is forwarded to openWebsite with no sound.
	 */
	public void goKidsworldShop(Object obj) {
		if ((BmaManager.getInstance().is_Null(AppState.getInstance().graphicHelper)) && (AppState.getInstance().container.basePath == null)) {
			((KidsLinkPopup) this.target).openWebsite(obj);
		}
	}

	/**
	 * KidsWorldButton target; the bubble sound plays, then the sender goes to onEnterPopup.
	 */
	public void kidsWorldBtn_goKidsWorld(Object obj) {
		if ((BmaManager.getInstance().is_Null(AppState.getInstance().graphicHelper)) && (AppState.getInstance().container.basePath == null)) {
			SoundManager.getInstance().playEffect(SceneResourceManager.getInstance().bubbleSoundPath);
			((KidsWorldButton) this.target).onEnterPopup(obj);
		}
	}

	/**
	 * KidsWorldButton target; same bubble sound as kidsWorldBtn_goKidsWorld, but forwards to
	 * onPopupTap.
	 */
	public void kidsWorldBtn_goMarket(Object obj) {
		if ((BmaManager.getInstance().is_Null(AppState.getInstance().graphicHelper)) && (AppState.getInstance().container.basePath == null)) {
			SoundManager.getInstance().playEffect(SceneResourceManager.getInstance().bubbleSoundPath);
			((KidsWorldButton) this.target).onPopupTap(obj);
		}
	}

	/**
	 * Needs no target cast; it only stops the background music through the resource manager.
	 */
	public void loadSoungAciton(Object obj) {
		if ((BmaManager.getInstance().is_Null(AppState.getInstance().graphicHelper)) && (AppState.getInstance().container.basePath == null)) {
			SceneResourceManager.getInstance().stopBackgroundMusic();
		}
	}

	/**
	 * MainNavButtons target; no sound here, and the sender is ignored.
	 */
	public void mainNextPrevBtns_nextBtnCallback(Object obj) {
		if ((BmaManager.getInstance().is_Null(AppState.getInstance().graphicHelper)) && (AppState.getInstance().container.basePath == null))
			((MainNavButtons) this.target).goNext();
	}

	/**
	 * MainNavButtons target; mirror of the next-button callback.
	 */
	public void mainNextPrevBtns_prevBtnCallback(Object obj) {
		if ((BmaManager.getInstance().is_Null(AppState.getInstance().graphicHelper)) && (AppState.getInstance().container.basePath == null))
			((MainNavButtons) this.target).goPrev();
	}

	/**
	 * MainOptionLayer target; the sender goes to onSoundToggled.
	 */
	public void mainOptionBtns_bgmCallback(Object obj) {
		if ((BmaManager.getInstance().is_Null(AppState.getInstance().graphicHelper)) && (AppState.getInstance().container.basePath == null))
			((MainOptionLayer) this.target).onSoundToggled(obj);
	}

	/**
	 * MainOptionLayer target; the sender goes to onInfoClicked.
	 */
	public void mainOptionBtns_infoCallback(Object obj) {
		if ((BmaManager.getInstance().is_Null(AppState.getInstance().graphicHelper)) && (AppState.getInstance().container.basePath == null))
			((MainOptionLayer) this.target).onInfoClicked(obj);
	}

	/**
	 * MainOptionLayer target; the sender goes to onMoreAppClicked.
	 */
	public void mainOptionBtns_moreCallback(Object obj) {
		if ((BmaManager.getInstance().is_Null(AppState.getInstance().graphicHelper)) && (AppState.getInstance().container.basePath == null) && (AppState.getInstance().container.basePath == null)) {
			((MainOptionLayer) this.target).onMoreAppClicked(obj);
		}
	}

	/**
	 * MainOptionLayer target; the sender goes to onRestoreClicked.
	 */
	public void mainOptionBtns_restoreCallback(Object obj) {
		if ((BmaManager.getInstance().is_Null(AppState.getInstance().graphicHelper)) && (AppState.getInstance().container.basePath == null)) {
			((MainOptionLayer) this.target).onRestoreClicked(obj);
		}
	}

	/**
	 * Unlike the other option callbacks, this one needs a SubOptionLayer target.
	 */
	public void mainOptionBtns_settingCallback(Object obj) {
		if ((BmaManager.getInstance().is_Null(AppState.getInstance().graphicHelper)) && (AppState.getInstance().container.basePath == null))
			((SubOptionLayer) this.target).onSubMenuToggled(obj);
	}

	/**
	 * NotiPopupLayer target; calls removeFromPage directly, without the back-button sound that
	 * notipopupclose plays.
	 */
	public void noti_Xbutton(Object obj) {
		if ((BmaManager.getInstance().is_Null(AppState.getInstance().graphicHelper)) && (AppState.getInstance().container.basePath == null)) {
			((NotiPopupLayer) this.target).removeFromPage();
		}
	}

	/**
	 * NotiPopupLayer target; plays the back-button sound before slideOut, unlike noti_Xbutton.
	 */
	public void notipopupclose(Object obj) {
		if ((BmaManager.getInstance().is_Null(AppState.getInstance().graphicHelper)) && (AppState.getInstance().container.basePath == null)) {
			SoundManager.getInstance().playEffect(SceneResourceManager.getInstance().backBtnSoundPath);
			((NotiPopupLayer) this.target).slideOut();
		}
	}

	/**
	 * NotiPopupLayer target; shows the popup, and the sender is ignored.
	 */
	public void notipopuplinke(Object obj) {
		if ((BmaManager.getInstance().is_Null(AppState.getInstance().graphicHelper)) && (AppState.getInstance().container.basePath == null)) {
			((NotiPopupLayer) this.target).show();
		}
	}

	/**
	 * ShopPopup target; the bubble sound plays before the store page opens.
	 */
	public void popup_eventCallback(Object obj) {
		if ((BmaManager.getInstance().is_Null(AppState.getInstance().graphicHelper)) && (AppState.getInstance().container.basePath == null)) {
			SoundManager.getInstance().playEffect(SceneResourceManager.getInstance().bubbleSoundPath);
			((ShopPopup) this.target).openStorePage();
		}
	}

	/**
	 * This and the next three ShopPopup purchase and restore callbacks play no sound and ignore
	 * the sender.
	 */
	public void popup_fullBuyCallback(Object obj) {
		if ((BmaManager.getInstance().is_Null(AppState.getInstance().graphicHelper)) && (AppState.getInstance().container.basePath == null)) {
			((ShopPopup) this.target).buyFull();
		}
	}

	public void popup_partBuyCallback(Object obj) {
		if ((BmaManager.getInstance().is_Null(AppState.getInstance().graphicHelper)) && (AppState.getInstance().container.basePath == null)) {
			((ShopPopup) this.target).buySeason();
		}
	}

	public void popup_restoreCallback(Object obj) {
		if ((BmaManager.getInstance().is_Null(AppState.getInstance().graphicHelper)) && (AppState.getInstance().container.basePath == null)) {
			((ShopPopup) this.target).onRestoreFinished();
		}
	}

	public void popup_seasonBuyCallback(Object obj) {
		if ((BmaManager.getInstance().is_Null(AppState.getInstance().graphicHelper)) && (AppState.getInstance().container.basePath == null)) {
			((ShopPopup) this.target).buyPart();
		}
	}

	/**
	 * ShopPopup target; the back-button sound plays before dismiss, as in the other close
	 * callbacks.
	 */
	public void popup_xCallback(Object obj) {
		if ((BmaManager.getInstance().is_Null(AppState.getInstance().graphicHelper)) && (AppState.getInstance().container.basePath == null)) {
			SoundManager.getInstance().playEffect(SceneResourceManager.getInstance().backBtnSoundPath);
			((ShopPopup) this.target).dismiss();
		}
	}

	/**
	 * SceneMenu target; the sender must be a CCMenuItemSprite, or the cast throws before SceneMenu
	 * is reached.
	 */
	public void sceneBtns_sceneBtnCallback(Object obj) {
		if ((BmaManager.getInstance().is_Null(AppState.getInstance().graphicHelper)) && (AppState.getInstance().container.basePath == null)) {
			((SceneMenu) this.target).onSceneSelected((CCMenuItemSprite) obj);
		}
	}

	/**
	 * MainOptionLayer target; the only callback that plays allPlaySoundD, before toggling the SD
	 * card setting.
	 */
	public void setSDCard_Call(Object obj) {
		if ((BmaManager.getInstance().is_Null(AppState.getInstance().graphicHelper)) && (AppState.getInstance().container.basePath == null)) {
			SoundManager.getInstance().playEffect(SceneResourceManager.getInstance().allPlaySoundD);
			((MainOptionLayer) this.target).onSdCardToggle();
		}
	}
}
