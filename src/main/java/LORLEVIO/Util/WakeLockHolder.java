package LORLEVIO.Util;

import android.content.Context;
import android.os.PowerManager;

/**
 * Holds one screen wake lock taken from a PowerManager that is looked up lazily through AppState's
 * container. acquireWakeLock picks a bright or dim screen lock, and releaseWakeLock frees it and
 * clears the field, so a second release call does nothing.
 */
class WakeLockHolder {
    private PowerManager powerManager = null;
    private PowerManager.WakeLock wakeLock = null;

    public void releaseWakeLock() {
        if (this.wakeLock == null) {
            return;
        }
        this.wakeLock.release();
        this.wakeLock = null;
    }

    @SuppressWarnings("all")
	public void acquireWakeLock(boolean bright) {
        if(powerManager == null){
            powerManager = (PowerManager) AppState.getInstance().container.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        }
        if (bright) {
            // ON_AFTER_RELEASE keeps the screen on briefly after the lock is released.
            this.wakeLock = this.powerManager.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "Power");
        } else {        	
            this.wakeLock = this.powerManager.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_DIM_WAKE_LOCK, "Power");
        }
        this.wakeLock.acquire();
    }
}
