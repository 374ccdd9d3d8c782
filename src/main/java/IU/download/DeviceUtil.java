/*
 * Device and storage helpers shared through one lazily created instance. They set up the hidden
 * data folder beside the app's external cache, create the SD-card data path, delete trees along
 * with a matching .zip, check for directory contents and installed packages, and strip prices down
 * to number characters. Both network checks read the active network from the ConnectivityManager
 * of AppState's container and can show the network_check toast. The path helpers write or read
 * static fields of SceneResourceManager.
 */
package IU.download;

import LORLEVIO.Util.AppState;
import scene.Util.SceneResourceManager;
import scene.Util.ToastHelper;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import taltemex.cont.dibo_tv.R;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceUtil {
	private static DeviceUtil instance = null;
	private static long startTime = 0L;
	private static long endTime = 0L;

	/**
	 * Builds the single instance on the first call; later calls return the same object.
	 */
	public static DeviceUtil getInstance() {
		if (instance == null)
			instance = new DeviceUtil();
		return instance;
	}

	/**
	 * Points cacheDataPath at a '.filedata' sibling of the external cache dir, so .../pkg/cache
	 * gives .../pkg/.filedata. If that folder is missing, the existing cache dir is renamed into
	 * it and its contents move with it; an empty folder is created only when no cache dir exists.
	 */
	public void initCacheDir(Activity activity){
		SceneResourceManager.cacheDataPath=activity.getExternalCacheDir().getAbsolutePath().substring(0,activity.getExternalCacheDir().getAbsolutePath()
				.lastIndexOf("/"))+"/.filedata";
		File dir=new File(SceneResourceManager.cacheDataPath);
		File modCache=new File(activity.getExternalCacheDir().getAbsolutePath());
		if(!dir.exists()){
			if(modCache.exists()){
				modCache.renameTo(dir);
			}else {
				dir.mkdir();
			}
		}
	}

	/**
	 * Deletes each entry under path, recursing into subdirectories, then deletes a sibling path +
	 * ".zip" and path itself; for "a/b" that clears a/b, deletes a/b.zip, then a/b. The result
	 * comes only from the final delete of path, or is true when path was already gone.
	 */
	public boolean deleteRecursive(String path) {
		File fileOrDirectory = new File(path);
		boolean ret = false;
		if (fileOrDirectory.exists()) {
			File[] files = fileOrDirectory.listFiles();
			try {
				if (null != files) {
					for (File child : files) {
						if (child.isDirectory())
							deleteRecursive(child.getAbsolutePath());
						else
							child.delete();
					}
				} else {
					// listFiles gives null for a plain file, so the file itself is deleted here.
					fileOrDirectory.delete();
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
				return ret;
			}
		}

		File zipFile=new File(new StringBuilder().append(path).append(".zip").toString());
		if(zipFile.exists()){
			zipFile.delete();
		}
		if (fileOrDirectory.exists()) {
			ret = fileOrDirectory.delete();
		} else {
			ret = true;
		}
		return ret;
	}

	/**
	 * True only when an active network exists and is CONNECTED; with noti set, the network_check
	 * toast appears in either failure case.
	 */
	public boolean isNetworkAvailable(boolean noti) {
		boolean connected = false;
		ConnectivityManager cm = (ConnectivityManager) AppState.getInstance().container
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm.getActiveNetworkInfo() == null) {
			if (noti) {
				ToastHelper.getInstance().showToast(
						R.string.network_check);
			}
		} else {
			if (cm.getActiveNetworkInfo().getState() == NetworkInfo.State.CONNECTED) {
				connected = true;
			} else if (noti) {
				ToastHelper.getInstance().showToast(
						R.string.network_check);
			}
		}
		return connected;
	}

	public void createDataDir(Activity activity){
		File file = new File(SceneResourceManager.sdCardDataPath);
		if (!file.exists()) {
			// mkdir makes only the last level; mkdirs also creates any missing parents.
			if (!file.mkdir()) {
				file.mkdirs();
			}
		}
	}

	/**
	 * Same test as isNetworkAvailable(true): it always toasts network_check when not connected.
	 */
	public boolean isNetworkConnected() {
		boolean connected = false;
		ConnectivityManager cm = (ConnectivityManager) AppState.getInstance().container
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm.getActiveNetworkInfo() == null) {
			ToastHelper.getInstance().showToast(R.string.network_check);
		} else {
			if (cm.getActiveNetworkInfo().getState() == NetworkInfo.State.CONNECTED) {
				connected = true;
			} else {
				ToastHelper.getInstance().showToast(R.string.network_check);
			}
		}
		return connected;
	}

	/**
	 * True only for an existing directory with at least one entry; a plain file (listFiles null),
	 * a missing path or any exception gives false.
	 */
	public boolean hasFiles(String path){
		boolean isFiles=false;
		try {
			File dir=new File(path);
			File[]files=null;
			if(dir.exists()){
				files=dir.listFiles();
			}
			if(files!=null){
				if(files.length>0){
					isFiles=true;
				}
			}
		}catch (Exception e){

		}
		return isFiles;
	}

	public boolean isPackageInstalled(String packagename) {
		PackageManager pm = AppState.getInstance().container
				.getPackageManager();
		boolean installed = false;
		// getApplicationInfo throws when the package is not installed, and that maps to false.
		try {
			pm.getApplicationInfo(packagename,
					PackageManager.GET_META_DATA);
			installed = true;
		} catch (Exception e) {
			installed = false;
		}
		return installed;
	}

	public String stripNonNumeric(String price) {
		// Null or empty input returns an empty string.
		if ((price == null) || (price.length() == 0))
			return "";
		StringBuffer priceBuffer = new StringBuffer();
		// The class matches anything but digits, '.' and '^', so "$1,234.50" becomes "1234.50";
		// the second '^' is literal inside the class, so that character is kept too.
		Matcher matcher = Pattern.compile("[^\\d^\\.]").matcher(price);
		while (matcher.find())
			matcher.appendReplacement(priceBuffer, "");
		matcher.appendTail(priceBuffer);
		return priceBuffer.toString();
	}

}
