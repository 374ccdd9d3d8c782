/*
 * Downloads one zip archive on a background thread and then unzips it through its DownloadHandler.
 * run clears or creates the folder targetDir + fileName and saves the URL body as targetDir/<last
 * URL segment>, reporting progress as it goes. On a full read it posts 1000 and calls unzip
 * synchronously into that folder. It shares the handler's running, status and listener fields; it
 * ends with 1122 when running was cleared, -2000 on a short read and -1001 on any exception in
 * run.
 */
package LORLEVIO.Util;

import LORLEVIO.Manager.BmaManager;

import android.os.Message;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

class DownloadThread extends Thread {
    final DownloadHandler handler;

    private final String url;
    private final String targetDir;
    private final String fileName;

    DownloadThread(DownloadHandler handler, String downloadUrl, String targetDir, String fileName) {
        this.handler = handler;
        this.url = downloadUrl;
        this.targetDir = targetDir;
        this.fileName = fileName;
    }

    @Override
    public void run(){
		int bytesread = 0;					//total bytes
		FileOutputStream fos = null;
		InputStream is = null;
        try {
            handler.setRunning(true);
            URL url = new URL(this.url);
            File desDir = null, des = null;
            URLConnection ucon;
            ucon = url.openConnection();
            ucon.connect();

            // Prepare to write to storage;

	        desDir = new File(targetDir + fileName);
				 
            // Example: targetDir "/c/", fileName "pack" and a URL ending in "/pack.zip" give the
            // folder /c/pack and the archive /c/pack.zip. targetDir needs its trailing separator
            // because the folder path is concatenated. An existing folder is first emptied of
            // files by deleteDirectory.
            if(desDir.exists()){
	            handler.deleteDirectory(targetDir + fileName);
	            if(!desDir.mkdir()){
	            	desDir.mkdirs();
	            }
            } else {
	            if(!desDir.mkdir()){
	            	desDir.mkdirs();
	            }
            }
				 
            is = ucon.getInputStream();
            String strZipFile = null;
            
			// The archive's file name is everything after the URL's last "/", query string
			// included.
			strZipFile = this.url.substring(this.url.lastIndexOf("/") + 1);
           
            handler.status = new DownloadStatus();
            handler.status.setTotalBytes(ucon.getContentLength());
            handler.status.setDirectory(targetDir);
            handler.status.setFileName(strZipFile);
			
            des = new File(targetDir,  strZipFile);
            if(des.exists()) {
            	des.delete();
            }
            des.createNewFile();
            fos = new FileOutputStream(des);
            byte[] baf = new byte[1024];
            int actual = 0;			//current read from buffer
            SystemClock.elapsedRealtime();
       
            while((actual != -1) && handler.running) {
            	if(handler.running) {
            		actual = is.read(baf);
            		if(actual > 0) {
            			try{
            				fos.write(baf, 0, actual);    					
            			}catch(IOException e) {
            				handler.running = false;
            				break;
            			}
            			// Progress is the file's length on disk after each write, not a running
            			// sum of reads.
            			bytesread = (int)des.length();
            			if(handler.status != null) {
            				handler.status.setState(1111, bytesread, false); // progress
            				// Progress goes to the listener directly on this thread, not through a
            				// message, and only when the load type is the main one; the listener
            				// must be set by then.
            				if (BmaManager.CONTAINER_LOAD_TYPE.equals(BmaManager.LOADTY_KEY_MAIN)) {
            					handler.listener.onProgress(handler.status);
	            			}
            			}
            		} else {
            			break;
            		}
            	} else {
            		break;
            	}
            }
        	is.close();
            fos.flush();
            fos.close();
            // getContentLength returns -1 when the server sends no length, so any size then counts
            // as complete; 5000 bytes against a length of 5200 is a failure.
            if(handler.running){
                if(handler.status == null)
                    handler.status = new DownloadStatus();
                // Compares the bytes read with the length sent; a shortfall reports a failure.
                if(bytesread >= ucon.getContentLength()) {
					handler.status.setResult(1000, targetDir , strZipFile, true); // download finished
					Message msg = Message.obtain(handler.self, 0, handler.status);
					handler.self.sendMessage(msg);
					// The unzip reports on a status of its own, so the 1000 message keeps its code.
					handler.status = new DownloadStatus();
					handler.status.setResult(1000, targetDir , strZipFile, true);
					// Runs on this thread and blocks it until extraction ends; the source is
					// targetDir + zip name and the destination is targetDir + fileName.
					handler.unzip(handler.status.getFullPath(), handler.status.getDirectory() + fileName);
				} else handler.sendFailure();
            } else {
                if(handler.status == null)
                    handler.status = new DownloadStatus();
                // A stopped download still reports finished true, with code 1122, which
                // handleMessage passes to onError.
                handler.status.setResult(1122, targetDir , strZipFile, true); // download stopped
				Message msg = Message.obtain(handler.self, 0, handler.status);
				handler.self.sendMessage(msg);
				
            }
        } catch (MalformedURLException e) {
        	e.printStackTrace();
            handler.sendCancelled();
        } catch(NullPointerException npEx) {
        	handler.sendCancelled();
        	npEx.printStackTrace();
        }
        catch (Exception e) {
        	e.printStackTrace();
            handler.sendCancelled();
        } 
  }

}
