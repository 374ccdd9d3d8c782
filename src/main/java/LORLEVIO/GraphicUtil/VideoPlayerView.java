/*
 * Plays a comma-separated list of video files one after another through a MediaPlayer drawn on
 * this GL surface. Creating the surface calls prepareAndPlay, which builds a fresh player and
 * prepares it, and onPrepared then calls beginPlayback to seek, start, run the progress timer and
 * apply the layout. On completion the view advances currentPath to the next listed file and either
 * opens the ad activity or plays it at once; when no file is left or preparing keeps failing, the
 * player is released and the GraphicHelper overlay shown. currentPosition and savedPosition are
 * shared with ProgressTimerTask, which writes them from the timer thread.
 */
package LORLEVIO.GraphicUtil;

import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.AppState;

import Bluepin.lib.FileWriteRead;

import IU.download.DeviceUtil;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import taltemex.cont.dibo_tv.ContainerActivity;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.selvitec.lib.nativeFunc;

public class VideoPlayerView extends GLSurfaceView implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, SurfaceHolder.Callback {
    boolean reservedFlag = false;
    public final int modeDefault = 0;
    public final int modeAlt = 1;
    /**
     * Last position ProgressTimerTask accepted, reused when the player reports 0 or a value past
     * the duration; cleared on completion.
     */
    public int savedPosition = 0;
    private Context context = null;
    FrameLayout.LayoutParams layoutParams = null;
    final String deviceName = "SHW-M250, ";
	public MediaPlayer player;
	public Handler handler;
    /**
     * Milliseconds beginPlayback seeks to, written by the progress timer, seekRelative and
     * onCompletion.
     */
    int currentPosition = 0;
    public String currentPath;
	public long duration = 0;
	/**
	 * Both set while the progress timer runs; startProgressTimer does nothing if either is
	 * non-null.
	 */
	public TimerTask progressTask = null;
    public Timer progressTimer = null;
    public int pendingCount = 0;
    public boolean nextPending = false;

	public int lastState = 0;
    AudioManager audioManager = null;
    boolean prepared = false;
    /**
     * Failed prepare attempts in a row; reset to 0 once playback starts.
     */
    int retryCount;
    /**
     * Set on completion before the next file is played; while set, beginPlayback skips its seek
     * and onCompletion skips playMovie.
     */
    boolean resumePending;
    float elapsedSeconds;
    /**
     * 2 uses the centred fill-parent layout, 1 the aspect-fit size from VideoSizeRunnable.
     */
    int orientationMode;
	boolean muted;
	ContainerActivity activity;
	private static int A = 0;
    private static int B = 0;
  public ArrayList<String> videoPaths;
     boolean deviceListed = false;


	public VideoPlayerView(Context context, String root, String pathList) {
		super(context);
		
		this.context = context;

		retryCount = 0;
		currentPosition = 0;
		elapsedSeconds = 0;
		orientationMode = 2;
		muted = false;

        activity = (ContainerActivity)context;
		
		String[] paths = pathList.split(",");
		videoPaths = new ArrayList<>();
		for(int i=0; i<paths.length; i++) {
			// E.g. root "/v" and list "a.mp4,b.mp4" give "/v/a.mp4" and "/v/b.mp4".
			videoPaths.add(root+"/"+paths[i]);
		}

		currentPath = videoPaths.get(0);

        FileWriteRead.Log("d", "cocos2d", "video_Path : " + currentPath);

		try {
            String nick = Build.DEVICE.toUpperCase();
            // Build.DEVICE is upper-cased and one trailing S, K or L dropped before the substring
            // test against deviceName; deviceListed is only ever set to true.
            if(nick.endsWith("S") || nick.endsWith("K") || nick.endsWith("L"))
                nick = nick.substring(0, nick.length() - 1);

            if(deviceName.contains(nick))
                deviceListed = true;
        } catch (Exception e){
        }

		setId(10002);
        configureSurface();
		
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE); 
        audioManager.setStreamMute (AudioManager.STREAM_MUSIC, false);
	}
	
	/**
	 * Each step has its own try so a throwing call, such as stop on a player that never prepared,
	 * does not skip the rest; listeners and display are cleared before release. The caller's
	 * reference is left as is.
	 */
	public static void releasePlayer(MediaPlayer player) {
    	if(player != null) {
    		try {
    			player.stop();
    		} catch (Exception e) {
    		}
    		try {
    			player.setOnPreparedListener(null);
	        } catch (Exception e) {
	        }
    		try {
    			player.setOnCompletionListener(null);
	        } catch (Exception e) {
	        }
    		try {
    			player.setOnBufferingUpdateListener(null);
	        } catch (Exception e) {
	        }
    		try {
    			player.setOnErrorListener(null);
	        } catch (Exception e) {
	        }
    		try {
    			player.setDisplay(null);
	        } catch (Exception e) {
	        }
    		try {
    			player.release();
	        } catch (Exception e) {
	        }
    	}
    }

    private void configureSurface() {
        // Registering this as the holder callback is what makes surfaceCreated start playback; the
        // second setFormat replaces the first, leaving RGB_888, and any exception here is ignored.
        try {
            getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            getHolder().addCallback(this);
            getHolder().setFormat(PixelFormat.TRANSLUCENT);
            getHolder().setFormat(PixelFormat.RGB_888);
        } catch ( Exception e ) {}
    }
    
    public void toggleMute () {
		if(!muted) {
        	muted = true;
        } else {
        	muted = false;
        }
		// This mutes or unmutes the whole music stream, not just this player.
		audioManager.setStreamMute(AudioManager.STREAM_MUSIC, muted);
    }
    
    public void seekRelative(final int target) {
		// Target is an offset in milliseconds, clamped to 0..duration: at 3000 a target of -5000
		// seeks to 0, and at 58000 of 60000 a target of 5000 seeks to 60000. Playback stays paused
		// afterwards.
		player.pause();
		if(target < 0) {
			if((player.getCurrentPosition()+target) < 0) {
				currentPosition = 0;
			} else {
				currentPosition = player.getCurrentPosition()+target; 
			}
		} else {
			if((player.getCurrentPosition()+target) > player.getDuration()) {
				currentPosition = player.getDuration();
			} else {
				currentPosition = player.getCurrentPosition()+target; 
			}
		}
		player.seekTo(currentPosition);
	}
    public void reset(Context context, String root, String pathList) {
		this.context = context;
		
		retryCount = 0;
		currentPosition = 0;
		elapsedSeconds = 0;
		orientationMode = 2;
		muted = false;

        activity = (ContainerActivity)context;
		
		String[] paths = pathList.split(",");
		videoPaths = new ArrayList<>();
		for(int i=0; i<paths.length; i++) {
			// Unlike the constructor, no "/" is inserted, so root must end with a separator: root
			// "/v/" and "a.mp4" give "/v/a.mp4".
			videoPaths.add(root+paths[i]);
		}

		currentPath = videoPaths.get(0);

		try {
            String nick = Build.DEVICE.toUpperCase();
            if(nick.endsWith("S") || nick.endsWith("K") || nick.endsWith("L"))
                nick = nick.substring(0, nick.length() - 1);

            if(deviceName.contains(nick))
                deviceListed = true;
        } catch (Exception e){
        }

		setId(10002);
        configureSurface();

		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE); 
        audioManager.setStreamMute (AudioManager.STREAM_MUSIC, false);
	}

    public void playMovie(String path) {
		File file = new File(path);
        // Passes the directory with its trailing separator and the file name twice;
        // "/sd/v/clip.mp4" gives "/sd/v/" and "clip.mp4".
        nativeFunc.movie(file.getPath().replace(file.getName(), ""), file.getName(), file.getName());
	}

	public void startProgressTimer() {
    	if (progressTask != null || progressTimer != null) {
            return;
        }
        progressTask = new ProgressTimerTask(this);
        progressTimer = new Timer();
        // Starts at once and ticks every 90 ms on the Timer's own thread.
        progressTimer.schedule(progressTask, 0, 90);
	}
	
	public void replay(String path){

        // Always plays currentPath, so callers set it first, as onCompletion does.
        prepareAndPlay();
	}
	
	public void stopProgressTimer() {
		if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
	}

	public void prepareAndPlay () {
                if ( this.player != null ) { releasePlayer( this.player ); this.player = null; }
            if ( this.player == null ) { this.player = new WeakReference <MediaPlayer> ( new MediaPlayer() ).get(); }
            playMovie(currentPath);
            try {
            	this.player.setLooping(false);
				this.player.setOnPreparedListener(this);
				this.player.setOnCompletionListener( this );
				this.player.setOnErrorListener(new WeakReference <MediaPlayer.OnErrorListener> (new VideoErrorListener(this)).get());
				this.player.setAudioStreamType( AudioManager.STREAM_MUSIC );
                this.player.setDisplay( getHolder() );
				FileInputStream fis =  new WeakReference <FileInputStream> ( new FileInputStream(currentPath)).get();
				try {
					// The stream is closed in finally once the player has the descriptor, even if
					// setDataSource throws.
					this.player.setDataSource(fis.getFD());
				} finally {
					fis.close();
				}

				this.player.prepare();

            } catch (Exception e) {

                // Failures retry recursively up to five times, six attempts in all, since
                // retryCount is only reset when playback starts; then the player is released and
                // the overlay shown.
                if(retryCount < 5) {
                    retryCount++;
                    prepareAndPlay();
                } else {
					releasePlayer(player);
					// A new overlay is added only if none is registered and is stored in AppState
					// so the dismiss methods can find it; main handler message 1 is sent in that
					// case only.
					if(AppState.getInstance().graphicHelper == null){
	            		BmaManager.frame.addView(AppState.getInstance().graphicHelper = new WeakReference <GraphicHelper> ( new GraphicHelper(AppState.getInstance().container.getApplicationContext())).get());
	            		AppState.getInstance().container.mainHandler.sendEmptyMessage(1);
					}
				}
            }
    }

	public void showOverlay(){
		if(AppState.getInstance().graphicHelper == null){
			releasePlayer(player);
        		// Unlike the failure path in prepareAndPlay, main handler message 1 is sent here
        		// whether or not an overlay already exists.
        		BmaManager.frame.addView(AppState.getInstance().graphicHelper = new WeakReference <GraphicHelper> ( new GraphicHelper(AppState.getInstance().container.getApplicationContext())).get());
        		AppState.getInstance().container.mainHandler.sendEmptyMessage(1);
		}
        else {
			releasePlayer(player);
        		AppState.getInstance().container.mainHandler.sendEmptyMessage(1);
		}
	}
	public boolean isForeground(){ 
		ActivityManager amgr = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE); 
		final List<ActivityManager.RunningTaskInfo> mgr = amgr.getRunningTasks(1); 
		// An empty task list makes get(0) throw; from onCompletion that ends in showOverlay
		// through its catch.
		ActivityManager.RunningTaskInfo foregroundTaskInfo = mgr.get(0); 
		String foregroundTaskPackageName = foregroundTaskInfo.topActivity.getPackageName(); 

		// Package names are compared by substring, so the top package only needs to contain this
		// app's package name.
		if(foregroundTaskPackageName.indexOf(activity.getPackageName()) > -1) 
			return true;
		return false; 
	}
	
	public void beginPlayback() {
        if (! resumePending) {
		    // A pending resume skips the seek, so the newly prepared file starts at its beginning.
		    this.player.seekTo( this.currentPosition );
        }

        this.duration = this.player.getDuration();
        this.retryCount = 0;
        this.player.start();
        this.resumePending = false;
        startProgressTimer();
        applyLayout();

        if(AppState.getInstance().container.loadingOverlay.visible)
        	AppState.getInstance().container.loadingOverlay.dismiss();
    }

	public void toggleOrientation() {
		if(orientationMode == 2) {
			orientationMode = 1;
		} else {
			orientationMode = 2;			
		}
	}

	public void applyLayout() {
		// Layout changes are posted to the UI thread; any mode other than 1 or 2 leaves the layout
		// unchanged.
		if(orientationMode == 2) {
			activity.runOnUiThread(new CenterLayoutRunnable(this));
		} else if(orientationMode == 1) {
			activity.runOnUiThread(new VideoSizeRunnable(this));
		}
	}
	@Override
	public void onCompletion(MediaPlayer mediaplayer) {
			try{
				// Completion at position 0 is treated as failed playback and shows the overlay.
				if(mediaplayer.getCurrentPosition() == 0) {
					showOverlay();
				} else {
                    stopProgressTimer();

					// When the app is not in front, completion only stops the timer and nothing
					// further happens.
					if(isForeground()) {
                        if ( ! resumePending ) {
                            // Native playMovie is called for the finished path only when no resume
                            // is pending.
                            playMovie(currentPath);
                        }
                        currentPosition = 0;
                        savedPosition = 0;
                        resumePending = true;
                        // indexOf finds the first match, so with duplicates, finishing the third
                        // item of [a, b, a] moves on to b.
                        if( (videoPaths.size()-1) > videoPaths.indexOf( currentPath ) ) {

                        	currentPath = videoPaths.get( videoPaths.indexOf( currentPath ) + 1 );
                            if ( new File( currentPath ).exists() ) {
                                nextPending = true;

								// E.g. for [a, b] finishing a with b on disk: with network the ad
								// activity opens, without it b plays at once; a missing b or the
								// end of the list shows the overlay.
								if(DeviceUtil.getInstance().isNetworkAvailable(false)) {
									AppState.getInstance().container.startAdActivity();
								}
								else
									replay(currentPath);
                            }
							else
								showOverlay();

                        } else {
							showOverlay();
                        }
					}

					}
			}catch (Exception e) {
				// Any exception while advancing, including one from isForeground, ends in the
				// overlay.
				e.printStackTrace();
				showOverlay();
			}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
        prepared = true;

        beginPlayback();
    }

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
        // Runs each time the surface is created, so a recreated surface re-prepares currentPath
        // and beginPlayback seeks back to the last currentPosition unless a resume is pending.
        prepareAndPlay();

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

}
