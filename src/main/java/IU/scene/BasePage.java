/*
 * Base cocos2d layer for app pages; pause and resume are empty hooks that subclasses override. On
 * entering the scene it resumes background music when the preference allows and the director is
 * not paused. It posts message 6 to the container's handler when the current page lacks the child
 * tagged 2020202020.
 */
package IU.scene;

import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.AppState;
import LORLEVIO.Util.SoundManager;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;

public class BasePage extends CCLayer {

	public void cleanup() 
	{
		super.cleanup();
	}

	public void pause(){}
	public void resume(){}

	public void onEnter() {
		super.onEnter();
		if(SoundManager.getInstance().readBgmPreference() 
				&& !CCDirector.sharedDirector().getIsPaused())
			SoundManager.getInstance().resumeBgm();

		if(BmaManager.getInstance().currentPage.getChildByTag(2020202020) == null)
			AppState.getInstance().container.mainHandler
			.sendEmptyMessage(6);
	}
}
