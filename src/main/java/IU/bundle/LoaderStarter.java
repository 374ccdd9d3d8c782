package IU.bundle;

import LORLEVIO.Util.DownloadHandler;

/**
 * Creates the scene controller only once. Later runs leave the existing handler and its listener
 * in place.
 */
class LoaderStarter implements Runnable {
    final BundleItemView outer;

    LoaderStarter(BundleItemView outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (outer.sceneController == null) {
            outer.sceneController = new DownloadHandler();
            outer.sceneController.setListener(outer.callback);
        }
    }
}
