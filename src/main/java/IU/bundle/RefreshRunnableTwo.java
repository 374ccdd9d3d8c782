package IU.bundle;

/**
 * This runs restorePurchases on the shop popup.
 */
class RefreshRunnableTwo implements Runnable {

    final ShopPopup launcher;

    RefreshRunnableTwo(ShopPopup shopPopup) {
        super();
        launcher = shopPopup;
    }

    @Override
    public void run() {
        launcher.restorePurchases();
    }
}
