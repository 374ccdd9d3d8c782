/*
 * Single-method callback that hands one string result to its implementer.
 */
package scene.Util;

public abstract interface StringCallback
{
  public abstract void onResult(String str);
}
