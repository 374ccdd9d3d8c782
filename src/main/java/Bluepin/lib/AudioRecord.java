/*
 * Records microphone audio to a file and passes record and play requests through an Android
 * Handler. SendRcMessage sets Current_Path and posts the message type and path to an
 * AudioRecordHandler built around this object. start_record and stop_sound act on Current_Path, so
 * it must be set before they run. NDKActivity.locksleep before recording is matched by unlocksleep
 * in stop_record, which also releases the recorder.
 */
package Bluepin.lib;

import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;

public class AudioRecord {

	public static String RCPATH = "PATH";
	public static String RCTYPE = "RCTYPE";

	
	// MASSAGES TYPES
	public static int Start_Record = 0;
	
	/**
	 * These values, like Start_Record, go under RCTYPE in the bundles built by SendRcMessage.
	 */
	public static int Play_Sound = 1;
	public static int Pause_Sound = 2;
	public static int Stop_Record = 3;
	public static int RECORDER_KEY = -100;
	/**
	 * Non-null only from a successful prepare until stop_record runs.
	 */
	MediaRecorder recorder = null;
    public String Current_Path="";
    Handler handler;
    HSSoundManager soundManager;
    /**
     * Current_Path is overwritten before sending, so the last path sent is the one start_record
     * and stop_sound use.
     */
    public void SendRcMessage(int message_key,String path){
    	this.Current_Path=path;
    	Bundle msgData = new Bundle();
    	msgData.putInt(RCTYPE,message_key);
    	msgData.putString(RCPATH,path );
    	Message msg=new Message();  
    	msg.setData(msgData);
    	this.handler.sendMessage(msg);
    };
    public AudioRecord(HSSoundManager sm)
    {
    	this.soundManager=sm;
    	this.handler= new AudioRecordHandler(this);
    }

	public void start_record(){
		this.recorder = new MediaRecorder();
		
		this.recorder.setAudioSource(MediaRecorder.AudioSource.MIC); 
		this.recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		this.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		this.recorder.setOutputFile(this.Current_Path);
		// Caps one recording at 600000 ms, ten minutes; reaching the cap notifies the
		// RecordStopListener.
		this.recorder.setMaxDuration(600000);
		this.recorder.setOnInfoListener(new RecordStopListener(this));
		boolean status = false;
		try
        {
			this.recorder.prepare();
			status = true;
        }
        catch (IllegalStateException e)
        {
            status = false;
            e.printStackTrace();
            
        }
        catch (IOException e)
        {
            status = false;
            e.printStackTrace();
        }
        catch (Exception e)
        {
            
        }
        if (status == true)
        {
        	
        	
             NDKActivity.locksleep();
             try {
                 recorder.start();
             } catch (RuntimeException e) {
                 // The microphone may be busy: the recorder and the lock are let go again.
                 stop_record();
             }

        }
        else
        {
             // A recorder that could not be prepared is released, so no later stop meets it.
             this.recorder.release();
             this.recorder = null;
        }
		
		
	}
	/**
	 * A second call does nothing because recorder is null after the first, so unlocksleep runs at
	 * most once per recorder.
	 */
	public void stop_record(){
		if(this.recorder!=null){
			
			try {
				this.recorder.stop();
			} catch (RuntimeException e) {
				// stop fails when nothing was recorded yet; the recorder is still released.
			}
	        this.recorder.reset();
	        this.recorder.release();
	        this.recorder = null;
	         NDKActivity.unlocksleep();	
		}
		
	}
	/**
	 * Stops playback of the file that Current_Path names at the moment of the call.
	 */
	public void stop_sound(){
		soundManager.stopSound_for_path(this.Current_Path);
	}
};
