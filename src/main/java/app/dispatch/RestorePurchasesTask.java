/*
 * Runnable posted by MainController.restorePurchases that restores purchases through the billing
 * object chosen by mode, but only while the network is connected.
 */
package app.dispatch;

import IU.download.DeviceUtil;

class RestorePurchasesTask implements Runnable {
	final MainController controller;

	RestorePurchasesTask(MainController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		// isNetworkConnected already toasts when offline, so nothing else is reported.
		if(DeviceUtil.getInstance().isNetworkConnected()){
			switch (controller.mode) {
			case 1000:
				controller.googleBilling.restorePurchases();
				break;
			case 2000:
				controller.samsungBilling.restorePurchases();
				break;
				
			case 3000:
				controller.amazonObserver.restorePurchases();
				break;
		}
		}
	}
}
