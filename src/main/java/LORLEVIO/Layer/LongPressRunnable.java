/*
 * Fires after the hold delay; it confirms and removes the popup only if the blue button is still
 * held.
 */
package LORLEVIO.Layer;

class LongPressRunnable implements Runnable {
	final SafetyPopupLayer owner;
	LongPressRunnable(SafetyPopupLayer view){
		super();
		owner = view;
	}
	
	public void run() {
		if(owner.blueHeld){
			owner.callback.onResult(true);
			owner.self.removeSelf();
		}
		
	}
}
