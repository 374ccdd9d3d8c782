/*
 * A SurfaceView that owns one MediaPlayer per loaded video. setVideo places the view and starts
 * asynchronous preparation. onPrepared then either seeks first, starts at once, or waits for
 * onEnterTransitionDidFinish. Starting posts startRunnable and runs a 50 ms position timer until
 * completion, a seek, a reload or detachment. prepareState and startAfterSeek are the shared flags
 * that keep a start from happening twice or before preparation.
 */
package Bluepin.lib;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Timer;

/**
 * Plays one video of the page at a rect of the main frame. Playback starts once the page
 * transition has finished (at FileWriteRead.videoseek when set); the end is reported to native code
 * with the video's key.
 */
public class VideoView_ extends SurfaceView implements SurfaceHolder.Callback,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

	public MediaPlayer mPlayer = null;
	public String video_Path;
	public int videokey;
	public int currentPosition = 0;
	/**
	 * Length in milliseconds from getDuration. It is 0 until the current video is prepared.
	 */
	public int duration = 0;
	// 1 prepared, 2 preparing
	public int prepareState = 0;
	/**
	 * Set when onPrepared seeks to FileWriteRead.videoseek. While it is true,
	 * onEnterTransitionDidFinish does not start playback itself.
	 */
	public boolean startAfterSeek = false;
	public Handler timeHandle;
	public Handler startHandler = new Handler();
	public Runnable startRunnable;
	/**
	 * Applied to the player in onPrepared, because setLooping is only set there.
	 */
	private boolean looping;
	/**
	 * Once true it stays true for the life of the view, even across setVideo calls. A later video
	 * then starts as soon as it is prepared.
	 */
	private boolean entered = false;
	private Timer updateTimer = null;

	public VideoView_(Context context, int x, int y, int w, int h, String path, int tag, boolean loop, int mode) {
		super(context);
		// Surface callbacks attach and detach the player's display as the surface comes and goes.
		getHolder().addCallback(this);
		timeHandle = new VideoSeekHandler(this);
		startRunnable = new VideoStartRunnable(this);
		setVideo(x, y, w, h, path, tag, loop, mode);
	}

	/**
	 * Can be called again on the same view to switch videos. The old player is released and a new
	 * one prepared, so its listeners never report on a stale video.
	 */
	public void setVideo(int x, int y, int w, int h, String path, int tag, boolean loop, int mode) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.leftMargin = x;
		params.topMargin = y;
		setLayoutParams(params);
		video_Path = path;
		videokey = tag;
		looping = loop;
		duration = 0;
		setVisibility(View.VISIBLE);

		// Cancels the timer and any pending start or prepare posts first, so none of them can act
		// on the player that is about to be released.
		StopUpdateTimer();
		startHandler.removeCallbacksAndMessages(null);
		if (mPlayer != null)
			mPlayer.release();
		mPlayer = new MediaPlayer();
		mPlayer.setOnPreparedListener(this);
		mPlayer.setOnCompletionListener(this);
		mPlayer.setOnErrorListener(new VideoErrorListener(this));
		mPlayer.setOnSeekCompleteListener(new VideoSeekCompleteListener(this));
		try {
			// Set before setDataSource. If that call throws, the state stays at 2, so
			// Seek_Position and onEnterTransitionDidFinish ignore this video.
			prepareState = 2;
			mPlayer.setDataSource(video_Path);
			mPlayer.prepareAsync();
		} catch (Exception e) {
			FileWriteRead.Log("d", "VideoView_", "setDataSource : " + video_Path + " " + e);
		}
	}

	public void onPrepared(MediaPlayer mp) {
		prepareState = 1;
		duration = mp.getDuration();
		mp.setLooping(looping);
		NativeMethod.videoOnPrepare();
		// The global seek is used once and then reset to 0, so only the first video prepared after
		// it is set starts from that position.
		if (FileWriteRead.videoseek > 0) {
			startAfterSeek = true;
			mp.seekTo(FileWriteRead.videoseek);
			FileWriteRead.videoseek = 0;
		} else if (entered || NDKVarDefine.CUR_DISPLAY_STATUS == NDKVarDefine.INTERACTION_DISPLAY) {
			start();
		}
	}

	public void onCompletion(MediaPlayer mp) {
		StopUpdateTimer();
		NativeMethod.audioPlayerDidFinishPlaying(videokey);
	}

	public void onEnterTransitionDidFinish() {
		entered = true;
		// Starts only a prepared video that is not waiting for a seek. This avoids starting while
		// preparation or the seek is still pending.
		if (prepareState == 1 && !startAfterSeek)
			start();
	}

	private void start() {
		// startRunnable runs on the main looper after this call returns. The position timer's
		// first tick comes 50 ms later.
		startHandler.post(startRunnable);
		startUpdateTimer(50);
	}

	/**
	 * sec is the position in seconds.
	 */
	public void Seek_Position(float sec) {
		// Ignored unless prepared. For example, sec 1.5 seeks to 1500 ms, and 2.0004 rounds to
		// 2000 ms.
		if (prepareState == 1) {
			// The timer stops here, so position updates pause until playback is started again.
			StopUpdateTimer();
			mPlayer.seekTo(Math.round(sec * 1000));
		}
	}

	public void startUpdateTimer(int ms) {
		StopUpdateTimer();
		updateTimer = new Timer();
		// ms is both the first delay and the period. The task runs on the Timer's own thread, not
		// the UI thread.
		updateTimer.schedule(new VideoPositionTimerTask(this), ms, ms);
	}

	public void StopUpdateTimer() {
		if (updateTimer != null) {
			updateTimer.cancel();
			updateTimer = null;
		}
	}

	/**
	 * Prepares the video again shortly after, while the view is shown.
	 */
	public void runpost(long seekPosition) {
		// Nothing is posted while the view is hidden. Otherwise the prepare runs 500 ms later,
		// carrying seekPosition.
		if (getVisibility() == View.VISIBLE)
			startHandler.postDelayed(new VideoPrepareRunnable(this, seekPosition), 500);
	}

	@Override
	protected void onDetachedFromWindow() {
		StopUpdateTimer();
		startHandler.removeCallbacksAndMessages(null);
		// The player is released here but the field is kept. Any later call on this view that uses
		// mPlayer meets a released player.
		mPlayer.release();
		super.onDetachedFromWindow();
	}

	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Errors from attaching the display are swallowed, and the player keeps running
			// without a surface.
			mPlayer.setDisplay(holder);
		} catch (Exception e) {
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		try {
			mPlayer.setDisplay(null);
		} catch (Exception e) {
		}
	}
}
