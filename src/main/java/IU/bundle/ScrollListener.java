/*
 * Callback contract that receives a scroll position as x and y floats.
 */
package IU.bundle;

public interface ScrollListener {

	public void onScroll(float x, float y);
}
