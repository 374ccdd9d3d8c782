/*
 * Runs one download-and-unzip job and turns its outcome into listener callbacks. startDownload
 * launches a DownloadThread, which writes the shared status and running fields directly, downloads
 * the archive and then calls unzip on its own thread. Each stage result is posted to this handler
 * as a Message carrying a DownloadStatus. handleMessage runs on the handler's looper thread, maps
 * the status code to onComplete or onError, and then clears running or drops the task.
 */
package LORLEVIO.Util;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DownloadHandler extends Handler {
	 public DownloadHandler self = null;

     protected DownloadStatus status = null;
     
     
     
     protected Thread workerThread = null;

	 protected Thread downloadThread = null;
     
     protected DownloadListener listener = null;
     
     /**
      * Cleared to stop work; the download and unzip loops check it between reads, and
      * DownloadThread sets it back to true when it starts.
      */
     protected boolean running = true;

     public DownloadHandler(){
         self = this;
     }
     /**
      * Drops the task without interrupting the thread: running goes false so the loops stop at
      * their next check, and the status is marked 1000, unfinished, and released.
      */
     protected void cancelTask() {
         running = false;
         if(workerThread != null)
             workerThread = null;
         if(status != null){
             status.setState(1000, 0, false);
             status = null;
         }
     }

     public void setListener(DownloadListener listener){
         this.listener = listener; 
     }
     
     /**
      * Deletes every file under path, recursing into subfolders, but keeps the folders themselves;
      * root is removed only when listFiles returns null, as for a plain file.
      */
     public void deleteDirectory(String path)
     {
         File root = new File(path);
         if (root.exists()) {
        	 File[] files = root.listFiles();
        
        	 try
        	 {
             	if(files != null)
             	{
             		for (File file : files) 
             		{
             			if (file.isDirectory()) 
             			{
             				deleteDirectory(file.getAbsolutePath());
             			}
             			else 
             			{
             				file.delete();
             			}
             		}
             		
             	}		
             	else
             	{
             		root.delete();
             	}
        	 }catch(NullPointerException nEx ) {
        		 nEx.printStackTrace();
        	 }
         }
     }
     
    protected void unzip (String source, String destination) {	  
         FileInputStream is = null;	  
         try {	  
        	 is = new FileInputStream(source);	  
         } catch (FileNotFoundException e1) {	  
        	 e1.printStackTrace();	  
         }	  
         ZipInputStream zis = new ZipInputStream(new BufferedInputStream(is));	  
          
         try {
        	 if(status == null)
	        	 status = new DownloadStatus(); 
        	 // finished is true while unzipping; if another setState marks the status unfinished,
        	 // the entry loop below stops.
        	 status.setState(2111, 0, true); // unzipping
        	 ZipEntry ze;
        	 int count;

        	 byte[] buffer = new byte[1024];

        	 if(this.running) {
        	 while(true) {
        		 if((ze = zis.getNextEntry()) != null) {
        			 String filename = ze.getName();
        			 
        			 if( !this.running)
        				 break;
        			 if(status != null && !status.isFinished())
        				 break; 
        			 File des = new File(destination + File.separator + filename);
        			 // Entries whose canonical path falls outside destination, such as "../x.png",
        			 // are skipped.
        			 if(!isInsideDirectory(new File(destination), des))
        				 continue;
        			 // Only targets that do not exist yet are written; an existing file or folder
        			 // with the same name is left as it is.
        			 if(!des.exists()) {
        			     // Zip entry names use "/", so "img/a.png" first creates destination/img.
        			     if(filename.contains("/")) {
        			         File folderPath =
        			                 new File(destination + File.separator + filename.substring(0,filename.lastIndexOf("/")));
        			         if(!folderPath.exists()) {
        			             folderPath.mkdirs();
        			         }
        			     }
            			 if (ze.isDirectory()) 
            			 {
            				if(!des.exists())
            					 des.mkdirs();
            			 }
            			 else 
            			 {
            				//create new FileOutputStream
                		 
            				 FileOutputStream fos = new FileOutputStream(des);
            				 BufferedOutputStream bos = new BufferedOutputStream(fos, 1024);         
                		 
            				 while ((count = zis.read(buffer, 0, 1024)) != -1) {
            					 bos.write(buffer, 0, count);
            				 }
            				 bos.flush();
            				 bos.close();
            			 }
        			 }
        		 } else {// no more entry found break
        			 break;
        		 }	  
        	 }
        	 }
        	 zis.close();
        	 File zipFile = new File(source);
        	 if(zipFile.exists())
        		 zipFile.delete();
        	 // The outcome depends only on running: 2000 if it is still set, -2022 if it was
        	 // cleared during the loop.
        	 if(this.running) {
        		 status.setState(2000, 0, false); // unzipping completed
        		 Message msg = Message.obtain(self, 0, status);
                 self.sendMessage(msg);
        	 }else{
        		 status.setState(-2022, 0, false); // unzipping aborted
        		 Message msg = Message.obtain(self, 0, status);
                 self.sendMessage(msg);
        	 }

         } catch (FileNotFoundException e) {	
        	 e.printStackTrace();
        	 this.sendFailure();
         } catch (IOException e) {	 
        	 e.printStackTrace();
             this.sendFailure();
         } catch (NullPointerException ne) {
        	 ne.printStackTrace();
        	 this.sendFailure();
         }
    }
     
    private static boolean isInsideDirectory(File dir, File target) throws IOException {
         String base = dir.getCanonicalPath();
         String path = target.getCanonicalPath();
         // Appending the separator keeps a sibling such as /data/dest2/a from matching the base
         // /data/dest.
         String prefix = base.endsWith(File.separator) ? base : base + File.separator;
         return path.equals(base) || path.startsWith(prefix);
    }
     
     public void startDownload(String targetDir, String fileName, String url){  
         // Clears the previous task's state first; the new thread sets running back to true
         // itself.
         this.cancelTask();
         workerThread = new DownloadThread(this, url, targetDir, fileName);
         workerThread.start();
    }
     
    protected void setRunning(boolean _input){
         this.running = _input;
    }

     
     /**
      * Only clears running and always returns false; the worker notices at its next check.
      */
     public boolean cancel(){
         this.running = false;
         return false;
    }
     
     public void sendCancelled(){
         if(this.status == null)
             this.status = new DownloadStatus();
         status.setState(-1001, 0, false);
         Message msg = Message.obtain(self, 0, status);
         self.sendMessage(msg);
         
    }
     
     /**
      * Reuses the current status if there is one, so the listener receives the same object the
      * worker has been updating.
      */
     public void sendFailure(){
         if(this.status == null)
             this.status = new DownloadStatus();
         status.setState(-2000, 0, false);
         Message msg = Message.obtain(self, 0, status);
         self.sendMessage(msg);
         
    }
     
     @Override
     public void handleMessage(Message message) {
	 	// messages with this code are ignored
	 	if(message.what != -32563654 && listener != null) {
	 		DownloadStatus msg = (DownloadStatus)message.obj;
	        switch(msg.getResultCode()){
	            case 1000:  // SUCCESS: finished downloading
	                this.listener.onComplete(msg);
	                break;
	           case 2000:  // SUCCESS: finished unzipping
	        	   this.listener.onComplete(msg);
	        	   // After a successful unzip only running is cleared; the status stays for the
	        	   // listener to read.
	        	   this.cancel();
	        	   break;
	           case 1111: //progress
	                this.listener.onProgress(msg);
	                break;
	           case -2000: //Err: encounter a problem
	               this.listener.onError(msg);
	               cancel();
	                break;
	           case -2022: //Err: encounter a problem
	        	   this.listener.onError(msg);
	        	   cancelTask();
	        	   break;
	           case -1001: // Err : encounter a problem
	        	  this.listener.onError(msg);
	        	  cancel();
	        	  break;
	           case 1122: // Err: encounter a problem
	        	   this.listener.onError(msg);
	        	   cancelTask();
	        	   break;
	           default:
	        	   break;
	 		}
	 	}
  	}	  
}
