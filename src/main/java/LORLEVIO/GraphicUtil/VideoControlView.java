/*
 * Builds a full-screen FrameLayout of playback controls over a VideoPlayerView host, placing every
 * view in ScreenScaler design units. The listener and task classes in this package read and write
 * its package-level fields, such as seeking, seekStep, hideArmed and locked, directly. Two
 * java.util.Timers run off the UI thread: one drives SeekTask and the other drives
 * HideControlsTask, which reaches the views only through hideHandler. Progress arrives through
 * progressHandler, which the constructor installs as host.handler.
 */
package LORLEVIO.GraphicUtil;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import LORLEVIO.Util.ScreenScaler;
import taltemex.cont.dibo_tv.R;

import java.util.Timer;
import java.util.TimerTask;

public class VideoControlView extends FrameLayout {
	SeekBarView timeSeekBar;
	SeekBarView soundSeekBar;
	TextView currentTimeView;
	TextView totalTimeView;
	VideoPlayerView host;
	Context context;
	Button playButton;
	Button nextButton;
	Button prevButton;
	Button screenButton;
	Button soundButton;
	Button homeButton;
	Button lockButton;
	/**
	 * While true, setChildrenVisibility and keepControlsVisible act only on lockButton.
	 */
	public boolean locked;
	Activity activity;
	public boolean paused = false;
	/**
	 * scaledDensity, which includes the user's font scale; initTimeLabels divides pixel text sizes
	 * by it.
	 */
	float density;
	/**
	 * 800 minus the display height in pixels; for example, a 720-pixel-high display gives 80.
	 */
	int heightOffset;

	private TimerTask seekTask = null;
	private Timer seekTimer = null;
	private TimerTask hideTask = null;
	private Timer hideTimer = null;
	/**
	 * True only between a seek button's long press and its release; SeekTask skips every tick
	 * while it is false.
	 */
	boolean seeking;
	/**
	 * Signed milliseconds per SeekTask tick: each press resets it to ±1000, and SeekTask doubles
	 * it.
	 */
	int seekStep;
	/**
	 * HideControlsTask's two-tick flag; cancelling the hide timer clears it, so a restart waits
	 * two ticks again.
	 */
	boolean hideArmed;
	Handler fallbackHandler;
	boolean ready = false;
	Handler pendingHandler;

	/**
	 * The context must be an Activity because of the cast below, and host.audioManager must be set
	 * because initSoundSeekBar reads it.
	 */
	public VideoControlView(Context context, VideoPlayerView host) {
		super(context);
		this.context = context;
		this.host = host;
		density = getResources().getDisplayMetrics().scaledDensity;

		seeking = false;
		hideArmed = false;
		this.bringToFront();

		activity = (Activity) this.context;

		// height 좌표 결정
		if (800
				- activity.getWindowManager().getDefaultDisplay().getHeight() != 0)
			heightOffset = 800
					- activity.getWindowManager().getDefaultDisplay()
							.getHeight();
		else
			heightOffset = 0;

		// VideoControlView 의 LP 생성
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		// VideoControlView 배경 이미지를 갖는 ImageView 생성 후 추가
		ImageView mBackImage = new ImageView(this.context);
		mBackImage.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mBackImage.setBackgroundResource(R.drawable.mov_control_back);
		// Added first, so FrameLayout draws it beneath every later child; it also counts as a
		// visible child for ToggleControlsListener.
		addView(mBackImage);

		// lp 추가
		setLayoutParams(lp);

		// 다른 객체 추가
		initPlayButton();
		// Views are added in call order, so lockButton, added last, draws on top of the rest.
		initNextButton();
		initPrevButton();
		initScreenButton();
		initTimeSeekBar();
		initSoundSeekBar();
		initTimeLabels();
		initSoundButton();
		initHomeButton();
		initLockButton();

		// progressHandler is a field initializer, which runs before this constructor body, so it
		// is already non-null here.
		host.handler = progressHandler;

		// main 영상 tab 할 때 마다
		// onclick 이 발생할 때, setOnClickListener 에  listener 인  ToggleControlsListener 가 호출됨
		setOnClickListener(new ToggleControlsListener(this));

		// 처음 setHideScheduled 이 발생할 때,(3초 이후에) hide 를 예약함
		setHideScheduled(true);
	}

	/**
	 * Applies the size in dip, replacing any earlier setTextSize, and drops font padding. Padding
	 * is rescaled only if the scaled left padding truncates to a nonzero value; otherwise, for
	 * example with a left padding of 0, all four original paddings are kept.
	 */
	public static void scaleTextAndPadding(TextView tv, float maxSize) {
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, maxSize);
		tv.setIncludeFontPadding(false);

		int orgPadLeft = tv.getPaddingLeft();
		int orgPadTop = tv.getPaddingTop();
		int orgPadRight = tv.getPaddingRight();
		int orgPadBottom = tv.getPaddingBottom();

		int newPadLeft = orgPadLeft;
		int newPadTop = orgPadTop;
		int newPadRight = orgPadRight;
		int newPadBottom = orgPadBottom;

		if ((int) ScreenScaler.getInstance().scaleX(orgPadLeft) != 0) {
			newPadLeft = (int) ScreenScaler.getInstance().scaleX(orgPadLeft);
			newPadTop = (int) ScreenScaler.getInstance().scaleX(orgPadTop);
			newPadRight = (int) ScreenScaler.getInstance().scaleY(orgPadRight);
			newPadBottom = (int) ScreenScaler.getInstance()
					.scaleY(orgPadBottom);
		}

		tv.setPadding(newPadLeft, newPadTop, newPadRight, newPadBottom);
	}

	/**
	 * Places a 79x80 design-unit button at left 150, top 12, and wires it to stop playback.
	 */
	void initHomeButton() {
		homeButton = new Button(context);

		LayoutParams lp = new LayoutParams(scaleWidth(79), scaleHeight(80));
		lp.gravity = Gravity.LEFT;
		lp.leftMargin = scaleWidth(150);
		lp.topMargin = scaleHeight(12);

		homeButton.setLayoutParams(lp);
		homeButton.setBackgroundResource(R.drawable.btn_home);
		homeButton.setOnClickListener(new StopClickListener(this));

		addView(homeButton);
	}

	/**
	 * While locked, only the lock button changes and every other child stays as it was; while
	 * unlocked, all children change, including the background.
	 */
	void setChildrenVisibility(int visibility) {
		for (int i = 0; i < getChildCount(); i++) {
			if (locked) {
				if (getChildAt(i).equals(lockButton))
					getChildAt(i).setVisibility(visibility);
			} else
				getChildAt(i).setVisibility(visibility);
		}
	}

	/**
	 * Only an enable with no timer starts one: SeekTask runs at once and then every 990 ms. Any
	 * other call, even an enable while a timer runs, cancels it; a disable with no timer throws on
	 * seekTimer, and the catch absorbs that.
	 */
	public void setSeekRepeat(boolean enable) {
		try {
			if (enable && seekTimer == null) {
				seekTask = new SeekTask(this);
				seekTimer = new Timer();
				seekTimer.schedule(seekTask, 0, 990);
			} else {
				seekTimer.cancel();
				seekTimer = null;
				seekTask.cancel();
				seekTask = null;
			}
		} catch (Exception e) {
		}
	}

	public int scaleWidth(int usingWidth) {
		return (int) ScreenScaler.getInstance().scaleX(usingWidth);
	}

	void initLockButton() {
		lockButton = new Button(context);

		LayoutParams lp = new LayoutParams(scaleWidth(79), scaleHeight(80));
		lp.gravity = Gravity.LEFT;
		lp.leftMargin = scaleWidth(1181);
		lp.topMargin = scaleHeight(13);

		lockButton.setLayoutParams(lp);
		lockButton.setBackgroundResource(R.drawable.lock_off);

		lockButton.setOnClickListener(new LockClickListener(this));
		locked = false;
		addView(lockButton);
	}

	/**
	 * An enable with no timer schedules HideControlsTask at once and then every 2990 ms, so the
	 * controls hide about 2990 ms later. Any other call, even an enable while a timer runs,
	 * cancels the timer and clears hideArmed. Callers wanting a fresh countdown therefore call
	 * false, then true.
	 */
	public void setHideScheduled(boolean enable) {
		if (enable && hideTimer == null) {
			hideTask = new HideControlsTask(this);
			hideTimer = new Timer();
			hideTimer.schedule(hideTask, 0, 2990);
		} else {
			if (hideTimer != null && hideTask != null) {
				hideTimer.cancel();
				hideTimer = null;
				hideTask.cancel();
				hideTask = null;
			}
			hideArmed = false;
		}
	}

	public int scaleHeight(int usingHeight) {
		// getInstance()->그 안에 있는 변수 찾기
		return (int) ScreenScaler.getInstance().scaleY(usingHeight);
	}

	void initSoundButton() {
		soundButton = new Button(context);

		LayoutParams lp = new LayoutParams(scaleWidth(74), scaleHeight(60));
		lp.gravity = Gravity.LEFT;
		lp.leftMargin = scaleWidth(840);
		// A raw -200 pixels, not passed through scaleHeight like the other margins.
		lp.topMargin = -200;

		soundButton.setLayoutParams(lp);
		soundButton.setBackgroundResource(R.drawable.sound_on);
		soundButton.setOnTouchListener(new SoundTouchListener(this));

		addView(soundButton);
	}

	/**
	 * Moves the bar one step from its own current value; the bar's range is the music stream's
	 * volume index.
	 */
	public void volumeUp() {
		soundSeekBar.setPosition(soundSeekBar.getValue() + 1);
	}

	public void volumeDown() {
		soundSeekBar.setPosition(soundSeekBar.getValue() - 1);
	}

	/**
	 * Runs on every progress message, so the bar follows music-volume changes made outside this
	 * view.
	 */
	public void syncVolumeBar() {
		soundSeekBar.setPosition(host.audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	/**
	 * Each bitmap is rescaled from its own pixel size; the getLayoutParams cast needs SeekBarView
	 * to already hold FrameLayout params.
	 */
	void initSoundSeekBar() {
		Bitmap timeline = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.sound_seekbar_timeline);
		Bitmap fullline = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.sound_seekbar_timeline_check);
		Bitmap soundhead = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.btn_sound_head);

		soundSeekBar = new SeekBarView(context, Bitmap
				.createScaledBitmap(timeline, scaleWidth(timeline.getWidth()),
						scaleHeight(timeline.getHeight()), false),// timeline_bg_img
				Bitmap.createScaledBitmap(fullline,
						scaleWidth(fullline.getWidth()),
						scaleHeight(fullline.getHeight()), false),// from bottom
																	// to top
				Bitmap.createScaledBitmap(soundhead,
						scaleWidth(soundhead.getWidth()),
						scaleHeight(soundhead.getHeight()), false));// sound
																	// head
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) soundSeekBar
				.getLayoutParams();
		lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
		lp.leftMargin = scaleWidth(453);
		lp.bottomMargin = scaleHeight(10);

		addView(soundSeekBar);

		soundSeekBar.setMax(host.audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		soundSeekBar.setPosition(host.audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC));

		soundSeekBar.setListener(new MediaSeekListener(this));
	}

	void initTimeSeekBar() {
		// 동영상 재생바
		Bitmap timeline = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.btn_movplayer_timeline);
		Bitmap fullline = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.btn_movplayer_timeline_check);
		Bitmap thumb = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.btn_movplayer_head);

		// SeekBar 동영상 재생바 시작 위치
		timeSeekBar = new SeekBarView(context, Bitmap
				.createScaledBitmap(timeline,
						scaleWidth(timeline.getWidth()),
						scaleHeight(timeline.getHeight()), false), // timeline
				Bitmap.createScaledBitmap(fullline,
						scaleWidth(fullline.getWidth()),
						scaleHeight(fullline.getHeight()), false), // fullline
				Bitmap.createScaledBitmap(thumb, scaleWidth(thumb.getWidth()),
						scaleHeight(thumb.getHeight()), false)); // thumb

		// LayoutParams 가져오기
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) timeSeekBar
				.getLayoutParams();
		// gravity 설정
		lp.gravity = Gravity.TOP | Gravity.LEFT;
		lp.leftMargin = scaleWidth(228);
		lp.topMargin = scaleHeight(0);

		addView(timeSeekBar);

		// A placeholder until the first progress message sets the max to arg2.
		timeSeekBar.setMax(100);

		timeSeekBar.setListener(new MediaTouchListener(this));
	}

	void initTimeLabels() {
		float textSize;
		// Takes the smaller scaled value; for example, 30 in width and 20 in height give 20
		// pixels.
		if (scaleWidth(25) > scaleHeight(25))
			textSize = scaleHeight(25);
		else
			textSize = scaleWidth(25);

		currentTimeView = new TextView(context);
		currentTimeView.setGravity(Gravity.LEFT);

		LayoutParams lp = new LayoutParams(scaleWidth(200), scaleHeight(40));
		lp.gravity = Gravity.LEFT;
		lp.topMargin = scaleHeight(85);
		lp.leftMargin = scaleWidth(263);

		currentTimeView.setTextColor(Color.WHITE);
		// Pixels divided by scaledDensity; once scaleTextAndPadding reapplies the value as dip,
		// the text renders at textSize pixels under the default font scale.
		currentTimeView.setTextSize(textSize / density);
		currentTimeView.setLayoutParams(lp);
		scaleTextAndPadding(currentTimeView, textSize / density);

		addView(currentTimeView);

		totalTimeView = new TextView(context);
		totalTimeView.setGravity(Gravity.RIGHT);

		lp = new LayoutParams(scaleWidth(200), scaleHeight(40));
		lp.gravity = Gravity.RIGHT;
		lp.topMargin = scaleHeight(85);
		lp.rightMargin = scaleWidth(261);

		totalTimeView.setTextColor(Color.WHITE);
		totalTimeView.setTextSize(textSize / density);
		totalTimeView.setLayoutParams(lp);
		scaleTextAndPadding(totalTimeView, textSize / density);

		addView(totalTimeView);
	}

	/**
	 * An orientationMode of 2 picks the screen_large icon; any other value picks screen_small.
	 */
	void initScreenButton() {
		screenButton = new Button(context);

		// LayoutParams 크기 설정		
		LayoutParams lp = new LayoutParams(scaleWidth(79), scaleHeight(80));
		lp.gravity = Gravity.LEFT;
		lp.leftMargin = scaleWidth(1056);
		lp.topMargin = scaleHeight(13);

		// screenButton 의 layout(위치) 설정		
		screenButton.setLayoutParams(lp);
		
		// screenButton 의 background(배경이미지) 설정
		if (host.orientationMode == 2)
			screenButton.setBackgroundResource(R.drawable.screen_large);
		else
			screenButton.setBackgroundResource(R.drawable.screen_small);

		screenButton.setOnTouchListener(new ScreenToggleTouchListener(this));

		addView(screenButton);
	}

	/**
	 * The touch listener returns false, so the button still detects the long press that sets
	 * seeking, and the release then reads that flag.
	 */
	void initPrevButton() {
		prevButton = new Button(context);

		LayoutParams lp = new LayoutParams(scaleWidth(108), scaleHeight(91));
		lp.gravity = Gravity.LEFT;
		lp.leftMargin = scaleWidth(465);
		lp.topMargin = scaleHeight(607);

		prevButton.setLayoutParams(lp);
		prevButton.setBackgroundResource(R.drawable.btn_prev);
		prevButton.setOnTouchListener(new RewindTouchListener(this));
		prevButton.setOnLongClickListener( new RewindLongClickListener(this));

		addView(prevButton);
	}

	/**
	 * Same pairing as initPrevButton, but forward: a +1000 ms step, and a tap jumps to the end.
	 */
	void initNextButton() {
		nextButton = new Button(context);
		
		// LayoutParams 정의
		LayoutParams lp = new LayoutParams(scaleWidth(108), scaleHeight(91));
		lp.gravity = Gravity.LEFT;
		lp.leftMargin = scaleWidth(716);
		lp.topMargin = scaleHeight(607);
		
		// nextButton 에 LayoutParams 적용
		nextButton.setLayoutParams(lp);
		
		// nextButton 에 Background 설정
		nextButton.setBackgroundResource(R.drawable.btn_next);
		
		// nextButton에 OnTouchListener 를 연결
		nextButton.setOnTouchListener(new ForwardTouchListener(this));
		
		nextButton.setOnLongClickListener(new ForwardLongClickListener(this));
		
		// nextButton Add
		addView(nextButton);
	}

	/**
	 * Acts only while locked: it shows the lock button again if hidden and restarts the hide
	 * countdown; while unlocked it does nothing.
	 */
	public void keepControlsVisible() {
		if (locked) {
			if (lockButton.getVisibility() == GONE) {
				lockButton.setVisibility(VISIBLE);
			}
			// 숨김 타이머를 다시 시작
			setHideScheduled(false);
			setHideScheduled(true);

		}
	}

	/**
	 * Handler's no-arg constructor binds both handlers to the looper of the thread that constructs
	 * this view.
	 */
	public Handler progressHandler = new TimeUpdateHandler(this);
	public Handler hideHandler = new HideHandler(this);

	/**
	 * Stopping the host's progress timer halts time updates while paused.
	 */
	public void pausePlayback() {
		paused = true;
		host.player.pause();
		host.stopProgressTimer();

		playButton.setBackgroundResource(R.drawable.btn_play);
	}

	/**
	 * Restarts progress updates and shows the pause icon without starting the player or touching
	 * paused; both seek listeners call it.
	 */
	public void resetPlaybackIcon() {
		host.startProgressTimer();
		playButton.setBackgroundResource(R.drawable.btn_pause);
	}

	public void resumePlayback() {
		paused = false;
		host.player.start();
		host.startProgressTimer();

		playButton.setBackgroundResource(R.drawable.btn_pause);
	}

	void initPlayButton() {
		playButton = new Button(context);

		LayoutParams lp = new LayoutParams(scaleWidth(108), scaleHeight(91));
		lp.gravity = Gravity.LEFT;
		lp.leftMargin = scaleWidth(594);
		lp.topMargin = scaleHeight(607);

		playButton.setLayoutParams(lp);
		playButton.setBackgroundResource(R.drawable.btn_pause);
		playButton.setOnTouchListener(new PlayPauseTouchListener(this));

		addView(playButton);
	}
}
