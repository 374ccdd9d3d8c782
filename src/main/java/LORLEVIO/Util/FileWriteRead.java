/*
 * Static helpers for locating and opening app resources. openStream goes through openSource, which
 * first swaps in an "_encrypt" sibling if one exists. It then opens an http URL over the network,
 * a path outside external storage and /data/data/ as an asset or class-loader resource, and any
 * other path as a buffered file stream. getWorkDir picks and caches the cache root from AppState,
 * and clearBmaCache deletes its BMA folder.
 */
package LORLEVIO.Util;

import Bluepin.lib.AES;

import android.app.Activity;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipFile;

public class FileWriteRead extends Activity {

	 private static String cacheDir = "";
	 private static long lastUpdateTime = 0L;
	 static ZipFile zipFile = null;
	 
	 public static InputStream openStream(String path){
		 return FileWriteRead.openSource(path);
	 }
	 
	 /**
	  * Removes every file and subfolder and then dir itself; any failure, including listFiles
	  * returning null, is swallowed and leaves the rest in place.
	  */
	 private static void deleteRecursive(File dir) {
	      
		    File[] files = dir.listFiles();
			try{
			for(File file: files){
				
	            if (file.isDirectory())
	            {
	                deleteRecursive(file);
	            }else if(file.isFile())
	            {
	                file.delete();
	            }
			}
	            dir.delete();
			} catch (Exception e) {
	         
	        }
 }
 
	 /**
	  * Close failures are printed, not thrown; a null stream gives a NullPointerException that is
	  * printed the same way.
	  */
	 public static void closeStream( InputStream isInput){
		 
		 try{
			 isInput.close();  
		 }
		 catch(Exception ex)
		 {
			 ex.printStackTrace();
		 }
	 }
	 public static boolean isBasePathEmpty(){
	     return AppState.basePath.length() == 0;
	 }
	 
	 public static void clearBmaCache() {
		 try{
			 deleteRecursive(new WeakReference<File>(new File(getWorkDir() + "/BMA")).get());
		 }catch(Exception e){
			 
		 }
	 }
	 
	 public static boolean isAssetPath(String abs_path_file){
	    	// Parsed as (contains || startsWith) ? false : true, so "img/a.png" is an asset path
	    	// and "/data/data/pkg/a.png" is not.
	    	return abs_path_file.contains(Environment.getExternalStorageDirectory().getAbsolutePath())
	    		|| abs_path_file.startsWith("/data/data/") ? false : true;    	
	 }


	 public static String getWorkDir(){
		 String dir = "";
	     // The first result, fallback included, is cached in cacheDir for every later call.
	     if(cacheDir.length() >= 1)
	         return cacheDir;
	     try{
	         // Needs AppState's container to be set; if it is null, or the external cache dir is
	         // null, the exception path below is taken.
	         if(AppState.basePath.startsWith("/data/data/")){
	             dir = "/data/data/" + AppState.getInstance().container.getApplicationContext().getPackageName();
	             cacheDir = dir;
	         }else{
	             dir = AppState.getInstance().container.getApplicationContext()
	                     .getExternalCacheDir().getAbsolutePath();
	             cacheDir = dir;
	         }
	         
	     }catch(Exception e){
	         // Falls back to a folder under the external storage root.
	         cacheDir = Environment.getExternalStorageDirectory().getAbsoluteFile()
	                 + "/Bluepin";
	     }
	     return cacheDir;
	 }
	 /**
	  * Prefers an "_encrypt" sibling file when one exists: "a/img1.png" looks for
	  * "a/img1_encrypt.png". A path with no dot throws here.
	  */
	 public static String resolveEncryptedPath(String path) {
		 
			String pathEncrypt = path.substring(0, path.lastIndexOf(".")) + "_encrypt" + path.substring(path.lastIndexOf("."));

			File encryptFile = new WeakReference<File>(new File(pathEncrypt)).get();

			if (encryptFile.exists() == true) {
				path = pathEncrypt;
			}

			return path;
		}
	 private static InputStream openSource(String abs_path_file){
	    	
	    	 abs_path_file = resolveEncryptedPath(abs_path_file);
		   	 InputStream is = null;
		   	 
		  	try{
		  		// An http URL is answered with the connection's stream.
		  		if(abs_path_file.startsWith("http://")){
		  			// Resolving the URL against itself yields the same absolute URL, and a
		  			// connection is then opened on it.
		  			URL base = new URL(abs_path_file);
		  			abs_path_file = new URL(base, abs_path_file).toString();
		                URL url = new URL(abs_path_file);
		                URLConnection conn = url.openConnection();
		                conn.connect();
		                return conn.getInputStream();
		            
		  		}
		         if(isAssetPath(abs_path_file)){
		             // AssetManager.open throws FileNotFoundException for a missing asset, which
		             // falls back to the class loader; that returns null when the resource is
		             // missing too, so callers can receive null.
		             try{
		                 is = new WeakReference<InputStream>(
		                         AppState.getInstance().container.getApplicationContext()
		                         	.getAssets().open(abs_path_file)).get();
		             }
		             catch(FileNotFoundException e){
		                 is = new WeakReference<InputStream>( 
		                         AppState.getInstance().container
		                             .getClass().getClassLoader().getResourceAsStream(abs_path_file)).get();
		             }
		         }else{
		         	FileInputStream fis = new WeakReference<FileInputStream>(new FileInputStream(abs_path_file)).get();
		             is = new WeakReference<InputStream>(new BufferedInputStream(fis)).get();
		         }
		    }catch(Exception e)
		    {
		    	// Any other failure returns whatever is holds, which is null when the open itself
		    	// failed.
		    	return is;
		    }
		  		
		  	 if(isAssetPath(abs_path_file) == false) { 
		  		// never true: decryption of local files is switched off
		  		if("".length() > 0) { 
		  			if(abs_path_file.contains(".plist")
		  					|| abs_path_file.contains(".wav")
		  					|| abs_path_file.contains(".mp3")
		  					|| abs_path_file.contains(".mp4")
		  					|| abs_path_file.contains(".caf")) {
		  				
		  			}
		  			else {
		  				is = AES.inputstreamcrypt(is);
		  				
		  			}
		  		}
		  	 }
	    return is;
    }
}
