/*
 * Handles the popup image result: it always dismisses the loading dialog, and on a non-empty path
 * it stores the path in imagePath and posts NotiPopupShowTask to the UI thread.
 */
package app.notice;

class DownloadCallback implements ResultCallback {
	final NotiManager manager;

	DownloadCallback(NotiManager manager) {
		this.manager = manager;
	}

	@Override
	public void onTextResult(String result) {
	}

	@Override
	public void onFileResult(String filepath) {

		manager.updater.dismiss();

		if (filepath.length() != 0) {
			
			manager.imagePath = filepath;
			manager.activity.runOnUiThread(new NotiPopupShowTask());
		}
	}
}
