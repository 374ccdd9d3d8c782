/*
 * Fallback render loop: while NDKActivity.WatchThreadAlive is true, it spins and calls the native
 * renderer directly, at most once per 100 ms and not until 1000 ms after the thread starts. The
 * first time a download is counted, it resumes the GL view. When the flag drops, it logs and
 * clears NDKActivity.PauseWatchThread.
 */
package Bluepin.lib;

import android.os.SystemClock;
import android.util.Log;

import org.selvitec.lib.Cocos2dxRenderer;

final class WatchThread extends Thread { // 0.1초마다 체크하여 Render함을 체크
	
	@Override
	public void run() {
		long Last_Hit = SystemClock.elapsedRealtime(); 
		long Control_Last_Hit = SystemClock.elapsedRealtime();  
		boolean glview_resume = false;
		Log.i("", "!!!!!!!!!!!!!!!!!!!! WATCHTHREAD START");
		
 		while (NDKActivity.WatchThreadAlive) {
			// 처음의 Control_Last_Hit값을 margin으로 방어하여 초기시 멈춤 방어
			if ( SystemClock.elapsedRealtime() - Last_Hit > 100 && 
				SystemClock.elapsedRealtime() - Control_Last_Hit > 1000) {
				
				Last_Hit = SystemClock.elapsedRealtime();
				Cocos2dxRenderer.nativeRender();

				// 다운로드 중이면 한 번만 GLview를 Resume 시켜줌
				if (WakeLockManager.getinsnace() != null && WakeLockManager.getinsnace().DownloadCount > 0 && !glview_resume) {
					glview_resume = true;
					NDKActivity.getNDKGlview().getGLview().SetResume();
				}
			}
		}
		Log.i("", "!!!!!!!!!!!!!!!!!!!! WATCHTHREAD BREAK");
		NDKActivity.PauseWatchThread = null;
	} 
}
