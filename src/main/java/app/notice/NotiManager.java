/*
 * Drives the notice popup. startPolling starts a four-second PollTimer and fetches the notice
 * JSON; JsonResponseHandler then fills info and calls fetchImage, and DownloadCallback stores the
 * saved image path in imagePath. showIfNeeded opens a NotiPopupLayer on the listener page once
 * shown is set and shouldShow still agrees. The helper classes read and write the package-private
 * fields directly.
 */
package app.notice;

import LORLEVIO.Util.LoadingDialog;
import scene.Util.PrefsHelper;
import IU.download.DeviceUtil;
import IU.scene.BasePage;
import android.app.Activity;
import android.os.CountDownTimer;

public class NotiManager {

	static String imagePath = "";

	LoadingDialog updater;
	FetchHandler fetchHandler;
	Activity activity = null;
	NotiInfo info = null;
	private BasePage listener = null;

	public CountDownTimer timer = null;
	int pollCount = 1;

	private boolean shown = false;
	private boolean cancelled = false;
	private NotiMarker handler = null;

	
	public NotiManager(Activity activity, BasePage page) {
		
		this.activity = activity;
		this.listener = page;
	}

	public void setListener(BasePage page) {
		this.listener = page;
	}
	
	public void setShown(boolean shown) {
		this.shown = shown;
	}

	public boolean isShown() {
		return shown;
	}
	/**
	 * Compares the index saved under NotiPopupLayer.getPrefKey with info's index. A web link shows
	 * when the saved index is lower or force is 1. An installed package shows only when force is 1
	 * and the index is newer; a package that is not installed shows when the index is newer. With
	 * saved 4, index 4 and force 1, a web link shows but an installed app does not.
	 */
	public boolean shouldShow(NotiInfo info) {
		boolean should = false;

		if (info == null)
			return should;

		if (info.getLink().length() == 0 || info.getImgName().length() == 0)
			return should;

		if ((info.getLink().contains("http")) || (info.getLink().contains("www"))) {
			if (PrefsHelper.loadInt(NotiPopupLayer.getPrefKey(), activity) < info.getIndex()){
				should = true;
			}else if (info.getForce() == 1) {
				should = true;
			}
		} else {
			if (DeviceUtil.getInstance().isPackageInstalled(info.getLink())) {
				switch (info.getForce()) {
				case 1:
					if (PrefsHelper.loadInt(NotiPopupLayer.getPrefKey(),
							activity) < info.getIndex()) {
						should = true;
					}
					break;
				default:
					break;
				}
			} else {
				if (PrefsHelper.loadInt(NotiPopupLayer.getPrefKey(), activity) < info.getIndex()) {
					should = true;
				}
			}
		}
		return should;
	}

	/**
	 * fetchHandler is created by startPolling, which must run first.
	 */
	public void fetchImage(NotiInfo info) {
		fetchHandler.fetchImage(info.getImgFileName(), info.getImgPath(), info.getImgName(), new DownloadCallback(this));
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void startPolling() {
		
		timer = new PollTimer(this, 4000, 1000);
		timer.start();

		fetchHandler = new FetchHandler(false);
		
		
		fetchHandler.fetchText(NotiInfo.getServerUrl() + NotiInfo.getJsonName(), new JsonResponseHandler(this));
	}

	public void showIfNeeded() {
		if (shown) {
			if (shouldShow(info)) {
				new NotiPopupLayer(listener, info).showImage(imagePath);
			}
		}
	}

	
}
