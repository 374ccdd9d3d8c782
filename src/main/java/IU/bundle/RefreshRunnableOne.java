package IU.bundle;

/**
 * This runs restorePurchases on the shop popup.
 */
class RefreshRunnableOne implements Runnable {

    final ShopPopup launcher;

    RefreshRunnableOne(ShopPopup shopPopup) {
        super();
        launcher = shopPopup;
    }

    @Override
    public void run() {
        launcher.restorePurchases();
    }
}
