/*
 * Lazily created singleton that shows a string resource as a toast. The work is posted to the
 * cocos2d activity's UI thread through ToastRunnable, which reuses the toast stored here.
 */
package scene.Util;

import android.widget.Toast;

import LORLEVIO.Util.LoadingDialog;

import org.cocos2d.nodes.CCDirector;

public class ToastHelper
{
  Toast toast = null;
  private static ToastHelper instance = null;
  private static LoadingDialog host = null;

  public static ToastHelper getInstance() {
    if (instance == null) {
      instance = new ToastHelper();
    }

    return instance;
  }

  public void showToast(int stringRes)
  {
    CCDirector.sharedDirector().getActivity().runOnUiThread(new ToastRunnable(this, stringRes));
  }
}
