package app.notice;

import LORLEVIO.Manager.BmaManager;

/**
 * Shows the notice popup on the UI thread once its image is downloaded.
 */
class NotiPopupShowTask implements Runnable {

	@Override
	public void run() {
		// Holds no state, so one instance can be posted many times.
		BmaManager.getInstance().NotiPopupShow();
	}
}
