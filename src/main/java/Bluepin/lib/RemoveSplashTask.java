/*
 * Runnable that removes the splash view, but only when an instance exists and is currently
 * visible.
 */
package Bluepin.lib;

import android.view.View;

final class RemoveSplashTask implements Runnable {
	@Override
	public void run() {
		if(Splash.getinstance() != null){
			if(Splash.getinstance().getVisibility() == View.VISIBLE)
				Splash.getinstance().removeSplash();				
		}
	}
	
}
