package IU.bundle;

import LORLEVIO.Util.DownloadHandler;

/**
 * Creates the downloader only once. Later runs leave the existing handler and its listener
 * in place.
 */
class LoaderStarter implements Runnable {
    final BundleItemView outer;

    LoaderStarter(BundleItemView outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (outer.downloader == null) {
            outer.downloader = new DownloadHandler();
            outer.downloader.setListener(outer.callback);
        }
    }
}
