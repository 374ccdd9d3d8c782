/*
 * Runnable that MainOptionLayer.onMoreAppClicked posts to the UI thread once the network is up and
 * a popup may open.
 */
package IU.bundle;

import LORLEVIO.Util.AppState;

/**
 * Same as OpenInfoViewTask, but sends message code 7.
 */
class OpenWebViewTask implements Runnable
{
  final MainOptionLayer optionLayer;

  OpenWebViewTask(MainOptionLayer optionLayer) {
    this.optionLayer = optionLayer;
  }
  
  @Override
  public void run()
  {
    AppState.getInstance().container.mainHandler.sendEmptyMessage(7);
  }
}
