/*
 * Receives the new page index each time PageNavigator moves, after wrapping is applied.
 */
package scene.Util;

public abstract interface IndexCallback
{
  public abstract void onPageChanged(int index);
}
