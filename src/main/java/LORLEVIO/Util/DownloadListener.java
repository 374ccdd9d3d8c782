/*
 * Callbacks a DownloadHandler makes with the DownloadStatus for progress, errors and completion.
 */
package LORLEVIO.Util;

public abstract interface DownloadListener {
    void onProgress(DownloadStatus downloadStatus);
    void onError(DownloadStatus downloadStatus);
    void onComplete(DownloadStatus downloadStatus);
}
