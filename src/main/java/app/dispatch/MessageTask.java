package app.dispatch;

class MessageTask implements Runnable {
	final MainController controller;
	private final String message;

	MessageTask(MainController controller, String message) {
		this.controller = controller;
		this.message = message;
	}

	@Override
	public void run() {
		switch (controller.mode) {
			case 1000:
				controller.googleBilling.startPurchase(message);
				break;
			case 2000:
				controller.samsungBilling.startPurchase(message);
				break;

			case 3000:
				controller.amazonObserver.purchaseSku(message);
				break;
		}
	}
}
