/*
 * Scene activity that records its launch position in static indexes. On the first back press it
 * hides its frames and restarts the container at that position instead of closing.
 */
package taltemex.cont.dibo_tv;

import LORLEVIO.Util.WifiStatePrefs;
import Bluepin.lib.BMA5;
import Bluepin.lib.InterfaceFrame;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

public class bma extends BMA5
{
	static int sceneIndex = 0;
	static int pageIndex = 1;
	static int partIndex = 0;
	static int mainIndex = 0;
	
	/**
	 * Set by the first back press, so a second press falls through to the normal back behaviour.
	 */
	boolean exitRequested = false;
	
	@Override
	public void onBackPressed()
	{
		if( !exitRequested )
		{
			// The same wifi state is written on back, finish and destroy, so each of these exit
			// paths leaves it set.
			WifiStatePrefs.saveWifiState(1, this);
			InterfaceFrame.getinstance().setVisibility(View.GONE);
			mainFrame.setVisibility(View.GONE);
			this.exitRequested = true;
			
			new Handler().post(new RestartTask(this));
		}
		else
			super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		if( intent != null )
		{
			// The fields are static, so RestartTask can still read these values through the class.
			mainIndex = intent.getIntExtra("MAIN_INDEX", 0);
			sceneIndex = intent.getIntExtra("SENE_INDEX", 0);
			pageIndex = intent.getIntExtra("CURRENTPAGE", 1);
			partIndex = intent.getIntExtra("PART_INDEX", 0);
		}
	}
	
	@Override
	protected void onDestroy() 
	{
		WifiStatePrefs.saveWifiState(1, this);
		super.onDestroy();
	}
	
	@Override
	public void finish()
	{
		WifiStatePrefs.saveWifiState(1, this);
		super.finish();
	}
}
