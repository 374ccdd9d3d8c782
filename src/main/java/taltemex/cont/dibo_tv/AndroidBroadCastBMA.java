/*
 * Receiver for card events that writes one identical debug log line for unmount and for mount, and
 * does no other work.
 */
package taltemex.cont.dibo_tv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import IU.download.Listener;

public class AndroidBroadCastBMA extends BroadcastReceiver {

	public Listener listener = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		
		if (intent.getAction() == "android.intent.action.MEDIA_UNMOUNTED") {
			
			Log.d("test","ccccc");
		}
		
		if (intent.getAction() == "android.intent.action.MEDIA_MOUNTED") {
			Log.d("test","ccccc");
		}
		
	}

}
