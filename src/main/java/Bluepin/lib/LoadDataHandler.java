/*
 * Reads the bytes stored at the bundle's PATH through SpenView.readBytedata and loads them into
 * the shared canvas with setData.
 */
package Bluepin.lib;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class LoadDataHandler extends Handler {
	final SpenView view;

	LoadDataHandler(SpenView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {

		Bundle b = msg.getData();
		String page_path = b.getString("PATH");
		SpenView.mCanvas
				.setData(SpenView.readBytedata(page_path));
	}
}
