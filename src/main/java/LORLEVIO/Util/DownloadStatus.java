/*
 * Mutable record of one download or unzip stage, passed as a Message object and to the listener;
 * the worker updates it in place as bytes arrive.
 */
package LORLEVIO.Util;

import android.util.Log;

public class DownloadStatus {
    /**
     * Stays -1 until set; DownloadThread stores getContentLength here, which is also -1 when the
     * length is unknown.
     */
    private int totalBytes = -1;
    private int downloadedBytes = 0;
    private int resultCode = 0;
    private boolean finished = false;
    private String fileName = "";
    private String directory = "";
    
    public void setTotalBytes(int value){
        this.totalBytes = value;
    }

    public void setState(int resultCode, int downloadedBytes, boolean finished){
        this.finished = finished;
        this.downloadedBytes = downloadedBytes;
        this.resultCode = resultCode;

    }
    
    public void setResult(int resultCode, String directory, String fileName, boolean finished){
        this.finished = finished;
        this.fileName = fileName;
        this.directory = directory;
        this.resultCode = resultCode;

    }

    public void setFileName(String input){
        this.fileName = input;
    }

    public boolean isFinished(){
        return this.finished;
    }

    public int getResultCode(){
        return this.resultCode;
    }
    
    public void setDirectory(String input){
        this.directory = input;
    }

    public float getTotalMb(){
        // Integer division runs before the conversion to float, so 5,000,000 bytes gives 4.0, and
        // -1 gives 0.
        return this.totalBytes / (1024 * 1024);
    }
    
    public float getDownloadedMb(){
        return this.downloadedBytes / (1024 * 1024);
    }
    
    public String getFullPath(){
        // Plain concatenation with no separator, so directory must end with one: "/c/" +
        // "pack.zip".
        return this.directory + this.fileName;
    }
    
    public String getDirectory(){
    	Log.d("test", "calll "+this.directory);
        return this.directory;
    }


}
