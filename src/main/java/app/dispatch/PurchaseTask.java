/*
 * Sends a purchase to the store chosen by MainController's mode. Mode 1000 goes to Google billing,
 * 2000 to Samsung and 3000 to the Amazon observer. Any other mode does nothing.
 */
package app.dispatch;

class PurchaseTask implements Runnable {
	final MainController controller;
	private final String sku;

	PurchaseTask(MainController controller, String sku) {
		this.controller = controller;
		this.sku = sku;
	}

	@Override
	public void run() {
		// The mode is read when run executes, not when the task is built.
		switch (controller.mode) {
			case 1000:
				controller.googleBilling.startPurchase(sku);
				break;
			case 2000:
				controller.samsungBilling.startPurchase(sku);
				break;

			case 3000:
				controller.amazonObserver.purchaseSku(sku);
				break;
		}
	}
}
