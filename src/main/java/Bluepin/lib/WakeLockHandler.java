/*
 * Reference-counts two wake locks owned by WakeLockManager, a general one and one for downloads,
 * driven by messages. On messages raise the count and acquire the lock only when it is not already
 * held. Off messages lower the count only while the lock is held, and release it when the count
 * reaches exactly 0. Reset zeroes the general count and releases its lock. The download watch
 * thread is turned on when the download lock is actually acquired and turned off on every download
 * off message.
 */
package Bluepin.lib;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class WakeLockHandler extends Handler {
    final WakeLockManager wakeLockManager;

    WakeLockHandler(WakeLockManager manager) {
        super();
        this.wakeLockManager = manager;
    }

    public void handleMessage(Message msg) {
        if(msg.what == WakeLockManager.KEEP_SCREEN_ON) {
            // The count rises even when mWakeLock is null. Off messages then leave it unchanged,
            // because they decrement only while the lock is held.
            wakeLockManager.Count++;
            Log.d("", "!!!!!!!!!!!!!!!!!!!!!!!!KEEP_SCREEN_ON : " + wakeLockManager.Count);
            if(wakeLockManager.mWakeLock != null ) {
                // Example: ON, ON gives count 2 with one acquire. OFF gives 1 and the lock stays
                // held. OFF gives 0 and the lock is released.
                if(!wakeLockManager.mWakeLock.isHeld()) {
                    wakeLockManager.mWakeLock.acquire();
                }
            }

        } else if(msg.what == WakeLockManager.KEEP_SCREEN_OFF) {
            if(wakeLockManager.mWakeLock != null) {
                if(wakeLockManager.mWakeLock.isHeld()) {
                    // An off that arrives while the lock is not held leaves the count unchanged.
                    wakeLockManager.Count--;
                    Log.d("", "!!!!!!!!!!!!!!!!!!!!!!!!KEEP_SCREEN_OFF : " + wakeLockManager.Count);
                }
            }

            if(wakeLockManager.mWakeLock != null) {
                // The release waits until every ON has been matched by an OFF that arrived while
                // the lock was held.
                if(wakeLockManager.mWakeLock.isHeld() && wakeLockManager.Count == 0) {
                    wakeLockManager.mWakeLock.release();
                    Log.d("", "!!!!!!!!!!!!!!!!!!!!!!!!KEEP_SCREEN_OFF : RELEASE");
                }
            }

        } else if(msg.what == WakeLockManager.KEEP_SCREEN_RESET) {
            // Reset zeroes the count even when the lock is not held, so earlier ONs no longer need
            // matching OFFs.
            wakeLockManager.Count = 0;
            if(wakeLockManager.mWakeLock != null) {
                if(wakeLockManager.mWakeLock.isHeld()) {
                	 FileWriteRead.Log("d","cocos2d","KEEP_SCREEN_OFF");
                    Log.i("", "!!!!!!!!!!!!!!!!!!!!!!!!KEEP_SCREEN_RESET : " + wakeLockManager.Count);
                    Log.i("", "!!!!!!!!!!!!!!!!!!!!!!!!KEEP_SCREEN_RESET : RELEASE");
                    wakeLockManager.mWakeLock.release();
                }
            }
        } else if(msg.what == WakeLockManager.KEEP_SCREEN_ON_FOR_DOWNLOAD) {
            wakeLockManager.DownloadCount++;
            Log.d("", "!!!!!!!!!!!!!!!!!!!!!!!!KEEP_SCREEN_ON_FOR_DOWNLOAD : " + wakeLockManager.DownloadCount);
            if(wakeLockManager.mWakeLockforDownload != null ) {
                if(!wakeLockManager.mWakeLockforDownload.isHeld()) {
                    wakeLockManager.mWakeLockforDownload.acquire();
                    // The watch thread is started only on the acquire, not on later ON messages
                    // while the lock is held.
                    NDKActivity.SetDownloadWatchThread(true);
                }
            }

        } else if(msg.what == WakeLockManager.KEEP_SCREEN_OFF_FOR_DOWNLOAD) {
            if(wakeLockManager.mWakeLockforDownload != null) {
                if(wakeLockManager.mWakeLockforDownload.isHeld()) {
                    wakeLockManager.DownloadCount--;
                    Log.d("", "!!!!!!!!!!!!!!!!!!!!!!!!KEEP_SCREEN_OFF_FOR_DOWNLOAD : " + wakeLockManager.DownloadCount);
                }
            }

            if(wakeLockManager.mWakeLockforDownload != null) {
                // Same rule as the general lock: release only once the download count falls to 0.
                if(wakeLockManager.mWakeLockforDownload.isHeld() && wakeLockManager.DownloadCount == 0) {
                    wakeLockManager.mWakeLockforDownload.release();
                    Log.d("", "!!!!!!!!!!!!!!!!!!!!!!!!KEEP_SCREEN_OFF_FOR_DOWNLOAD : RELEASE");
                }
            }
            // This runs on every download off message, even when the count stays above 0. Example:
            // two download ONs give count 2, and the first OFF leaves 1 with the lock held but the
            // watch thread turned off.
            NDKActivity.SetDownloadWatchThread(false);
        }

        super.handleMessage(msg);
    }

}
