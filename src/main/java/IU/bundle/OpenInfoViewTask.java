/*
 * Runnable that sends empty message 4 to the app container's main handler; onInfoClicked posts it
 * to the UI thread.
 */
package IU.bundle;

import LORLEVIO.Util.AppState;

class OpenInfoViewTask implements Runnable
{
  final MainOptionLayer optionLayer;

  OpenInfoViewTask(MainOptionLayer optionLayer) {
    this.optionLayer = optionLayer;
  }
  
  @Override
  public void run()
  {
    AppState.getInstance().container.mainHandler.sendEmptyMessage(4);
  }
}
