/*
 * Static helpers for the app's files and settings. openStream fetches a name over HTTP, from the
 * file system or from the assets, and wraps the stream with AES.inputstreamcrypt while aesstatus
 * is set. Asset trees are copied to external storage, and zip archives are extracted without
 * leaving the target folder. A dated history file is trimmed, and string preferences and
 * per-product counters are kept in SharedPreferences; the counters are reported to native code and
 * then reset. The preference methods use NDKActivity.BSC_Activity, so that activity must be set
 * before they are called, and BMA_PATH is fixed by the first setBMA_PATH call.
 */
package Bluepin.lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;
import org.selvitec.lib.Cocos2dxActivity;

public class FileWriteRead extends Activity{
	
	public static ArrayList<Integer> ViewPageList;
	public static boolean isexit = false;
	public static boolean aesstatus = false;
	public static int videoseek = 0;
	public static boolean m_isPause = false;
	public static String SPLASHPATH = "Splash.jpg";
	public static String BMA_PATH = "";
	public static int pageNumber = 0;
	public final static String BUNDLENAME = "bundlename";
	public static boolean Use_Spen_On_SamsungDisplay = false;
	public final static String USESPENONSAMSUNGDISPLAY = "usespenonsamsungdisplay";
	public final static String SENDTOGALLERYFOLDERPATH = "sendtogalleryfolderpath";
	public static String photosavefolderpath = "Kids WORLD";
	
	public static void Log (String type , String tag , String text) {
	}
	
	public static boolean Is_Exist_Check(String path) {
		boolean result=false;
		WeakReference<File> file = new WeakReference<File>(new File(path));
		result = file.get().exists();
		return result;
	}
	
	/**
     * Rewrites the history file, keeping its lines until an entry lies more than
     * 89 days before or after the first dated entry or enough records have been read.
     * @param FilePath
     * @param resultcount
     */
    public static void ReWrite_userhistory(String FilePath , int resultcount) {
    	String result = "";
    	String line = "";
    	FileInputStream f = null;
    	try {
			f = new FileInputStream(FilePath);
		} catch (IOException e) {
			e.printStackTrace();
		}
    	// When the file cannot be opened the method does nothing and the file stays as it was.
    	if (f != null) {
    		BufferedReader reader = null;
    		try {
    			reader = new BufferedReader(new InputStreamReader(f));
    		} catch (Exception e) {}
    		int i = 0;
    		boolean div = false;
    		String standardate = "";boolean hasStandardDate=false;
    		try {
    			while ((line = reader.readLine()) != null) {
    				if (line.contains("Data : 201")) {
    					// The prefix "Data : " is seven characters long, so characters 7 to 16 are
    					// the ten-character year/month/day date that the splits below expect.
    					String date = line.substring(7, 17);
    					// The first dated line becomes the reference that every later date is
    					// measured against.
    					if(!hasStandardDate){
    						hasStandardDate=true;
    						standardate = date;
    					}
    					// Date parts are split on '/' in year/month/day order. An entry more than
    					// 89 days from the reference, earlier or later, ends the copy and is itself
    					// dropped, as are all lines after it.
    					if(Math.abs(GetDifferenceOfDate(Integer.parseInt(date.split("/")[0].trim()), Integer.parseInt(date.split("/")[1].trim()),Integer.parseInt(date.split("/")[2].trim()), Integer.parseInt(standardate.split("/")[0].trim()), Integer.parseInt(standardate.split("/")[1].trim()),Integer.parseInt(standardate.split("/")[2].trim())))>89)
    						break;
    				}
    				result += (line + "\r\n");
    				i++;
    				if (i >= resultcount * 2) {
    					if (line.equals(""))
    						div = true;
    					if (div == true)
    						break;
    				}
    			}
    			// The file is replaced only when reading finished without an IOException; the new
    			// text is written in the default charset, and a failed write is ignored.
    			new File(FilePath).delete();
    			File text = new File(FilePath);
    			FileOutputStream fos;
    			try {
    				fos = new FileOutputStream(text);
    				fos.write(result.getBytes());
    				fos.close();
    			} catch (IOException e) {}
    			
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    		try {
    			f.close();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    	}
    }
    
    /**
     * Returns the days from date b to date a, positive when a is later, with months counted from
     * 1; each whole year between the two years adds its length to the later date's side.
     */
    public static int GetDifferenceOfDate(int ayear, int amonth, int aday, int byear, int bmonth, int bday) {
        int DaysOneY = 0;
        int DaysTwoY = 0;
        Calendar cal = Calendar.getInstance();

        if(ayear>byear) {
            for(int i=byear; i<ayear;i++) {
                // With the default lenient calendar, day 0 of month 12 rolls back to 31 December
                // of year i, so DAY_OF_YEAR gives that year's length, 365 or 366.
                cal.set(i,Calendar.UNDECIMBER,0);
                DaysOneY += cal.get(Calendar.DAY_OF_YEAR);
            }
        } else if(ayear<byear) {
            for(int i=ayear; i<byear;i++) {
                cal.set(i,Calendar.UNDECIMBER,0);
                DaysTwoY += cal.get(Calendar.DAY_OF_YEAR);
            }
        }
        // Example: a on day 1 of a year and b on the last day of the previous 365-day year gives
        // 365 + 1 - 365 = 1.
        cal.set(ayear, amonth-1, aday);
        DaysOneY += cal.get(Calendar.DAY_OF_YEAR);

        cal.set(byear, bmonth-1, bday);
        DaysTwoY += cal.get(Calendar.DAY_OF_YEAR);

        return DaysOneY - DaysTwoY;
    }
		
    /**
     * Opens an asset or file as openStream does, with the viewer's context; null on failure.
     */
    public static InputStream read(String name) {
        return openStream(name, Cocos2dxActivity.getContext());
    }

    private static InputStream openStream(String name,
            Context applicationContext) {
		InputStream is = null;
		
		try {
			if (name.startsWith("http://")) {
				// An absolute name resolved against itself stays the same URL; a malformed name
				// throws and the method returns null.
				URL sUrl = new URL(new URL(name), name);
				name = sUrl.toString();
				
				URL url = new URL(name);
				URLConnection connection = url.openConnection();
				connection.connect();
				
				is = connection.getInputStream();
			}
			
			// Other names under external storage, app data or the extra SD card path are opened from
			// the file system, and any other name is treated as an asset. The SD card check is skipped
			// when its path is empty, since every name contains the empty string.
			else if (name.contains(Environment.getExternalStorageDirectory().getAbsolutePath())
					|| name.startsWith("/data/data/")
					|| (name.contains(NDKActivity.getNDKPathinfo()
							.getExsdcard())
							&& !NDKActivity.getNDKPathinfo()
									.getExsdcard().equals(""))) {
				WeakReference<FileInputStream> fstream = new WeakReference<FileInputStream>(new FileInputStream(name));
				WeakReference<BufferedInputStream> bstream = new WeakReference<BufferedInputStream>(
						new BufferedInputStream(fstream.get()));
				is = bstream.get();
			} else {
				is = applicationContext.getAssets().open(name);
			}
		} catch (Exception ex) {
			// Any failure to open, such as a missing asset or file, returns null before the
			// decryption step.
			return null;
		}
		
		// Property-list files, the splash image and button_push.png are returned as read; every
		// other stream is wrapped by AES.inputstreamcrypt while aesstatus is set.
		if (!name.contains(".plist")) {
			if (aesstatus
					&& name.contains(SPLASHPATH) == false
					&& name.contains("button_push.png") == false) {
				is = AES.inputstreamcrypt(is);
			}
		}
		
		return is;
    }
    
    /**
     * Walks an asset folder depth-first, recursing into names that isFolder treats as folders and
     * copying the rest through copyAssetFile; a listing error stops this level only.
     */
    private static void copyAssetsFolder(Context mcontext,String ASSETSPATH) {
        
        try {
            for(String subFolder : mcontext.getAssets().list(ASSETSPATH)) {
                if(isFolder(subFolder)) {
                    copyAssetsFolder(mcontext, ASSETSPATH+"/"+subFolder);
                } else {
                    copyAssetFile(mcontext, ASSETSPATH+"/"+subFolder);
                }
            }            
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
        
    // A name without a short extension is treated as a folder
    private static boolean isFolder(String file){
    	// Examples: "a.png" has the 4-character extension ".png" and is a file; "readme" and
    	// ".hidden" (dot at index 0) are folders; "x.longextension" is a folder.
    	if(!(file.lastIndexOf(".") > 0))
    		return true;
    	else if(file.lastIndexOf(".") > 0 && file.substring(file.lastIndexOf("."), file.length()).length() < 7)
    		return false;
    	else 
    		return true;
    }
    
    
	public static void assetsTosdcard(Context context , String ASSETSPATH) {
		// The whole tree is copied only when the folder ASSETSPATH does not yet exist in the
		// external cache directory; copyAssetFile decides where the files land.
		File folder = new File(context.getExternalCacheDir(), ASSETSPATH);
		WeakReference<File> file = new WeakReference<File>(folder);
		if (!file.get().exists()) {
			try {
	            for(String subFolder : context.getAssets().list(ASSETSPATH)) {
	                if(isFolder(subFolder)) {
	                    copyAssetsFolder(context, ASSETSPATH+"/"+subFolder);
	                } else {
	                    copyAssetFile(context, ASSETSPATH+"/"+subFolder);
	                } 
	            }
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
    
    private static void copyAssetFile(Context mcontext , String assetPath) {
		// Each "/cache" in the external cache path becomes "/.file", and the asset's relative path
		// is kept below that root.
		String rootsdcard = mcontext.getExternalCacheDir().getAbsolutePath()
				.replace("/cache", "/.file");
		InputStream in;
		FileOutputStream out;
		// Names that look like folders are not copied, so isFolder decides both here and in the
		// callers.
		if(isFolder(assetPath))
			return;
		
		File outFile = new WeakReference<File>(new File(
				rootsdcard, assetPath)).get();
		// Parent folders are made first because FileOutputStream does not create directories.
		outFile.getParentFile().mkdirs();
		try {
			in = mcontext.getAssets().open(assetPath);
			final int BUFFER_SIZE = 5120;
			byte[] bytes = new WeakReference<byte[]>(
					new byte[BUFFER_SIZE]).get();
			int read;
			out = new WeakReference<FileOutputStream>(new FileOutputStream(
					outFile)).get();
			try {
				// Copies in 5120-byte chunks until read returns -1 at end of stream; the finally
				// block closes both streams even when a write fails.
				while ((read = in.read(bytes)) > 0) {
					out.write(bytes, 0, read);
				}
				out.flush();
			} finally {
				if (in != null) in.close();
				if (out != null) out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

    /**
     * Deletes depth-first: files directly, subfolders by recursion, then the folder itself,
     * because a directory can only be deleted once it is empty. A null or missing path does
     * nothing, and failed deletions are not reported.
     */
    public static void deleteFolder(Context c, File parent) {	 
	    if(parent == null || !parent.exists()) 
	        return;
	 
	    File[] files = parent.listFiles();
	    if(files != null) {
	        int length = files.length;
	        if(length > 0) {
	            for(int i = 0; i < length; i++ ) {
	                if(files[i].isFile()) {
	                	files[i].delete();
	                } else 
	                    deleteFolder(c, files[i]);
	            }
	        }
	    }
	 
	    parent.delete(); 
	}
    
    
    public static String getPreferences(String key, String PrefName) {
		String result = "";
		// An empty name falls back to "kidsworld", and names are lower-cased, so "Foo" and "foo"
		// share one preference file; a missing key or any exception gives "".
		if(PrefName == "" || PrefName.length() <=0) PrefName = "kidsworld";
		try {

			SharedPreferences pref = NDKActivity.BSC_Activity
					.getSharedPreferences(PrefName.toLowerCase(),
							MODE_PRIVATE);
			result = pref.getString(key, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
    
	public static void writePreferences(String key, String value,
			String PrefName) {
		if (PrefName == "" || PrefName.length() <= 0)
			PrefName = "kidsworld";
		try {
			SharedPreferences pref = NDKActivity.BSC_Activity
					.getSharedPreferences(PrefName.toLowerCase(),
							MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString(key, value);
			// commit writes synchronously; any exception is swallowed, so the caller cannot tell
			// whether the value was stored.
			editor.commit();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Adds one to the count under ProductID in the "charginglist" preferences, starting from 0
	 * when the key is absent; mode 0 is MODE_PRIVATE.
	 */
	public static void writeOnChargingList(String ProductID) {
		try {
			SharedPreferences pref = NDKActivity.BSC_Activity
					.getSharedPreferences("charginglist", 0);
			int count = pref.getInt(ProductID, 0);
			SharedPreferences.Editor editor = pref.edit();
			editor.putInt(ProductID, count + 1);
			editor.commit();

		} catch (Exception e) {
		}
	}
	
	/**
	 * Sends native code, through slot kwindex, every product whose count is above zero, then
	 * resets those counts to 0 while keeping the keys. Each key must be JSON object text that
	 * gains a viewcount: key {"id":"x"} with count 2 gives
	 * {"charginglist":[{"id":"x","viewcount":2}]}.
	 */
	public static void getChargingList(int kwindex) {
		JSONObject data = null;
		JSONArray ProductIDlist = null;
		data = new JSONObject();
		ProductIDlist = new JSONArray();
		try {
			SharedPreferences pref = NDKActivity.BSC_Activity
					.getSharedPreferences("charginglist", 0);

			Set<String> productIDs = pref.getAll().keySet();
			for (String ProductID : productIDs) {
				int count = pref.getInt(ProductID, 0);
				JSONObject productID = new JSONObject(ProductID);
				productID.put("viewcount", count);
				if (count > 0)
					ProductIDlist.put(productID);
			}
			data.put("charginglist", ProductIDlist);

			SharedPreferences.Editor editor = pref.edit();
			for (String ProductID : productIDs) {
				int count = pref.getInt(ProductID, 0);
				if (count > 0)
					editor.putInt(ProductID, 0);
			}
			editor.commit();

		} catch (Exception e) {
			e.printStackTrace();
		}
		// If a key is not JSON text or a value is not an int, the first loop throws before
		// "charginglist" is put, so "{}" is sent and no count is reset.
		NativeMethod.invokeindexSTRING(kwindex, data.toString());
	}
    
    static ZipFile zipfile = null;
	/*extracts the entries whose names contain the mask*/
    public static void unzip(String ZipFilePath, String TargetFilePath, final String Mask) {
    	ZipFile zipfile = null;
    	// Entries match by substring, so mask "img/" also matches "a/img/b.png"; each match is
    	// written below TargetFilePath under its own relative path.
    	try {
			zipfile = new WeakReference<ZipFile>(new ZipFile(ZipFilePath)).get();
			for (Enumeration<?> e = zipfile.entries(); e.hasMoreElements();) {
				ZipEntry entry = (ZipEntry) e.nextElement();
				String entryName = entry.getName();
				if (entryName.contains(Mask)) {
					if (entry.isDirectory()) {
						// make a directory if necessary
						WeakReference<File> outFile = new WeakReference<File>(
								new File(TargetFilePath + "/" + entryName));
						// A directory entry whose canonical path leaves the target folder, for
						// example through "../", is skipped rather than created.
						if (!isInsideFolder(new File(TargetFilePath + "/"), outFile.get()))
							continue;
						outFile.get().mkdirs();
					} else {
						// if it's a file, write it out
						if (!isInsideFolder(new File(TargetFilePath).getAbsoluteFile(),
								new File(new File(TargetFilePath).getAbsoluteFile() + "/" + entryName)))
							continue;
						// File entries pass the same containment check above, against the absolute
						// target path, before any bytes are written.
						InputStream is = null;
						try {
							is = zipfile.getInputStream(zipfile.getEntry(entryName));
							final int BUFFER_SIZE = 4096;
							byte[] bytes = new byte[BUFFER_SIZE];
							FileOutputStream fout = null;
							File outFile = new WeakReference<File>(new File(TargetFilePath)).get();
							try {
								// Parent folders are made first, since a file entry may come
								// before its directory entry or have none.
								new File(outFile.getAbsoluteFile() + "/" + entryName).getParentFile().mkdirs();
								fout = new WeakReference<FileOutputStream>(new FileOutputStream(outFile.getAbsoluteFile() + "/" + entryName)).get();
								int read;
								try {
									while ((read = is.read(bytes)) > 0) {
										fout.write(bytes, 0, read);
									}
									
									fout.flush();
								} finally {
									if (is != null)
										is.close();
									if (fout != null)
										fout.close();
								}
							} catch (OutOfMemoryError ex) {
								// An OutOfMemoryError while copying is logged, and extraction
								// moves on to the next entry.
								Log.d("Download" , "Unziper OutOfMemoryError : /"+entryName);
							}
						} catch (OutOfMemoryError err) {
							Log.d("Download" , "Unziper OutOfMemoryError : /"+entryName);
						}
					}
				}
			}
			if(zipfile != null)
				zipfile.close();
		} catch (Exception e2) {
			// if an exception was thrown, we just quit
		}finally{
			// Any other exception ends extraction at that entry without a report; the archive is
			// still closed here.
			try {
				zipfile.close();
			} catch (Exception e) {
			} 
		}
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the comparison. The separator added
     * to the prefix keeps a sibling such as /x/out2 from passing as inside /x/out, and an I/O
     * error counts as outside.
     */
    private static boolean isInsideFolder(File folder, File target) {
    	try {
    		String base = folder.getCanonicalPath();
    		String path = target.getCanonicalPath();
    		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
    		return path.equals(base) || path.startsWith(prefix);
    	} catch (IOException e) {
    		return false;
    	}
    }

    /*sets BMA_PATH to a folder on the external storage*/
    public static void setBMA_PATH(){
    	// BMA_PATH is set only once: after the first call of either overload, later calls change
    	// nothing, so aesstatus must already hold its final value. The folder is "Bluepin" when
    	// aesstatus is set and "Normal" otherwise, and the trailing "/" lets names be appended
    	// directly.
    	if(BMA_PATH.length()<=0){
    		File kpsdirpath;
			if(aesstatus){
				kpsdirpath=new WeakReference<File>(new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "Bluepin")).get();
			}else{
				kpsdirpath=new WeakReference<File>(new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "Normal")).get();
			}
    		
    		kpsdirpath.mkdirs();
    		BMA_PATH=kpsdirpath.getAbsolutePath()+"/";
    	}
    }
    /*sets BMA_PATH to a folder beside the external cache directory*/
    public static void setBMA_PATH(Activity Target){
    	// Like the overload above, but the base is the external cache path with "/cache" replaced
    	// by "/.file", the same root that copyAssetFile uses.
    	if(BMA_PATH.length()<=0){
    		File kpsdirpath;
    		if(aesstatus){
    			kpsdirpath=new WeakReference<File>(new File(Target.getExternalCacheDir().getAbsolutePath().replace("/cache", "/.file"), "Bluepin")).get();
    		}else{
    			kpsdirpath=new WeakReference<File>(new File(Target.getExternalCacheDir().getAbsolutePath().replace("/cache", "/.file"), "Normal")).get();
    		}
    		
    		kpsdirpath.mkdirs();
    		BMA_PATH=kpsdirpath.getAbsolutePath()+"/";
    	}
    }
    
}
