package IU.bundle;

/**
 * This runs restorePurchases on the shop popup.
 */
class RefreshRunnableThree implements Runnable {

    final ShopPopup launcher;

    RefreshRunnableThree(ShopPopup shopPopup) {
        super();
        launcher = shopPopup;
    }

    @Override
    public void run() {
        launcher.restorePurchases();
    }
}
