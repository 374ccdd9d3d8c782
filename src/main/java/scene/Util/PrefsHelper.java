/*
 * Stores and reads single int or boolean values, each in its own private SharedPreferences file
 * named after the key, with the same key used inside that file. Loads fall back to false or 0 when
 * nothing was saved.
 */
package scene.Util;

import android.app.Activity;
import android.content.SharedPreferences;

public class PrefsHelper
{
  public static void saveInt(String key, int value, Activity activity)
  {
    SharedPreferences myPref = activity.getSharedPreferences(key, 0);
    SharedPreferences.Editor prefsPrivateEditor = myPref.edit();

    prefsPrivateEditor.putInt(key, value);
    // commit writes synchronously, so the caller blocks until the value is stored.
    prefsPrivateEditor.commit();
  }

  public static void saveBoolean(String key, boolean value, Activity activity)
  {
    SharedPreferences myPref = activity.getSharedPreferences(key, 0);

    SharedPreferences.Editor prefsPrivateEditor = myPref.edit();
    prefsPrivateEditor.putBoolean(key, value);
    prefsPrivateEditor.commit();
  }

  public static boolean loadBoolean(String key, Activity activity)
  {
    SharedPreferences myPref = activity.getSharedPreferences(key, 0);
    SharedPreferences.Editor prefsPrivateEditor = myPref.edit();
    return myPref.getBoolean(key, false);
  }

  public static int loadInt(String key, Activity activity)
  {
    SharedPreferences myPref = activity.getSharedPreferences(key, 0);
    SharedPreferences.Editor prefsPrivateEditor = myPref.edit();
    return myPref.getInt(key, 0);
  }
}
