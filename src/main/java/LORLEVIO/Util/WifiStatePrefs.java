package LORLEVIO.Util;

import android.app.Activity;
import android.content.SharedPreferences;

/**
 * Saves an integer Wi-Fi state in private preferences named WIFI_STATE, under a key of the same
 * name, committing synchronously.
 */
public class WifiStatePrefs {
	
	private static String prefName = "WIFI_STATE";
	
	
	public static void saveWifiState(final int state, Activity act){
		
		SharedPreferences sp = act.getSharedPreferences(prefName, Activity.MODE_PRIVATE);
	
		SharedPreferences.Editor et = sp.edit();				
		et.putInt(prefName, state);
		et.commit();
		
	}

}
