/*
 * Handles the notice JSON. The first object of the array becomes a NotiInfo, with its image
 * pointed at the server URL and its local path at the notipopup folder, and it is stored on the
 * NotiManager. If shouldShow agrees, the image download starts behind a loading dialog; otherwise
 * any dialog is dismissed. An empty response or any parse error also dismisses the dialog.
 */
package app.notice;

import LORLEVIO.Util.AppState;
import LORLEVIO.Util.LoadingDialog;
import taltemex.cont.dibo_tv.R;

import org.json.JSONArray;
import org.json.JSONObject;

class JsonResponseHandler implements ResultCallback {
	final NotiManager manager;

	JsonResponseHandler(NotiManager manager) {
		this.manager = manager;
	}

	@Override
	public void onTextResult(String result) {

		if (result.length() != 0) {
			try {
				
				JSONArray jArray = new JSONArray(result);
				JSONObject jobj = jArray.getJSONObject(0);

				NotiInfo info = new NotiInfo(jobj
						.getInt("index"),
						jobj.getString("link"),
						jobj.getString("imgfilename"),
						jobj.getInt("force"));
				
				// imgFileName becomes the full download URL, which NotiManager.fetchImage passes
				// on as the url.
				info.setImgFileName(NotiInfo.getServerUrl()
						+ info.getImgName());

				// This is the same '.filedata' sibling of the external cache dir that
				// DeviceUtil.initCacheDir uses.
				String bmapath = AppState.getInstance().container.getExternalCacheDir()
						.getAbsolutePath().substring(
								0,
								AppState.getInstance().container.getExternalCacheDir()
										.getAbsolutePath().lastIndexOf("/"))
						+ "/.filedata";
				
				info
						.setImgPath(bmapath + "/notipopup/");
				manager.info = info;
				
					if (manager.shouldShow(info)) {
						if (manager.updater == null)
							manager.updater = LoadingDialog.create(
									manager.activity, "", null);
						manager.updater
								.showWithMessage(manager.activity.getString(R.string.UPDATACHECK));
						manager.fetchImage(info);

					} else {
						if (manager.updater != null) {
							manager.updater.dismiss();
						}
					}
				
			} catch (Exception e) {
				e.printStackTrace();
				if (manager.updater != null) {
					manager.updater.dismiss();
				}
			}
		} else {
			if (manager.updater != null) {
				manager.updater.dismiss();
			}
		}
	}

	@Override
	public void onFileResult(String filepath) {
	}
}
