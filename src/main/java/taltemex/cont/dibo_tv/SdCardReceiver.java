package taltemex.cont.dibo_tv;

import LORLEVIO.Util.AppState;
import scene.Util.PrefsHelper;
import scene.Util.SceneResourceManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver that turns off SD card saving when media is unmounted and leaves the owner if its
 * bundle lies on the card.
 */
class SdCardReceiver extends BroadcastReceiver 
{
	final BMA_II owner;
	
	SdCardReceiver(final BMA_II owner) 
	{
		super();
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) 
	{
         if (Intent.ACTION_MEDIA_UNMOUNTED.equals(intent.getAction()))
         {
             PrefsHelper.saveBoolean("SDCARD_SAVE", false, AppState.getInstance().container);
             SceneResourceManager.getInstance().saveOnSdCard = false;
             // Closing the owner here is needed because its bundle path points into storage that
             // is no longer mounted.
             if(this.owner.bundleName.contains(SceneResourceManager.getInstance().sdCardDataPath))
             {
            	 this.owner.onBackPressed();
             }
         }
         // Compared by reference, not equals; the branch is empty, so it has no effect either way.
         if (intent.getAction() == Intent.ACTION_MEDIA_MOUNTED)
         {
             
         }
	}
}
