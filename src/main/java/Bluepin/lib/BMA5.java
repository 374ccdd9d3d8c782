/*
 * Hosts the viewer as an Android activity that loads the "bluepin" native library, builds a
 * full-screen frame with a splash, resolves which bundle to open from the launching Intent, and
 * attaches the GL view, interface frame, pen view, camera and audio recorder. Page changes come in
 * through override_startPage and override_nextPage, which keep the pen view, its buttons and the
 * camera handler in step with the native page type. Back presses, key events and lifecycle
 * callbacks drive teardown through purgeBluepinActivity and mainHandler. State is shared through
 * static fields on this class, NDKActivity and FileWriteRead, so only one instance is kept: a
 * second onCreate restarts the process.
 */
package Bluepin.lib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.selvitec.lib.Cocos2dxGLSurfaceView;
import org.selvitec.lib.Cocos2dxHelper;

public class BMA5 extends NDKActivity
{

	// handler
	static Handler viewerHandler = null, mainHandler = null;

	// create Activity state
	protected static int activityState = 0;

	// load JNI library
	static {
		// Runs at class load, before any NativeMethod call made by this activity.
		System.loadLibrary("bluepin");
	}

	/**
	 * Makes PATH and an empty .nomedia file inside it so the media scanner skips the folder; a
	 * null PATH does nothing, and the broadcast is sent only when the file is newly created.
	 */
	public static void CreateNoMediaInSDCard(Context context, String PATH) {

		File folder = null;
		String filePath = null;
		File file = null;
		if (PATH != null) {
			folder = new File(PATH);
			if (!folder.exists()) {
				folder.mkdirs();
			}
			filePath = PATH + "/.nomedia";
			file = new File(filePath);
			if (!file.exists()) {
				try {
					file.createNewFile();
					context.sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
									+ PATH)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

	}

	public static void destoryViewer() {

		// The finish work runs on the GL thread so it does not race the renderer.
		BSC_Activity.runOnGLThread(new FinishCallRunnable());
		System.gc();

	}

	public static void finishedCCDirector() {
		FileWriteRead.Log("e","","******* finishedCCDirector");
		// Marks the viewer as exiting before the splash is removed and the handler is told to
		// finish (message 0).
		FileWriteRead.isexit = true;
		
		try{
		if(Splash.getinstance()!=null) {
			Splash.getinstance().removeSplash();
		}
		}

		catch (Exception e) {
		}
		
		mainHandler.sendEmptyMessage(0);
	}

	public void Func_redo() {
		// Does nothing when the pen view was never created, for example on devices without pen
		// support.
		if (mSpenView != null) {
			mSpenView.spen_setting(4);
		}
	}

	public void Func_undo() {
		if (mSpenView != null) {
			mSpenView.spen_setting(3);
		}
	}

	/**
	 * Change AudioFocus: true releases it, false regains it.
	 * 
	 */
	public void changeAudioFocus(boolean focus) {
		if (focus == true)
			AudioFocusLost();
		else
			AudioFocusGain();
	}

	/**
	 * Sets up storage paths and the bundle to open, then builds the viewer windows; activityState
	 * is set to 1 here, so the Intent-driven branch is the one that runs.
	 */
	public void checkCacheDir() {
		Log.e("BMA wrapper", "checkCacheDir");

		activityState = 1;

		switch (activityState) {

		case 0:
			FileWriteRead.assetsTosdcard(getApplicationContext(),
					"Phonics_PQR.bundle");
			FileWriteRead.aesstatus = true;
			NativeMethod.setAppinfo("USEAES", getExternalCacheDir()
					.getAbsolutePath().replace("/cache", "/.file")
					+ "Phonics_PQR.bundle");
			createWindows();
			break;

		case 1:
		case 2:
			FileWriteRead.isexit = false;

			// Assumes the launching Intent carries extras; a null Bundle here throws.
			FileWriteRead.Use_Spen_On_SamsungDisplay = getIntent()
					.getExtras().getBoolean("usespenonsamsungdisplay", false);
			FileWriteRead.photosavefolderpath = getIntent().getExtras()
					.getString("sendtogalleryfolderpath");

			// Null, empty, blank, or any name containing a character from the list below falls
			// back to the default folder name.
			if (FileWriteRead.photosavefolderpath == null) {
				FileWriteRead.photosavefolderpath = "Kids WORLD";
			} else if (FileWriteRead.photosavefolderpath.equals("")) {
				FileWriteRead.photosavefolderpath = "Kids WORLD";
			} else if (FileWriteRead.photosavefolderpath.trim().equals("")) {
				FileWriteRead.photosavefolderpath = "Kids WORLD";
			} else {

				String[] spacialstring = new String[] { "/", "*", "\"", ":",
						"?", "\\", "|", "<", ">" };
				boolean spacialcheck = false;
				for (int z = 0; z < spacialstring.length; z++) {

					if (FileWriteRead.photosavefolderpath
							.contains(spacialstring[z])) {
						spacialcheck = true;
					}
				}
				if (spacialcheck) {
					FileWriteRead.photosavefolderpath = "Kids WORLD";
				}
			}

			// An explicit "bundlename" extra wins; otherwise FileWriteRead picks the path.
			if((getIntent()
					.getStringExtra("bundlename")) != null &&
					(getIntent()
					.getStringExtra("bundlename")).length() > 0) {
				FileWriteRead.BMA_PATH = getIntent().getExtras()
						.getString("bundlename");
			} else {
				FileWriteRead.setBMA_PATH();
			}
			
			// When the external card path is known and the bundle lies on it, the cache is moved
			// to that card so cached data sits on the same storage as the bundle.
			if (getNDKPathinfo().getExsdcard().length() > 0 && FileWriteRead.BMA_PATH
					.contains(getNDKPathinfo().getExsdcard())) {
				Log.e("", "bundle is in the SD card");
				getNDKPathinfo().setSdcardLocation(EXCARD);
				getNDKPathinfo().setCachePath(getNDKPathinfo().getExsdcard()+"/Android/data/"
						+ getPackageName() + "/cache");
				
			} else {
				getNDKPathinfo().setSdcardLocation(INNERCARD);
			}

			// One trailing slash is dropped so the name split below works:
			// "/sdcard/books/Abc.bundle/" becomes "/sdcard/books/Abc.bundle", giving bmaname
			// "Abc.bundle" and bmaparentUrl "/sdcard/books".
			if (FileWriteRead.BMA_PATH.endsWith("/")) {
				FileWriteRead.BMA_PATH = FileWriteRead.BMA_PATH.substring(
						0, FileWriteRead.BMA_PATH.length() - 1);
			}

			String bmaname = FileWriteRead.BMA_PATH
					.substring(
							FileWriteRead.BMA_PATH
									.lastIndexOf("/") + 1,
							FileWriteRead.BMA_PATH.length());
			String bmaparentUrl = FileWriteRead.BMA_PATH
					.substring(
							0,
							FileWriteRead.BMA_PATH
									.length()
									- bmaname.length() - 1);

			FileWriteRead.aesstatus = true;

			NativeMethod.setAppinfo("USEAES", FileWriteRead.BMA_PATH);

			createWindows();
			break;

		default:
			break;
		}
		// The "seek" extra is optional, so a missing Bundle or key is ignored.
		try {
			FileWriteRead.videoseek = getIntent().getExtras().getInt("seek");
		} catch (Exception e) {
		}
	}

	/**
	 * Sizes the GL view to the viewer resolution, centered, then stacks the interface frame at
	 * index 1 (hidden until needed) and, if supported, the pen view on top.
	 */
	public void createWindows() {
		Log.e("BMA wrapper", "createWindows");
		getNDKGlview().setGLview(mGLSurfaceView);

		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(Math.round(GetSizeResolution.getinstance().GetViewerWidth()), Math.round(GetSizeResolution.getinstance().GetViewerHeight()));

		Log.e("BMA wrapper", "viewer size (width :"+GetSizeResolution.getinstance().GetViewerWidth()+", height: "+GetSizeResolution.getinstance().GetViewerHeight()+")");
		Log.e("BMA wrapper", "screen width:"+GetSizeResolution.getinstance().screenWidth+" screen height:"+GetSizeResolution.getinstance().screenHeight);

		flp.gravity = Gravity.CENTER;
		getNDKGlview().getGLview().setLayoutParams(flp);

		try {
			mainFrame.addView(InterfaceFrame.createinstance(getApplicationContext()), 1);

			FileWriteRead.Log("e", "BMA","InterfaceFrame.setVisibility(View.GONE)");	
			InterfaceFrame.getinstance().setVisibility(View.INVISIBLE);

				if (getSupportSpen()) {

					mSpenView = new SpenView(getApplicationContext());
					mainFrame.addView(mSpenView);
				}

			getNDKCamera().set_cameraView();

			getSoundManager().audiorecordManager = new AudioRecord(
					getSoundManager());

			// Reaching this mode is what makes onBackPressed ignore the back key while the viewer
			// runs.
			this.setdisplayMode(NDKVarDefine.BMA_VIEWER_STARTED);

		} catch (Exception e) {
			// On any failure the user sees a toast, the mode returns to splash, and a back press
			// is simulated after 500 ms to leave the viewer.
			e.printStackTrace();
			runOnUiThread(new ViewerErrorToastRunnable(this));
			this.setdisplayMode(NDKVarDefine.BSC_SPLASH);
			new Handler().postDelayed(new BackPressRunnable(this), 500);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back on key-down and D-pad or Enter events are consumed here; back key-up and all other
		// keys go to the superclass.
		boolean result = true;

		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			onBackPressed();
		} else if ((event.getKeyCode() >= KeyEvent.KEYCODE_DPAD_UP && event
				.getKeyCode() <= KeyEvent.KEYCODE_DPAD_CENTER)
				|| (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

			// The D-pad manager is created lazily on the first navigation key.
			if (DpadManager.getinstance() == null)
				DpadManager.createinstance(this);
			DpadManager.getinstance().sendDispatchKeyEvent(event);
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}

	@Override
	public void finish() {

		super.finish();

	}

	@Override
	public void onBackPressed() {

		try {
			// State 1 tears down the viewer; states 0 and 2 need two presses, the first only
			// arming isexit and the second killing the process.
			switch (activityState) {

			case 1:

				// Back is ignored while the viewer is running or a back press is already being
				// handled.
				if (this.getdisplayMode() == NDKVarDefine.BMA_VIEWER_STARTED
						|| this.getdisplayMode() == NDKVarDefine.BMA_VIEWER_BACKKEY_PRESSED)
					break;

				try {
					getSoundManager().endViewer();
				} catch (Exception e) {
				}

				// From splash or closing, only the native window manager is purged; otherwise the
				// native viewer is finished first.
				if (this.getdisplayMode() == NDKVarDefine.BSC_SPLASH
						|| this.getdisplayMode() == NDKVarDefine.BMA_VIEWER_CLOSING)
					NativeMethod.purgeWndManager();
				else
					NativeMethod.finishViewer();

				NDKVarDefine.CUR_DISPLAY_STATUS = NDKVarDefine.BMA_VIEWER_BACKKEY_PRESSED;

				try {
					mainFrame.addView(Splash
							.getinstance(getApplicationContext()));

				} catch (Exception e) {
				}
				// Cocos2d-x and Java-side views are released before BSC_Activity is cleared, and
				// mainHandler finishes up 500 ms later with message 1.
				Cocos2dxHelper.purgeCocos2dx();
				purgeBluepinActivity();
				BSC_Activity = null;

				mainHandler.sendEmptyMessageDelayed(1, 500);
				break;

			case 0:

			case 2:

				if (FileWriteRead.isexit == false) {
					FileWriteRead.isexit = true;
					break;
				} else {

					moveTaskToBack(true);

					purgeBluepinActivity();
					finish();
					android.os.Process.killProcess(android.os.Process.myPid());
					activityState = -1;
					System.gc();
				}
				break;

			default:
				break;
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		Log.e("BMA wrapper", "Create BMA5 activity");

		super.onCreate(savedInstanceState);

		// If an activity instance already exists, native resources are released, a new BMA5 is
		// started with the same bundle path and the process is killed.
		if (BSC_Activity != null) {

			// Only one instance is kept: native resources are freed, a fresh activity is started
			// on the same bundle, and this process is killed.
			NativeMethod.removeAllResource();

			Intent intent = new Intent(this, BMA5.class);
			intent.putExtra("bundlename", FileWriteRead.BMA_PATH);
			startActivity(intent);

			android.os.Process.killProcess(android.os.Process.myPid());

		}

		BSC_Activity = this;

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		GetSizeResolution.getinstance().setDisplay(
				getWindowManager().getDefaultDisplay());
		WakeLockManager.createinsnace(this);
		FileWriteRead.Use_Spen_On_SamsungDisplay = true;

		mainFrame.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		// Published statically so other classes and the sound manager can add views to the same
		// frame.
		NDKActivity.MainFrame = mainFrame;
		setContentView(mainFrame);

		if (getSoundManager() == null) {
			WeakReference< HSSoundManager > sndref =
					  new WeakReference< HSSoundManager >( new BMA5SoundManager(this,getApplicationContext(),NDKActivity.MainFrame));
			HSSoundManager snd = sndref.get();
			setSoundManager(snd);
		}

		try {
			mainFrame.addView(Splash.getinstance(getApplicationContext()));

			ReadPageInfo.ReadPageInfoNull();
		} catch (Exception e) {
			// If the splash cannot be added, the frame's references are unbound and mainFrame is
			// dropped.
			e.printStackTrace();

			if(mainFrame!=null)
			{
				ViewUnbindHelper.unbindReferences(mainFrame);
				mainFrame =null;
			}
		
		}

		// The visited-page list is shared statically, so it is reset for each new activity.
		if (FileWriteRead.ViewPageList == null) {
			FileWriteRead.ViewPageList = new ArrayList<Integer>();
		} else {
			FileWriteRead.ViewPageList.clear();

		}

		checkCacheDir();
		
		WeakReference<BMA5FinishHandler> bmaref = new WeakReference<BMA5FinishHandler>(
				new BMA5FinishHandler(this));

		mainHandler = bmaref.get();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		NativeMethod.removeAllResource();


	}

	@Override
	protected void onPause() {
		if (getSoundManager() != null) {

			if ((getSoundManager().audiorecordManager != null)

			&& (getSoundManager().audiorecordManager != null)

			&& (getSoundManager().audiorecordManager.Current_Path.length() > 0)) {
				// A recording in progress, shown by a non-empty path, is reported to native code
				// as finished before pausing.
				NativeMethod.audioPlayerDidFinishPlaying(AudioRecord.RECORDER_KEY);

			}

		}

		if (getNDKGlview().getGLview() != null) {
			// The GL view and sound are paused before super.onPause, and resumed in the same order
			// in onResume.
			getNDKGlview().getGLview().onPause();
		}

		if (getSoundManager() != null)
			getSoundManager().pause();

		super.onPause();
	}

	@Override
	protected void onResume() {

		if (getNDKGlview().getGLview() != null)
			getNDKGlview().getGLview().onResume();

		if (getSoundManager() != null)
			getSoundManager().resume();
		
		super.onResume();

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

	}

	public void override_nextPage() {
		// Leaving a page stops any recording or playback and clears the recorder path so onPause
		// sees nothing in progress.
		if (getSoundManager().audiorecordManager != null) {
			getSoundManager().audiorecordManager.stop_record();
			getSoundManager().audiorecordManager.stop_sound();
			getSoundManager().audiorecordManager.Current_Path = "";
		}

		NDKActivity.unlocksleep();
		SpenView.is_Paint_Started = false;
		if (getSupportSpen() && mSpenView != null) {
			// is_first_access is cleared in override_startPage and set again below, so the drawing
			// is saved at most once per page visit, and only when the page asked for saving.
			if (isSpenSaveMode == true && is_first_access == false) {
				mSpenView.save_img(NativeMethod.getCurrentPagePath()
						+ "/spen_img.bma");
			}

			// Page type 11 leaves the pen view in mode 2; every other type hides it with mode 0.
			if (NativeMethod.getCurrentPageType() == 11) {
				mSpenView.spen_view(2);
			} else {
				mSpenView.spen_view(0);
			}
		}

		is_first_access = true;

		getNDKCamera().getCameraHandler().sendEmptyMessage(1);

	}

	public void override_startPage(int PreviousPageNumber, int PreviousPageType) {

		int currentPageNumber = NativeMethod.getCurrentPageNumber();
		// Each page number is recorded once, however often it is visited.
		if (!FileWriteRead.ViewPageList.contains(currentPageNumber)) {
			FileWriteRead.ViewPageList.add(currentPageNumber);
		}

		getNDKPathinfo().setCurrentPagePath(NativeMethod.getCurrentPagePath());
		Prev_Page_Type = NativeMethod.getCurrentPageType();
		isSpenSaveMode = NativeMethod.getpaintviewSaveMode();
		is_first_access = false;
		if (getSupportSpen()) {
			// The pen view is shown only on page type 11 once its size is known; a zero width or
			// height hides it instead.
			if (NativeMethod.getCurrentPageType() == 11
					&& SpenView.spen_w != 0 && SpenView.spen_h != 0) {

				if (mSpenView != null) {
					mSpenView.spen_view(1);
				}
				if (NativeMethod.getUseCustomSpen() == 0) {
					// The action strings match the public methods of this class, which is how the
					// buttons call back into it.
					getSoundManager()
							.addButton("spenimg/btn_paint/pen/down.png",
									"spenimg/btn_paint/pen/down.png", 150.f,
									140.f, "toggle_Pen_Setting", this,
									1);

					getSoundManager().addButton(
							"spenimg/btn_paint/remove/up.png",
							"spenimg/btn_paint/remove/up.png", 320.f, 140.f,
							"toggle_eraser_Setting", this,
							2);

					getSoundManager().addButton(
							"spenimg/btn_paint/undo/none.png",
							"spenimg/btn_paint/undo/none.png", 490.f, 140.f,
							"Func_undo", this, 3);
					getSoundManager().addButton(
							"spenimg/btn_paint/redo/none.png",
							"spenimg/btn_paint/redo/none.png", 660.f, 140.f,
							"Func_redo", this, 4);

					getSoundManager().addButton("spenimg/btn_paint/undo/up.png",
							"spenimg/btn_paint/undo/down.png", 0.f, 0.f,
							"Func_undo", this, 100);
					getSoundManager().addButton("spenimg/btn_paint/redo/up.png",
							"spenimg/btn_paint/redo/down.png", 0.f, 0.f,
							"Func_redo", this, 100);

				} else {
					// With custom pen buttons, only the method names are registered against this
					// activity.
					getSoundManager().customButtonList.put(
							"toggle_Pen_Setting", this);
					getSoundManager().customButtonList.put(
							"toggle_eraser_Setting", this);
					getSoundManager().customButtonList.put("Func_undo", this);
					getSoundManager().customButtonList.put("Func_redo", this);
				}
				SpenView.is_Paint_Started = true;
			} else {
				if (mSpenView != null) {
					mSpenView.spen_view(0);
				}
			}
		}

		// Page type 14 sends message 4 to the camera handler; any other type sends message 1.
		if (NativeMethod.getCurrentPageType() == 11
				&& manufacture.equals("SAMSUNG") && mSpenView != null) {
			mSpenView.set_data(NativeMethod.getCurrentPagePath()
					+ "/spen_img.bma");
		}

		if (NativeMethod.getCurrentPageType() == 14) {
			getNDKCamera().getCameraHandler().sendEmptyMessage(4);

		} else {

			getNDKCamera().getCameraHandler().sendEmptyMessage(1);
		}

	}

	public void purgeBluepinActivity() {
		Log.e("BMA Wrapper", "close BMA viewer");
		// Each step has its own try so one failure does not skip the remaining cleanup.
		try {

			if (InterfaceFrame.getinstance() != null) {
				InterfaceFrame.removeView();
			}
		} catch (Exception e) {
		}

		try {
			if (getSoundManager() != null) {
				getSoundManager().audiorecordManager = null;
				getSoundManager().purgeHSSoundManager(MainFrame);
			}
			setSoundManager(null);
		} catch (Exception e) {
		}

		if (DpadManager.getinstance() != null)
			DpadManager.getinstance().stopVisibleTimer();
		try {
			Cocos2dxGLSurfaceView mView = getNDKGlview().getGLview();

			if (mView != null)

				ViewUnbindHelper.unbindReferences(mView);

			getNDKGlview().setGLview(null);
		} catch (Exception e) {
		}

	}

	public void toggle_Pen_Setting() {
		// Unlike Func_undo and Func_redo there is no null check, so a pen view must exist when
		// this is called.
		mSpenView.toggle_Pen_Setting();
	}

	public void toggle_eraser_Setting() {
		mSpenView.toggle_eraser_Setting();
	}

}
