/*
 * Callback that hands back a single int result.
 */
package IU.download;

public interface IntCallback {
	public void onCallback(int result);
}
