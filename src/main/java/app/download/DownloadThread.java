/*
 * Fetches one URL into directory/fileName on a worker thread, resuming from an existing partial
 * file when the server answers with a partial response. It writes totals and codes into the
 * owner's shared progress object and posts that object to the owner's handler. After a full copy
 * it calls the owner's unzip directly on this thread. Clearing the owner's running flag stops the
 * copy and posts 1122 instead.
 */
package app.download;

import android.os.Message;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

class DownloadThread extends Thread {
    private final String url;
	private final String directory;
	private final String fileName;
	final DownloadHandler owner;

    DownloadThread(DownloadHandler owner, String url, String directory, String fileName) 
    {
    	super();
    	this.owner = owner;
        this.url = url;
        this.directory = directory;
        this.fileName = fileName;
    }

    @Override public void run() 
    {
        int len = -1;
        try 
    	{ 
        URLConnection urlconnection = new URL(url).openConnection();

        File existingFile = new File(directory + "/" + fileName);
        
        long total = 0;

        // resume a partial download
        if(existingFile.exists())
        {
        	urlconnection.setRequestProperty("Range", "bytes=" + String.valueOf(existingFile.length()) + "-");
        }
        // a server that ignores the range sends the whole file, which then replaces the part
        boolean resume = !(urlconnection instanceof HttpURLConnection) || ((HttpURLConnection) urlconnection).getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
        
        // Example: a 300-byte part plus a 700-byte partial body gives a total of 1000; without
        // resume the total is just the content length.
        total = urlconnection.getContentLength() + (resume ? existingFile.length() : 0);
        owner.progress.setTotal(  (int) total );
	    
        // For HTTP, getResponseCode has already connected, in which case this call does nothing.
        urlconnection.connect();
	    InputStream inputstream = urlconnection.getInputStream();
        
		owner.progress.setDirectory( directory );
		owner.progress.setFileName( fileName );
        
	    File dir = new File(directory);
	    dir.mkdirs();
        
	    File outFile = new File(dir, fileName);
	    if(!outFile.exists()) outFile.createNewFile();
	    
	    // Appends only when resuming; otherwise the full body overwrites the old part.
	    FileOutputStream fileoutputstream = new FileOutputStream(outFile, resume);
	    
        int read = 0;
        byte buffer[] = new byte[1024];
        long lastReport = SystemClock.elapsedRealtime();
        while(read != -1 && owner.running) 
        {
            read = inputstream.read(buffer);
            if(read <= 0) break;
            
            fileoutputstream.write(buffer, 0, read);
            long now = SystemClock.elapsedRealtime();
            
            // Progress is the file size on disk, which includes any resumed part, so it matches
            // the total above.
            len = (int) outFile.length();
            // report progress at most every 50 ms
        	if((now - lastReport) > 50)
        	{
        		lastReport = SystemClock.elapsedRealtime();
                owner.progress.update( 1111, len, false);
                Message msg = Message.obtain( owner.handler, 0, owner.progress);
                owner.handler.sendMessage(msg);
        	}
        	
        }

        inputstream.close();
        fileoutputstream.close();
        
        // Code 1000 is set here but not posted; unzip then replaces the code with its own 2111 and
        // 2000 messages.
        if(owner.running) 
        {   	
	        len = (int) outFile.length();
	        owner.progress.update( 1000, directory, fileName, true);

	        // Unzips into the app's external cache folder on this worker thread; unzip also
	        // deletes the downloaded archive.
	        owner.unzip( owner.progress.getFilePath(), owner.activity.getApplication().getExternalCacheDir() + "/");
        }
        else
        {
	        len = (int) outFile.length();
	        
	        owner.progress.update( 1122, directory, fileName, true);
	        Message msg = Message.obtain( owner.handler, 0, owner.progress);
            owner.handler.sendMessage(msg);
        }
        }
    	catch (MalformedURLException e) 
    	{
			e.printStackTrace();
			
			// Malformed URLs and I/O failures post -1001 with the bytes written so far, which the
			// handler turns into a network error followed by finish.
			if(owner.progress == null) owner.progress = new DownloadProgress();
			owner.progress.update( -1001, len, false);
			Message msg = Message.obtain( owner.handler, 0, owner.progress);
            owner.handler.sendMessage(msg);
		}
        catch (IOException e) 
		{
			e.printStackTrace();
			
			if(owner.progress == null) owner.progress = new DownloadProgress();
			owner.progress.update( -1001, len, false);
			Message msg = Message.obtain( owner.handler, 0, owner.progress);
            owner.handler.sendMessage(msg);
		}
        catch (NullPointerException e)
        {
        	e.printStackTrace();
        	
        	// A NullPointerException posts only the bare -32563654 message, which handleMessage
        	// ignores.
        	if(owner.progress == null) owner.progress = new DownloadProgress();
        	
			Message msg = Message.obtain( owner.handler, -32563654);
            owner.handler.sendMessage(msg);
		}
    }
}
