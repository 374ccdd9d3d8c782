package IU.bundle;

import LORLEVIO.Util.AppState;

/**
 * Same as task A, but sends message code 7.
 */
class OptionMessageTaskB implements Runnable
{
  final MainOptionLayer optionLayer;

  OptionMessageTaskB(MainOptionLayer optionLayer) {
    this.optionLayer = optionLayer;
  }
  
  @Override
  public void run()
  {
    AppState.getInstance().container.mainHandler.sendEmptyMessage(7);
  }
}
