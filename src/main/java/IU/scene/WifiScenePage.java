/*
 * ScenePage variant that adds a kids button. When BmaManager's isWifiWarning flag is set, it shows
 * the sliding wifi warning once and then clears the flag. pause and resume run the base behaviour
 * first, then also pause or resume the option panel and toggle the kids button's touch.
 */
package IU.scene;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Manager.BmaManager;

import IU.bundle.KidsWorldButton;

import taltemex.cont.dibo_tv.ContainerActivity;

import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class WifiScenePage extends ScenePage{

	public KidsWorldButton kidsButton;

	public WifiScenePage(int sceneIndex) {
		super(sceneIndex);

		if(BmaManager.getInstance().isWifiWarning){
			showWifiWarning();
			BmaManager.getInstance().isWifiWarning = false;
		}
		// Built after super(), so the base constructor's widgets already exist; this also replaces
		// BmaManager's kidsbutton reference with this page's button.
		kidsButton = new KidsWorldButton(this);
		BmaManager.getInstance().kidsbutton = kidsButton;

	}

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
	public void pause() {
		super.pause();

		menuPanel.onPause();
		kidsButton.disableTouch();
	}
	@Override
	public void resume() {
		super.resume();

		menuPanel.onResume();
		kidsButton.enableTouch();
	}
}
