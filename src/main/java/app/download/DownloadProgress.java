/*
 * Mutable holder filled in by downloads and unzips and read back by DownloadListener.
 */
package app.download;

/**
 * Result code, byte counts and file of one download or unzip, passed to DownloadListener.
 */
public class DownloadProgress {
    /**
     * Stored as float even though the setters take int. getTotal and getProgress therefore return,
     * for example, 2048 as 2048.0.
     */
    private float total = 0;
    private float progress = 0;
    private int code = 0;
    private String directory;
    private String fileName;

    public void setTotal(int value){
        this.total = value;
    }

    public void setDirectory(String input){
        this.directory = input;
    }

    public void setFileName(String input){
        this.fileName = input;
    }

    public void update(int code, int progress, boolean done){
        this.code = code;
        this.progress = progress;
    }

    public void update(int code, String directory, String fileName, boolean done){
        this.code = code;
        this.directory = directory;
        this.fileName = fileName;
    }

    public int getCode(){
        return this.code;
    }

    public float getProgress(){
        return this.progress;
    }

    public float getTotal(){
        return this.total;
    }

    public String getFilePath(){
        // Joins with one slash, for example "dl/bundles" and "a.zip" give "dl/bundles/a.zip". A
        // trailing slash in directory would give a double slash.
        return this.directory + "/" + this.fileName;
    }
}
