/*
 * Runs one download at a time on a DownloadThread, unpacks the finished archive, and turns
 * DownloadProgress results posted to this Handler into listener calls. Worker code writes into the
 * shared progress object and posts it here. handleMessage dispatches by code: 1111 and 2111 are
 * progress, 1000 and 2000 are completion, 1122 is a stop, and -1001, -2000 and -2022 are errors
 * that also call finish.
 */
package app.download;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DownloadHandler extends Handler{

	/**
	 * Points to this object, so every message goes to this Handler and is handled on the looper it
	 * was created on.
	 */
	DownloadHandler handler = null;
	DownloadProgress progress = null;
	
	private String label = "pororothecookie_1_kor";
	
	private Thread downloadThread = null;
	private Thread workerThread = null;
	
	private DownloadListener listener = null;
	
	
	/**
	 * Read by DownloadThread between reads; clearing it ends the copy, which then posts 1122
	 * instead of unzipping.
	 */
	boolean running = true;
	Activity activity = null;
	private int counter = 0;
	
	public DownloadHandler()
	{
		handler = this;
	}
	public DownloadHandler(Activity activity)
	{
		handler = this;
		this.activity = activity;
	}
	
	
	private void setRunning(boolean running)
	{
		this.running = running;
	}
	
	/**
	 * Run before each new download: the old thread is interrupted and dropped, and leftover
	 * progress gets code 1000 without being posted.
	 */
	private void stopTasks()
	{
		running = false;
		
		if(downloadThread != null)
		{
			if(downloadThread.isAlive())
			{
				try {
					downloadThread.interrupt();
				} catch (NoSuchMethodError e) {
					e.printStackTrace();
				}
			}
			downloadThread = null;
		}
		if(progress != null)
		{
			progress.update( 1000, 0, false);
			progress = null;
		}		
	}
	
	public void setListener(DownloadListener listener)
	{
		this.listener = listener;
	}

	
	/**
	 * Deletes children depth first so each folder is empty when it is removed; if listFiles
	 * returns null, the catch logs it and nothing is deleted.
	 */
	public void deleteRecursive(String path)
	{
		File dir = new File(path);
		File[] files = dir.listFiles();
		
		try {
			for(File one:files)
			{
				if(one.isDirectory()) deleteRecursive(one.getAbsolutePath());
				else one.delete();
			}
			dir.delete();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Extracts the archive at from into to, posting 2111 for each buffer written and 2000 with the
	 * byte count at the end, or -2000 on any exception. Whenever the archive opened, it is deleted
	 * after closing.
	 */
	public void unzip(String from, String to)
	{
		ZipFile zipFile = null;
		Enumeration entries = null;
		InputStream input = null;
		FileOutputStream output  = null;
		int cnt = 0;
		try {
			zipFile = new ZipFile(from);
			entries = zipFile.entries();
			FileInputStream zipFileStream = new FileInputStream(new File(from));
			
			zipFileStream.available();
			
			if(progress == null) progress = new DownloadProgress();
			// The total comes from available() on a fresh stream, which is the archive's
			// compressed size, while cnt counts uncompressed bytes written.
			progress.setTotal(zipFileStream.available());
			zipFileStream.close();
			
			while(entries.hasMoreElements())
			{
				ZipEntry entry = (ZipEntry)entries.nextElement();
				    	
		    	String name = entry.getName();
		    	boolean directory = false;
		    	// an entry whose path leaves the target folder is skipped
		    	if(!new File(to, name).getCanonicalPath().startsWith(new File(to).getCanonicalPath() + File.separator)) continue;
		    	
		    	int preIndex = 0;
		    	// Creates each parent folder in the entry path; for "a/b/c.txt" it makes "a" and
		    	// then "a/b".
		    	for( int seqIndex = name.indexOf("/"); seqIndex != -1; seqIndex = name.indexOf("/", preIndex))
		    	{
		    		String subdirectoryName = name.substring(0, seqIndex);
		    		File subdirectory = new File(to, subdirectoryName);
		            if(!subdirectory.exists()) subdirectory.mkdirs();
		    		
		    		preIndex = seqIndex + 1;
		    		
		    		// an entry name ending with "/" is a directory entry
		    		if(seqIndex + 1 == name.length() ) directory = true;
		    	}
		    	
		    	if(!directory)
		    	{
			    	try
			    	{
				    	input = zipFile.getInputStream(zipFile.getEntry(name));
				    	
				    	byte[] buffer = new byte[4096];
				    	int bytesRead = 0;
				    	
				    	File targetDir = new File(to);
				        targetDir.mkdirs();
				        
				    	output = new FileOutputStream(targetDir.getAbsoluteFile() + "/" + name);
				    	
				    	try
				    	{
				    		while( (bytesRead = input.read(buffer)) > 0)
				    		{
				    			output.write(buffer, 0, bytesRead);
						        
				    			progress.update( 2111, cnt, false);
				    			Message msg = Message.obtain( handler, 0, progress);
					            handler.sendMessage(msg);
					            
				    			cnt += bytesRead;
				    		}
				        	output.flush();
				        }
				        catch(Throwable e)
				        {
				        	throw e;
				        }
				        finally
				        {
				            if(input != null) input.close();
				            if(output != null) output.close();
				        }
			    	}
			        catch(OutOfMemoryError ex2)
			        {
			        	// An entry that runs out of memory is logged and skipped; the remaining
			        	// entries are still extracted.
			        	Log.d("Download", "Unziper OutOfMemoryError : /" + name);
			        }
		        }
			}
			
			progress.update( 2000, cnt, true);
			Message msg = Message.obtain( handler, 0, progress);
            handler.sendMessage(msg);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			
			if(progress == null) progress = new DownloadProgress();
			progress.update( -2000, cnt, false);
			handler.sendMessage(Message.obtain( handler, 0, progress));
		}
		finally
		{
			try
			{
				if(zipFile != null)
				{
					zipFile.close();
					new File(from).delete();
				}
			}catch(Exception y){}
		}
	}
		
	public void startDownload(String dest, String tmpFilename, String serverURL)
	{
		// progress must be set before the thread starts, because the thread writes into it at
		// once.
		stopTasks();
		setRunning(true);
		progress = new DownloadProgress();
		downloadThread = new DownloadThread(handler, serverURL, dest, tmpFilename);
		downloadThread.start();
	}
	
	/**
	 * Stops the thread and, when a total was known, passes the download path to deleteRecursive
	 * and sets code 1122 without posting it. Returns true only if a progress object was there to
	 * clear.
	 */
	public boolean finish()
	{
		boolean ret = false;
		running = false;
		
		Log.d("!", " Download = " + downloadThread);
		if(downloadThread != null)
		{
			if(downloadThread.isAlive())
			{
				try {
					downloadThread.interrupt();
				} catch (NoSuchMethodError e) {
					e.printStackTrace();
				}
			}
			downloadThread = null;
		}


		if(progress != null)
		{
			try {
				if(progress.getTotal() > 0)
				{
					deleteRecursive(progress.getFilePath());
					progress.update( 1122, 0, false);
				}
				progress = null;
			} catch (Exception e) {
			}
			ret = true;
		}
		return ret;
		
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Code -32563654 arrives without a progress object, from DownloadThread's
		// NullPointerException case, so it is skipped before the cast.
		if(msg.what != -32563654 && listener != null)
		{
			DownloadProgress rslt = (DownloadProgress) msg.obj;
			
			// negative codes are errors and end the download
			switch (rslt.getCode()) {
			case 2000:
				listener.onComplete(rslt);
				
				break;
			case 1000:
				listener.onComplete(rslt);
				
				break;
			case -2022:
				listener.onResult(rslt);
				
				finish();
				break;
			case -2000:
				listener.onResult(rslt);
				
				finish();
				break;
			case -1001:
				listener.onResult(rslt);
				
				finish();
				break;
			case 1122:
				listener.onResult(rslt);
				
				break;
			case 1111:
				listener.onProgress(rslt);
				break;
			case 2111:
				listener.onProgress(rslt);
				break;
			}
		}
	}
}
