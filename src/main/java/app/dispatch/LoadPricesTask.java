/*
 * Runnable posted to the UI thread by MainController.loadPrices; it asks the billing object
 * matching mode for prices, passing the callback through.
 */
package app.dispatch;

import iap.ProductCallback;

class LoadPricesTask implements Runnable {
	final MainController controller;
	private final ProductCallback callback;

	LoadPricesTask(MainController controller, ProductCallback callback) {
		this.controller = controller;
		this.callback = callback;
	}

	@Override
	public void run() {
		// Any other mode does nothing, and the callback is never called.
		switch (controller.mode){
			case 1000:
				controller.googleBilling.loadPrices(callback);
				break;
			case 2000:
				controller.samsungBilling.loadPrices(callback);
				break;
			case 3000:
				controller.amazonObserver.loadPrices(callback);
				break;
		}
	}
}
