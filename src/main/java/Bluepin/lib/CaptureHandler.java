/*
 * Shows a "Capturing" toast that returns no message, requests garbage collection, then asks the
 * current camera preview to take a picture.
 */
package Bluepin.lib;

import android.os.Handler;
import android.os.Message;

final class CaptureHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {

		NDKActivity.ShowDialog("Capturing", NDKVarDefine.BUTTON_TYPE_TOAST, NDKVarDefine.NORETURNMSGTAG);
		System.gc();
		NDKActivity.getNDKCamera().getPreView().takePicture();

	}
}
