/*
 * Finds the mount point of the removable SD card and decides whether the cache lives on internal
 * or external storage. The choice is kept in SharedPreferences under SDCARDLOCATION.
 * getExternalMounts runs the mount command and picks a writable vold-backed volume. Checkremount
 * then follows that entry to a final path, or falls back to Android's external files directories.
 * initPathInfo has to run first, because it sets the static context and the preferences that
 * ChangeCachePath and setSdcardLocation use.
 */
package Bluepin.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

import java.io.File;
import java.io.InputStream;
import java.util.Locale;

public class NDKPathinfo {

	/**
	 * Static, so every instance shares one value; initPathInfo sets it and ChangeCachePath reads
	 * it.
	 */
	private static Context context = null;
	private int sdcardLocation;
	private int sdcardState;
	public static final int INNERCARD = 0;
	public static final int EXCARD = 1;

	public static final int OFF = 0;
	public static final int ON = 1;

	private String ogPath;
	private String exsdcard;
	private String cachePath = null;
	private String currentPagePath;

	private SharedPreferences preferences = null;

	public NDKPathinfo() {
		exsdcard = "";
	}

	// Follows remounts of the detected volume through the mount table to find its final mount point.
	public static String Checkremount(String[] str, String voldfromstdin,
			String voldto, Context context) {

		// With no candidate from the mount table, the second external files directory is used, cut
		// just before /Android: "/storage/card/Android/data/pkg/files" gives "/storage/card". With
		// one directory or none, the result is null.
		if (voldto == null) {
			String vold = null;
			File files[] = ContextCompat.getExternalFilesDirs(context, null);

			if (files.length > 1) {
				if (files[1] != null) {
					vold = files[1].getPath();
					int index = vold.indexOf("/Android");
					vold = vold.substring(0, index);
				}
			}
			return vold;
		} else {
			String from = voldto;
			String to = voldfromstdin;
			boolean again = true;

			// Each matching line is blanked so it cannot match again, and it becomes the new line
			// to skip. Its first path column other than the current path becomes the next path to
			// look for. The scan repeats only after such a step.
			while (again) {

				again = false;
				for (int i = 0; i < str.length; i++) {
					String line = str[i];
					if (!line.equals(to)) {
						if (line.contains(from)) {

							if (!line.toLowerCase(Locale.US).contains("asec")) {
								if (line.matches("rw")) {
									str[i] = "";
									to = line;
									String columns[] = line.split(" ");

									boolean hasPath = false;
									for (int k = 0; k < columns.length; k++) {
										if (columns[k].startsWith("/")) {
											hasPath = true;
											break;
										}
									}

									if (hasPath) {
										for (String col : columns) {
											if (col.startsWith("/")
													&& col.equals(from) == false) {
												from = col;
												break;
											}
										}
										again = true;
									}

								}
							}

						}
					}
				}
			}
			// If no remount moved the path, the second external files directory replaces it
			// whenever that directory exists.
			if (voldto.equals(from)) {
				File files[] = ContextCompat.getExternalFilesDirs(context, null);

				if (files.length > 1) {
					if (files[1] != null) {
						String vold = files[1].getPath();
						int index = vold.indexOf("/Android");
						from = vold.substring(0, index);

					}
				}
			}

			// A path that contains media_rw is replaced by a sibling of the storage root whose
			// name holds sdcard1, extsdcard or external_sd. With external storage at
			// /storage/emulated/0 this lists /storage, and the last match wins.
			if (from.contains("media_rw")) {

				File parentFile = Environment.getExternalStorageDirectory()
						.getParentFile().getParentFile();
				File[] listFiles = parentFile.listFiles();

				for (File file : listFiles) {
					if (file.getAbsolutePath().toLowerCase().contains("sdcard1")
							|| file.getAbsolutePath().toLowerCase()
									.contains("extsdcard")
							|| file.getAbsolutePath().toLowerCase()
									.contains("external_sd")) {

						from = file.getAbsolutePath();
					}
				}

			}
			return from;
		}

	}

	public static String getExternalMounts(Context context) {
		String exsdcard;

		String file = Environment.getExternalStorageDirectory().getPath();

		Process process = null;
		String s = "";
		// Output and errors are merged into one stream. On any failure s stays empty, so no line
		// matches and Checkremount falls back to the external files directories.
		try {
			process = new ProcessBuilder().command("mount")
					.redirectErrorStream(true).start();

			process.waitFor();
			InputStream is = process.getInputStream();
			byte[] buffer = new byte[1024];
			int read;
			while ((read = is.read(buffer)) != -1) {
				s = s + new String(buffer, 0, read);
			}
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		String voldfromstdin = "";
		String voldto = null;
		String mount = s;
		String mountStr[] = mount.split("\n");

		for (int i = 0; i < mountStr.length; i++) {
			String line = mountStr[i];
			if (!line.toLowerCase(Locale.US).contains("asec")) {
				// The test ignores case. The line needs vold, then a FAT, NTFS, exFAT, ext3 or
				// ext4 type, then rw, in that order.
				if (line.matches("(?i).*vold.*(vfat|ntfs|exfat|fat32|ext3|ext4).*rw.*")) {

					String columns[] = line.split(" ");
					for (String col : columns) {
						// Only path columns that are neither vold device paths nor the primary
						// storage are taken. The matched line is blanked so that Checkremount
						// skips it, and the last such column in the table wins.
						if (col.startsWith("/")) {
							if (!col.toLowerCase(Locale.US).contains("vold")) {
								if (!col.equals(file)) {
									mountStr[i] = "";
									voldfromstdin = line;
									voldto = col;
								}
							}
						}
					}
				}
			}
		}
		exsdcard = Checkremount(mountStr, voldfromstdin, voldto, context);

		return exsdcard;
	}

	public static String getMicroSDCardDirectory(Context context) {

		String sdcard = getExternalMounts(context);
		return sdcard; // or null if it has not found an sdcard

	}

	public String ChangeCachePath(SharedPreferences pref, Context context) {
		// Toggles the location. From internal, it tries the card and returns to internal when none
		// is found. From external, it always returns to internal.
		if (sdcardLocation == INNERCARD) {

			sdcardLocation = EXCARD;
			// Detection uses the static context set by initPathInfo, not the context argument,
			// which is passed only to CreateNoMedia.
			setExsdcard(getMicroSDCardDirectory(this.context));
			// setExsdcard turns null into "", so an empty path means no card.
			if (getExsdcard().length() > 0) {

				// A card at /storage/card gives /storage/card/Android/data/<package>/cache.
				setCachePath(getExsdcard() + "/Android/data/"
						+ NDKActivity.BSC_Activity.getPackageName() + "/cache");

			} else {
				setCachePath("");
				sdcardLocation = INNERCARD;
				// replace swaps every "/cache" segment, so ".../Android/data/<package>/cache"
				// becomes ".../Android/data/<package>/.file".
				setCachePath(NDKActivity.BSC_Activity.getExternalCacheDir()
						.getAbsolutePath().replace("/cache", "/.file"));
				NativeMethod.loadcurrentLayer();
			}

		} else {
			sdcardLocation = INNERCARD;
			setCachePath(NDKActivity.BSC_Activity.getExternalCacheDir()
					.getAbsolutePath().replace("/cache", "/.file"));

		}
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("SDCARDLOCATION", sdcardLocation);
		editor.commit();
		NDKActivity.BSC_Activity.CreateNoMedia(context);
		return getCachePath();
	}

	public String getCachePath() {
		return cachePath;
	}

	public String getCurrentPagePath() {
		return currentPagePath;
	}

	public String getExsdcard() {
		return exsdcard;
	}

	public String getOgPath() {
		return ogPath;
	}

	public int getSdcardLocation() {
		return sdcardLocation;
	}

	public int getSdcardState() {
		return sdcardState;
	}

	public void initPathInfo(Context context, SharedPreferences pref) {
		this.context = context;
		preferences = pref;
		setExsdcard(getMicroSDCardDirectory(context));
		// -1 marks a location that was never saved. It is replaced by INNERCARD and written back,
		// so later reads find a stored value.
		if (pref.getInt("SDCARDLOCATION", -1) == -1) {
			sdcardLocation = INNERCARD;
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("SDCARDLOCATION", INNERCARD);
			editor.commit();
		} else {
			sdcardLocation = preferences.getInt("SDCARDLOCATION", -1);
		}

		// getExternalCacheDir can return null when shared storage is unavailable. The exception is
		// caught and ogPath keeps its previous value.
		try {
			ogPath = context.getExternalCacheDir().getAbsolutePath()
					.replace("/cache", "/.file");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void setCachePath(String cachePath) {
		this.cachePath = cachePath;

	}

	public void setCurrentPagePath(String currentPagePath) {
		this.currentPagePath = currentPagePath;
	}

	public void setExsdcard(String exsdcard) {
		if (exsdcard == null) {
			this.exsdcard = "";
		} else {
			this.exsdcard = exsdcard;
		}

	}

	public void setOgPath(String ogPath) {
		this.ogPath = ogPath;
	}

	public void setSdcardLocation(int sdcardLocation) {
		this.sdcardLocation = sdcardLocation;
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("SDCARDLOCATION", this.sdcardLocation);
		editor.commit();
	}

	public void setSdcardState(int sdcardState) {
		this.sdcardState = sdcardState;
	}

}
