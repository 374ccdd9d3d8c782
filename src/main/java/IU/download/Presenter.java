package IU.download;

public interface Presenter {
  void bindView(Object view);

  boolean canBind(Object view);

  boolean isReady();

  boolean isLoading();

  boolean isVisible();

  void refresh();

  boolean isEnabled();

  void unbindView(Object view);

  void removeView(Object view);

  int getCount();
}
