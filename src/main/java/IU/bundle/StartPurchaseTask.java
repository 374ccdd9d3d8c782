package IU.bundle;

/**
 * This runs startPurchase on the shop popup.
 */
class StartPurchaseTask implements Runnable {

    final ShopPopup popup;

    StartPurchaseTask(ShopPopup shopPopup) {
        super();
        popup = shopPopup;
    }

    @Override
    public void run() {
        // Wrapping the call lets it be posted to another thread's handler.
        popup.startPurchase();
    }
}
