/*
 * Full-screen notice popup drawn with cocos2d: a dimmed background, plus a content layer holding
 * the downloaded image with two invisible menu buttons placed over it. showImage pauses the
 * current page, lays everything out and slides the content up into view. show opens the link and
 * removes the popup; slideOut moves the content back down, then fires "noti_Xbutton". cleanup
 * saves the notice index and resumes the page.
 */
package app.notice;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.AppState;
import scene.Util.PrefsHelper;
import IU.bundle.TouchMenuNode;
import IU.download.DeviceUtil;
import android.content.Intent;
import android.net.Uri;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor4B;

public class NotiPopupLayer extends TouchMenuNode {
	public static final boolean debug = NotiInfo.debug;
	
	public CCLayer parent = null;
	public CCLayer contentLayer = null;
	public CCLayer extraLayer = null;
	public CCColorLayer background = null;
	
	public NotiInfo info = null;
	
	CCMenuItemSprite linkButton = null;
	CCMenuItemSprite  closeButton    = null;
	
	
	public NotiPopupLayer(CCLayer parent, NotiInfo info) {
		super();
		this.parent = parent;
		this.info = info;
		
		// Black at alpha 150 of 255 dims the page behind the popup.
		background = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 150));
		
		contentLayer = CCLayer.node();
		
		linkButton = BMAImgClass.itemLoad("notipopup/button.png", "notipopup/button.png", this.getCallFunction(), "notipopuplinke");
		closeButton = BMAImgClass.itemLoad("notipopup/x_button.png", "notipopup/x_button.png", this.getCallFunction(), "notipopupclose");
		
		
		mainMenu = CCMenu.menu();
		mainMenu.setAnchorPoint(0, 1);
		
		// Both buttons start fully transparent, yet they stay in the menu and are placed over the
		// image in showImage.
		closeButton.setOpacity(0);
		linkButton.setOpacity(0);
		mainMenu.setPosition(0, 0);
		mainMenu.addChild(linkButton);
		mainMenu.addChild(closeButton);
		
		this.addChild(background);
		this.addChild(contentLayer);
		contentLayer.addChild(mainMenu,200,200);
	}
	
	/**
	 * Stores the notice index under getPrefKey; shouldShow compares later notices against this
	 * value.
	 */
	public static void saveIndex(NotiInfo info) {
		PrefsHelper.saveInt(getPrefKey(), info.getIndex(), AppState
				.getInstance().container);
	}
	
	public static String getPrefKey() {
		return debug ? "brandAppsnoti_kor" : "brandAppsnoti_eng";
	}
	
	public void show() {
		saveIndex(info);
		
		openLink(info.getLink());

		removeFromPage();
	}
	
	public void showImage(String imgName) {
		BmaManager.getInstance().currentPage.pause();

		CCSprite img = BMAImgClass.LocaleImgLoad(imgName,999,999);
		// no image (none downloaded, or its file is gone): nothing shows and the page goes on
		if (img == null) {
			BmaManager.getInstance().currentPage.resume();
			return;
		}

		// The layout treats this position as the image's top-left corner: x centers the image and
		// y is the screen center plus half its height. On an 800x480 screen, a 400x300 image lands
		// at (200, 390).
		img.setPosition(
				(CCDirector.sharedDirector().winSize().width / 2)
						- (img.getContentSize().width / 2),
				(CCDirector.sharedDirector().winSize().height / 2)
						+ (img.getContentSize().height / 2));
		
		
		// The link button is centered on the image, with its y set 10 plus its own height above
		// the image's bottom edge; the close button sits at the top-right corner. With a 100x40
		// link button and a 40-wide close button, they land at (350, 140) and (560, 390).
		float linkbuttonX =((img.getPosition().x+img.getContentSize().width/2) -(linkButton.getContentSize().width/2));
		float linkbuttonY = (img.getPosition().y-img.getContentSize().height)+(linkButton.getContentSize().height+10);
		float closebuttonX =(img.getPosition().x+img.getContentSize().width)-closeButton.getContentSize().width;
		float closebuttonY = img.getPosition().y;
		
		linkButton.setPosition(linkbuttonX, linkbuttonY);
		closeButton.setPosition(closebuttonX, closebuttonY);
		
		// Starting one screen height below lets the 0.5 s move to (0, 0) slide the popup up into
		// view.
		contentLayer.setPosition(0, -CCDirector.sharedDirector().winSize().height);
		
		if (img != null) {
			contentLayer.addChild(img);
			// The large z-order keeps the popup above the parent's other children.
			parent.addChild(this, 2020202020, 2020202020);
		}

		contentLayer.runAction(CCMoveTo.action(0.5f, CGPoint.ccp(0,  0)));
	}

	
	
	public void openLink(String link) {

		if (!link.contains("http")) {
			if (!link.contains("www")) {
				if (DeviceUtil.getInstance().isPackageInstalled(link)) {
					AppState
							.getInstance().container
							.startActivity(new Intent(
									AppState
											.getInstance().container
											.getApplicationContext()
											.getPackageManager()
											.getLaunchIntentForPackage(link)));
				} else {
					AppState
							.getInstance().container
							.startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("market://details?id=" + link)));
				}
			} else {
				AppState.getInstance().container
						.startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse(link)));
			}
		} else {
			AppState.getInstance().container
					.startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(link)));
		}
		
		
	}

	
	public void slideOut() {
		

		contentLayer.runAction(CCSequence.actions( 
													CCMoveTo.action(0.5f, CGPoint.ccp(0,  -CCDirector.sharedDirector().winSize().height)),
													CCCallFuncN.action(this.getCallFunction(), "noti_Xbutton")));
		
	}
	
	
	@Override
	public void cleanup() {
		super.cleanup();
		
		// Saving here as well marks the notice as seen even when it is closed without following
		// the link.
		saveIndex(info);
		removeAllChildren(true);
		BmaManager.getInstance().currentPage.resume();
	}
	
	public void removeFromPage() {
		// Passing false skips cleanup during removal, so the call below runs it once.
		BmaManager.getInstance().currentPage.removeChild(this, false);
		cleanup();
	}
}
