package IU.download;

public interface Presenter {
  void onFinish(Object view);

  boolean onCheck(Object view);

  boolean isDownloading();

  boolean isPaused();

  boolean isDownloaded();

  void onDetach();

  boolean isUpdating();

  void onCancel(Object view);

  void onDataReady(Object view);

  int getMaxDownloads();
}
