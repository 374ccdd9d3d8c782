/*
 * Contract for queuing views to download: add, remove and count pending ones, read download and
 * pause state, start next or all.
 */
package IU.download;

public interface Presenter {
  void onFinish(Object view);

  boolean addPending(Object view);

  boolean isDownloading();

  boolean isPaused();

  boolean startNextDownload();

  void downloadAll();

  boolean hasPending();

  void removePending(Object view);

  void onDataReady(Object view);

  int getPendingCount();
}
