/*
 * Reacts to storage card removal and insertion. On unmount it calls the download listener's
 * onFinish with null when card saving was on, then clears saveOnSdCard, reinitializes storage
 * paths and saves SDCARD_SAVE as false. It then refreshes the current page, releases the player
 * and adds a new GraphicHelper if the playing video's path is under the card path, and shows an
 * error toast. On mount it reinitializes storage paths and refreshes any page that is not a
 * MainPage. Exceptions are swallowed, and one ends the rest of the handling.
 */
package taltemex.cont.dibo_tv;

import LORLEVIO.Manager.BmaManager;
import LORLEVIO.GraphicUtil.GraphicHelper;
import LORLEVIO.GraphicUtil.VideoPlayerView;
import LORLEVIO.Util.AppState;

import IU.download.Listener;
import IU.scene.MainPage;
import IU.scene.ScenePage;
import scene.Util.PrefsHelper;
import scene.Util.SceneResourceManager;
import scene.Util.ToastHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AndroidBroadCast extends BroadcastReceiver {

	public Listener listener = null;

	@Override
	public void onReceive(Context context, Intent intent) {

		try {

			if (intent.getAction() == "android.intent.action.MEDIA_UNMOUNTED") {

				if (BmaManager.getInstance().nDownloadlistener != null) {

					if (SceneResourceManager.getInstance().saveOnSdCard) {
						BmaManager.getInstance().nDownloadlistener.onFinish(null);
					}
				}
				
				SceneResourceManager.getInstance().saveOnSdCard = false;
				SceneResourceManager.getInstance().initStoragePaths();
				
				PrefsHelper.saveBoolean("SDCARD_SAVE", false, AppState.getInstance().container);

				// Any page that is not a MainPage is cast to ScenePage; another type or a null
				// page throws, and the catch then skips the video and toast steps.
				if(BmaManager.getInstance().currentPage instanceof MainPage){
					((MainPage) BmaManager.getInstance().currentPage).loadPage(BmaManager.currentMainIndex);
				}else{
					((ScenePage) BmaManager.getInstance().currentPage).onDownloadFinished();
				}

				if (AppState.getInstance().container != null && AppState.getInstance().container.isPlayingVideo()) {

					VideoPlayerView videoView = AppState.getInstance().container.videoView;

					// content loaded from the removed card has to be released and its view rebuilt
					if (videoView.currentPath.contains(SceneResourceManager.sdCardDataPath)) {
						
						VideoPlayerView.releasePlayer(videoView.player);

						AppState.getInstance().graphicHelper = new GraphicHelper(AppState.getInstance().container.getApplicationContext());

						BmaManager.frame.addView(AppState.getInstance().graphicHelper);
						AppState.getInstance().container.handler.sendEmptyMessage(1);
					}
				}
				
				
				// Shown only if every step above completed without throwing.
				ToastHelper.getInstance().showToast(R.string.SDCARD_REMOVE_ERROR_Message);
			}
			
			if (intent.getAction() == "android.intent.action.MEDIA_MOUNTED") {
				
				SceneResourceManager.getInstance().initStoragePaths();
				
				if(!(BmaManager.getInstance().currentPage instanceof MainPage)){
					((ScenePage) BmaManager.getInstance().currentPage).onDownloadFinished();
				}
				
				
			}
			 
		} catch (Exception e) {
		}
	}

}
