// Stand-in for the APK expansion downloader library's Helpers: hands on to the platform's OBB directory.
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class Helpers {
	public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode) {
		return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
	}

	/** The shared-storage OBB directory of the package, made if missing (as Context.getObbDir does). */
	public static String getSaveFilePath(Context c) {
		File dir = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + c.getPackageName());
		dir.mkdirs();
		return dir.getPath();
	}

	public static String generateSaveFileName(Context c, String fileName) {
		return getSaveFilePath(c) + File.separator + fileName;
	}

	public static boolean doesFileExist(Context c, String fileName, long fileSize, boolean deleteFileOnMismatch) {
		File f = new File(generateSaveFileName(c, fileName));
		if (f.exists()) {
			if (f.length() == fileSize) return true;
			if (deleteFileOnMismatch) f.delete();
		}
		return false;
	}
}
