/*
 * Loads the container's first view. When the app state is already ready, it reattaches the
 * existing manager view. Otherwise it reads the launch intent to choose between restoring an
 * interaction position and showing the main view. Either way it writes shared static state on
 * AppState and BmaManager that other code reads.
 */
package taltemex.cont.dibo_tv;

import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.AppState;
import IU.download.DeviceUtil;

import android.content.Intent;

/**
 * 
 * 페이지를 로드하는 클래스
 *
 */

class ContainerLoadTask implements Runnable
{
	final ContainerActivity activity;
	
	ContainerLoadTask(final ContainerActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		if(AppState.isReady)
		{

			AppState.loadedCount = 10;
			// Index 0 puts the manager view beneath every view already in the frame.
			BmaManager.frame.addView(BmaManager.getInstance(this.activity.self), 0);
		}
		else
		{
			AppState.loadedCount = 0;
			Intent intent = this.activity.getIntent();
			
			String  actionType = "";
			if(intent != null)
			{
				BmaManager.getInstance().mLoadIntent = intent;
				actionType = intent.getStringExtra("INTERATION");
				// A missing INTERATION extra falls back to the main load type.
				if(actionType == null)
				{
					actionType = BmaManager.LOADTY_KEY_MAIN;
				}
			}
	
			if(actionType.equals(BmaManager.LOADTY_KEY_INTERANTION))
			{
	
				BmaManager.CONTAINER_LOAD_TYPE = BmaManager.LOADTY_KEY_INTERANTION;
				
				// These are the same extra keys RestartTask fills from bma's static indexes; the
				// defaults are page 1 and index 0 for the rest.
				BmaManager.currentMainIndex = intent.getIntExtra("MAIN_INDEX", 0);
				BmaManager.currentPageIndex = intent.getIntExtra("CURRENTPAGE", 1);
				BmaManager.currentPartIndex = intent.getIntExtra("PART_INDEX", 0);
				BmaManager.currentSceneIndex = intent.getIntExtra("SENE_INDEX", 0);
				
				BmaManager.getInstance().LoadContainerView(BmaManager.LOADTY_KEY_INTERANTION);
				BmaManager.getInstance().isWifiWarning = false;
				
				this.activity.playBackgroundMusic();
			}
			else
			{
				DeviceUtil.getInstance().isNetworkConnected();
				
				BmaManager.getInstance(this.activity.self).LoadMainView();
				this.activity.playBackgroundMusic();
				this.activity.sendPopupClose();
			}
		}
	}
}
