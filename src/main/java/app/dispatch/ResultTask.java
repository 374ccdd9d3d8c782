package app.dispatch;

import iap.ProductCallback;

class ResultTask implements Runnable {
	final MainController controller;
	private final ProductCallback c;

	ResultTask(MainController controller, ProductCallback c) {
		this.controller = controller;
		this.c = c;
	}

	@Override
	public void run() {
		switch (controller.mode){
			case 1000:
				controller.tv.loadPrices(c);
				break;
			case 2000:
				controller.ad.loadPrices(c);
				break;
			case 3000:
				controller.noti.loadPrices(c);
				break;
		}
	}
}
