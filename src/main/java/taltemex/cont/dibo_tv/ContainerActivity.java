/*
 * The one activity that builds the screen: a FrameLayout with the BmaManager view, a splash image
 * and a loading overlay, shared through static fields and AppState. onCreate wires the handlers
 * and posts ContainerStartTask. The store's progress and the popups come back as handler messages,
 * and postPopupDisplay loads the first page. Videos play over the page, with an optional ad
 * activity in front of them. The back key closes the topmost layer in a fixed order: web view,
 * info overlay, video, then the app.
 */
package taltemex.cont.dibo_tv;

import LORLEVIO.GraphicUtil.VideoControlView;
import LORLEVIO.GraphicUtil.VideoPlayerView;
import LORLEVIO.Layer.CustomWebView;
import LORLEVIO.Layer.InfoView;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.AppState;
import LORLEVIO.Util.LoadingDialog;
import LORLEVIO.Util.ScreenScaler;
import LORLEVIO.Util.SoundManager;

import Bluepin.lib.GetSizeResolution;

import app.dispatch.MainController;
import app.notice.NotiManager;

import iap.ProductPriceManager;

import scene.Util.SceneResourceManager;
import scene.Util.StringCallback;
import scene.Util.ToastHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Locale;

import org.cocos2d.nodes.CCDirector;

/**
 * Main screen: hosts the cocos2d view, the start-up chain, the video and ad flow and the info and
 * web overlays.
 */
public class ContainerActivity extends Activity implements StringCallback
{
	/**
	 * Set in onCreate from the default locale's language. It stays true only for "ko" and is read
	 * statically elsewhere.
	 */
	public static boolean isKorean = false;
	
	public ContainerActivity self = null;
	public Handler mainHandler = null;
	public Handler handler = null;
	Handler resetHandler = null;
	public Message pendingMessage = null;
	
	public VideoPlayerView videoView = null;
	VideoControlView controlView = null;
	public LoadingOverlay loadingOverlay = null;
	public InfoView overlayLayer = null;
	public CustomWebView webView = null;
	public LoadingDialog progressDialog = null;
	public LoadingDialog loadingDialog = null;
	public ImageView splashImage = null;
	
	/**
	 * Back-press counters for the app and the video. resetHandler messages 0 and 1 are posted
	 * after 2 s, once the first press has counted.
	 */
	public int backPressCount = 0;
	public int exitVideoCount = 0;
	
	/** Stays null: scene buttons only work while it is. */
	public String basePath = null;
	/** Comma-separated paths of the videos to play. */
	public String movieList = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Android requires window features to be requested before setContentView, so this must
		// stay ahead of the layout set-up below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		hideSystemUi();
		// Immersive flags can be cleared by the system, so the listener gets a chance to hide the
		// bars again.
		getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new SystemUiListener(this));
		
		// Everything below reads the container through AppState.
		self = this;
		AppState.getInstance().container = this;
		isKorean = Locale.getDefault().getLanguage().equals("ko");
		
		// Both fields name the same handler object, so messages sent through either one are
		// handled alike.
		mainHandler = handler = new ContainerMessageHandler(this);
		resetHandler = new ContainerResetHandler(this);
		
		Display display = getWindowManager().getDefaultDisplay();
		GetSizeResolution.getinstance().setDisplay(display);
		ScreenScaler.getInstance().init(display);
		
		FrameLayout frame = new FrameLayout(this);
		// The static frame is set before BmaManager.getInstance(this), so code that runs during
		// manager creation can already reach it.
		BmaManager.frame = frame;
		AppState.getInstance().frameLayout = frame;
		
		BmaManager manager = BmaManager.getInstance(this);
		if(!AppState.isReady)
		{
			// The manager is added at index 0, the bottom of the frame. When AppState.isReady is
			// already true, it is not added here.
			frame.addView(manager, 0);
		}
		
		splashImage = new ImageView(this);
		splashImage.setBackgroundResource(R.drawable.loading);
		// FrameLayout draws later children on top, so the splash added after the manager covers it
		// until it is removed.
		frame.addView(splashImage);
		loadingOverlay = new LoadingOverlay(this);
		setContentView(frame);
		
		// The start-up chain begins after AppState.splashDelayMs, giving the splash that much time
		// on screen.
		mainHandler.postDelayed(new ContainerStartTask(this), AppState.splashDelayMs);
	}
	
	/** Progress text from the status store, sent from its worker thread. */
	@Override
	public void onResult(String text)
	{
		// Message 121111 carries the text under the key DATA, so the UI update happens on the main
		// thread.
		Message msg = mainHandler.obtainMessage(121111);
		Bundle data = new Bundle();
		data.putString("DATA", text);
		msg.setData(data);
		mainHandler.sendMessage(msg);
	}
	
	/** The store is ready: load the first page, close the progress dialog and start the notices. */
	void postPopupDisplay()
	{
		BmaManager.getInstance().notipopAdapter = new NotiManager(this, null);
		// run is called directly, so the first page loads synchronously before the progress dialog
		// closes.
		new ContainerLoadTask(this).run();
		SceneResourceManager.isLoaded = true;
		if(progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
		
		// Runs after the load task, so the notices listen to whatever page is current at that
		// point.
		BmaManager.getInstance().notipopAdapter.setListener(BmaManager.getInstance().currentPage);
		BmaManager.getInstance().Is_NotiPopup(true);
		BmaManager.getInstance().notipopAdapter.startPolling();
	}
	
	void playBackgroundMusic()
	{
		SoundManager.getInstance().playBgm("effectsound/bgm.mp3");
	}
	
	void sendPopupClose()
	{
		mainHandler.sendEmptyMessage(10);
	}
	
	public void startAdActivity()
	{
		// Request code 10000 is what onActivityResult checks to continue with the videos.
		startActivityForResult(new Intent(this, AdActivityManager.class), 10000);
		overridePendingTransition(0, 0);
	}
	
	/** Without a network there is no ad: the videos play at once. */
	void playWithoutAd(Message msg)
	{
		// The message is not used. Playback follows the same path as after an ad.
		playMovies();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Purchase screens are started from this activity too.
		if(MainController.getInstance().getGoogleBilling() != null)
		{
			// Every activity result is passed to the Google client whenever billing exists, even
			// the ad's result with code 10000.
			MainController.getInstance().getGoogleBilling().getClient().a(requestCode, resultCode, data);
		}
		
		// The ad chain is over: play the next video, or the list.
		if(requestCode == 10000)
		{
			playMovies();
		}
	}
	
	void playMovies()
	{
		// A pending next video reuses the existing player and plays currentPath again, instead of
		// building new views.
		if(videoView != null && videoView.nextPending)
		{
			videoView.nextPending = false;
			loadingOverlay.show();
			videoView.replay(videoView.currentPath);
			return;
		}
		// A video is already open with nothing pending, so a second call adds no second player.
		if(videoView != null)
		{
			return;
		}
		
		// The page is paused and hidden first, so it neither runs nor shows under the video.
		BmaManager.getInstance().currentPage.pause();
		BmaManager.getInstance().setVisibility(View.INVISIBLE);
		
		// Playback starts when the video surface is created.
		videoView = new VideoPlayerView(this, "", movieList);
		controlView = new VideoControlView(this, videoView);
		BmaManager.frame.addView(videoView);
		BmaManager.frame.addView(controlView);
		loadingOverlay.show();
	}
	
	/** Closes the video and shows the page again. */
	void returnToMainPage()
	{
		if(videoView != null)
		{
			videoView.stopProgressTimer();
			// The player is released before its views are removed, so it does not outlive the
			// surface it drew on.
			VideoPlayerView.releasePlayer(videoView.player);
			controlView.setHideScheduled(false);
			BmaManager.frame.removeView(videoView);
			BmaManager.frame.removeView(controlView);
			videoView = null;
			controlView = null;
		}
		// The overlay is dismissed even when no video was open, which also clears a loading screen
		// left from the ad path.
		loadingOverlay.dismiss();
		
		BmaManager.getInstance().setVisibility(View.VISIBLE);
		if(SoundManager.getInstance().readBgmPreference())
		{
			SoundManager.getInstance().resumeBgm();
		}
		
		// The overlay resumes the page when it fades.
		if(AppState.getInstance().graphicHelper != null)
		{
			// When a graphic helper exists, resuming the page is left to it. Otherwise the page
			// resumes at once.
			AppState.getInstance().graphicHelper.scheduleDismiss();
		}
		else if(BmaManager.getInstance().currentPage != null)
		{
			BmaManager.getInstance().currentPage.resume();
		}
	}
	
	void initProductPrices(ProductPriceManager prices)
	{
		// Prices are only needed for an open popup. With no popup, nothing is loaded.
		if(BmaManager.getInstance().popup == null)
		{
			return;
		}
		if(prices == null)
		{
			// A null means no prices are loaded yet, so MainController is asked to load them for
			// the popup.
			MainController.getInstance().loadPrices(BmaManager.getInstance().popup);
		}
		else
		{
			BmaManager.getInstance().popup.onProductLoaded(prices);
		}
	}
	
	boolean isPlayingVideo()
	{
		return videoView != null;
	}
	
	void hideSystemUi()
	{
		// Sticky immersive mode: a swipe shows the bars only for a while, and the layout flags
		// stop the content from jumping when they appear.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// Focus returns after dialogs and the other activities, so the bars are hidden again each
		// time.
		if(hasFocus)
		{
			hideSystemUi();
		}
	}
	
	@Override
	public void onBackPressed()
	{
		// Only the topmost layer is closed by each press: web view (message 8), overlay (5), then
		// video.
		if(webView != null)
		{
			mainHandler.sendEmptyMessage(8);
		}
		else if(overlayLayer != null)
		{
			mainHandler.sendEmptyMessage(5);
		}
		else if(videoView != null)
		{
			// Press twice within 2 s to leave the video.
			if(exitVideoCount == 0)
			{
				exitVideoCount++;
				// Message 1 to resetHandler comes 2000 ms later. A second press before that sends
				// message 3 to close the video.
				resetHandler.sendEmptyMessageDelayed(1, 2000);
				ToastHelper.getInstance().showToast(R.string.EXIT_VIDEO_BAKBUTTON);
			}
			else
			{
				mainHandler.sendEmptyMessage(3);
			}
		}
		else if(BmaManager.getInstance().kidsbutton == null || BmaManager.getInstance().is_BackPress())
		{
			// Nothing left to close: press twice within 2 s to leave the app.
			if(backPressCount == 0)
			{
				backPressCount++;
				resetHandler.sendEmptyMessageDelayed(0, 2000);
				ToastHelper.getInstance().showToast(R.string.EXIT_VIDEO_BAKBUTTON);
			}
			else
			{
				finish();
			}
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// The cocos2d director follows the activity's lifecycle, paused in onPause and resumed
		// here.
		CCDirector.sharedDirector().onResume();
		hideSystemUi();
		
		BmaManager manager = BmaManager.getInstance();
		// While a video is open, the music and the page stay paused, because playMovies paused
		// them.
		if(manager.currentPage == null || videoView != null)
		{
			return;
		}
		if(SoundManager.getInstance().readBgmPreference())
		{
			SoundManager.getInstance().resumeBgm();
		}
		manager.currentPage.resume();
		// BMA_II hid the notices.
		manager.Is_NotiPopup(true);
		// Back from a bundle: BMA_II asked for the main view again.
		if(!SceneResourceManager.isLoaded)
		{
			SceneResourceManager.isLoaded = true;
			// Resetting the flag first makes later resumes skip reloading the main view.
			manager.GO_View(BmaManager.CONTAINER_LOAD_TYPE);
		}
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		CCDirector.sharedDirector().onPause();
		SoundManager.getInstance().pauseBgm();
		// With a video open, the page was already paused by playMovies, so it is not paused again
		// here.
		if(BmaManager.getInstance().currentPage != null && videoView == null)
		{
			BmaManager.getInstance().currentPage.pause();
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Drops pending posts such as the delayed ContainerStartTask, so none of them runs on a
		// destroyed activity.
		mainHandler.removeCallbacksAndMessages(null);
		BmaManager.purgeBmaManager();
		SoundManager.getInstance().stopBgm();
		// Cleared last, so code reading the container through AppState sees null once the activity
		// is gone.
		AppState.getInstance().container = null;
	}
}
