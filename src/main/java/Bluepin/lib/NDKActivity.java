/*
 * Hosts the app's Cocos2d-x activity and exposes static entry points that connect the native
 * "bluepin" library to Android features: sound and recording, camera, the S Pen view, storage
 * paths, dialogs, network state, wake locks and screen orientation. The static helpers share one
 * set of static fields (glview, pathinfo, camera, soundManager, pref, handler) and reach the
 * running activity through BSC_Activity, so they require onCreate to have run and BSC_Activity to
 * be set. Most helpers do no work themselves: they post a message code to a Handler or queue a
 * Runnable with runOnUiThread, so the work runs on that handler's or the UI thread. The sound
 * wrappers swallow every exception, so a failure or a missing sound manager becomes a no-op or a
 * default result. The *Impl methods return empty defaults here, and a subclass can override them.
 */
package Bluepin.lib;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.selvitec.lib.Cocos2dxActivity;

public class NDKActivity extends Cocos2dxActivity {
	private static NDKGlview glview = null;
	/**
	 * Created on first use by getNDKPathinfo, or in onCreate, so the path helpers work even before
	 * the activity exists.
	 */
	private static NDKPathinfo pathinfo = null;
	/**
	 * Set only through setSoundManager and null until then; most wrappers below catch the
	 * resulting NullPointerException.
	 */
	private static HSSoundManager soundManager = null;
	public String CurrentPagePath;
	/**
	 * Registered in onCreate against the accelerometer-rotation system setting and unregistered in
	 * onDestroy.
	 */
	private ContentObserver settingsObserver = new ActivityOrientationObserver(this, new Handler());
	public static boolean IsNeedStartPreview = false;
	public static SpenView mSpenView = null;
	public static FrameLayout MainFrame = null;
	public static int 		  UPDATERETURNCODE = -1;
	/**
	 * Created in onCreate; until then CallFinish does nothing.
	 */
	static Handler				handler	= null;
	public static Thread updateThread = null;
	/**
	 * Time of the last accepted custom button callback, used by customButtonCB for a 100 ms
	 * debounce; reset to 0 in onCreate.
	 */
	public static long 			  ChangeTime = 0;
	public static NDKActivity	  BSC_Activity = null;
	/**
	 * Storage location codes compared against NDKPathinfo.getSdcardLocation().
	 */
	public final static int	INNERCARD = 0;
	public final static int	EXCARD = 1;
	/**
	 * resizeViewer runs APP_PAUSE_STATE and APP_RESUME_STATE on a LayoutWaitThread and posts any
	 * other code straight to BMA5Load_Handler.
	 */
	public static final int  APP_PAUSE_STATE = 0x00002710;
	public static final int	 APP_RESUME_STATE = 0x00002711;
	public static final int	 APP_FOCUS_STATE = 0x00002712;
	public static final int  APP_PLAY_STATE = 0x00002713;
	public static int		 Prev_Page_Type;
	public static int		 EXCARDSTATE;
	public static int		keypadIndex = -1;
	/**
	 * Read by SetDownloadWatchThread to decide whether a paused app should keep a watch thread
	 * running or pause the GL view.
	 */
	public static boolean	isPause = false;
	private static NDKCamera camera = null;
	public static boolean isupdateCom = false;
	public static boolean WatchThreadAlive = false;
	public static Thread PauseWatchThread = null;
	public static boolean isSpenSaveMode = false;
	public static boolean is_insert = false;
	public static boolean Viewer_State = false;
	public static String  OgPath, NationName;
	public static String  version;
	public static int	  versioncode;
	public static String  manufacture;
	/**
	 * Opened in onCreate with the package name; ShowDialog writes the NATIONCODE key that onCreate
	 * reads back into NationName.
	 */
	public static SharedPreferences pref = null;
	public static boolean isExSdcardMessageView = false;
	/**
	 * Set true in onCreate and after each onpageEnd; onpageEnd saves the S Pen image only while
	 * this is false.
	 */
	public	boolean						is_first_access;
	/**
	 * Created in onCreate and handed to the GL thread through SetBluepinKeyTask.
	 */
	static AES bluepinKey = null;

	public static void CallFinish()
	{
		// The closing status is set before the message is posted, so the handler already sees
		// BMA_VIEWER_CLOSING when it runs.
		if (handler != null)
		{
			NDKVarDefine.CUR_DISPLAY_STATUS = NDKVarDefine.BMA_VIEWER_CLOSING;
			handler.sendEmptyMessage(0);
		}
	}
	public static String ChangeCachePath(){
		// Delegates with the shared preferences and the activity as context.
		return getNDKPathinfo().ChangeCachePath(pref,BSC_Activity);
		
	}

	public static int GetScreenOrientation()
	{
		// Returns 0 when no activity is set.
		if(BSC_Activity!=null)			
			return BSC_Activity.getRequestedOrientation();
		else
			return 0;
	}
	
	public static void PauseRecordSound(String path) {
		// Unlike the other sound wrappers, this one is not wrapped in try, so getSoundManager()
		// must already be non-null.
		if(getSoundManager().audiorecordManager != null){
			getSoundManager().audiorecordManager.SendRcMessage(AudioRecord.Pause_Sound, path);
		}
	}
	public static void PlayRecordSound(String path) {

		if(getSoundManager().audiorecordManager != null){
			getSoundManager().audiorecordManager.SendRcMessage(AudioRecord.Play_Sound, path);
		}

	}
	
	public static void Purchase(String sSKU,String param2, String param3){
		// Forwards to PurchaseImpl, which does nothing here.
		BSC_Activity.PurchaseImpl(sSKU,param2,param3);		
	}
	public void PurchaseImpl(String sSKU, String param2, String param3) {
	}
	public static void RecordSound(String path) {

		if(getSoundManager().audiorecordManager != null){
			getSoundManager().audiorecordManager.SendRcMessage(AudioRecord.Start_Record, path);
		}

	}
	public static void Send_Mail(String FilePath,String UUID,String Email,String Subject){
		// Packs the four values under fixed keys and posts them to mail_handler, so the caller's
		// thread does no mail work.
		Bundle		BB = new Bundle();
		Message MM = new Message();
		BB.putString("FILEPATH", FilePath);
		BB.putString("UUID", UUID);
		BB.putString("EMAIL", Email);
		BB.putString("SUBJECT", Subject);
		MM.setData(BB);
		NDKActivityHandler.mail_handler.sendMessage(MM);
	}
	public static void SetDownloadWatchThread(boolean flag){
		// With flag true, a new WatchThread starts only while DownloadCount is non-zero and the
		// app is paused; in every other case WatchThreadAlive ends false. With flag false, the GL
		// view is paused once the count has dropped to zero during a pause.
		WatchThreadAlive = flag;
		if(flag){
			if(PauseWatchThread!=null && PauseWatchThread.isAlive())
				WatchThreadAlive = false;
			if(WakeLockManager.getinsnace().DownloadCount != 0 &&  isPause == true){
				PauseWatchThread = new WatchThread();
				PauseWatchThread.start();
			}else
				WatchThreadAlive = false;		
			
		}else{
			if(WakeLockManager.getinsnace().DownloadCount == 0 && isPause == true){
				Log.i("","!!!!!!!!!!!!!!!!!!!! WATCHTHREAD STOP");
				getNDKGlview().getGLview().SetPause();
				
			}
			
		}
	}
	static {
		// Loads the native library once, when the class is initialized, so it is present before
		// onCreate runs.
		System.loadLibrary("bluepin");
	}
	
	public void CreateNoMedia(Context actContext) {

		// Works only when storage is on the external card and its path is known.
		if (getNDKPathinfo().getSdcardLocation() == EXCARD)
		{
			String NoMediaFolder = getNDKPathinfo().getExsdcard();
			if (NoMediaFolder != null)
			{
				File ff = new File(NoMediaFolder);
				if (!ff.exists())
					ff.mkdirs();
				// A .nomedia file makes the media scanner skip this folder; the broadcast is sent
				// only when the file is newly created, so the card is rescanned with it in place.
				// Any failure is silently ignored.
				NoMediaFolder += "/.nomedia";
				File f = new File(NoMediaFolder);
				if (!f.exists())
				{
					try {
							f.createNewFile();
							sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"+NDKPathinfo.getMicroSDCardDirectory(actContext))));
					} catch (Exception ex) {
						//Can't create nomedia
					}
				}	
			}
		}
	}
	public static void cutimageandsavedfile(String path, String rect, String aysnc_key) {
		try {
			ArrayList<Integer> cuttingbox = new ArrayList<Integer>();
			// rect holds four slash-separated integers passed in order to CutBitmapfromPath, e.g.
			// "10/20/300/200" gives [10, 20, 300, 200]; fewer fields throw and end in the failure
			// toast.
			String[] rectvector = rect.split("/");
			cuttingbox.add(Integer.parseInt(rectvector[0]));
			cuttingbox.add(Integer.parseInt(rectvector[1]));
			cuttingbox.add(Integer.parseInt(rectvector[2]));
			cuttingbox.add(Integer.parseInt(rectvector[3]));
			String FilePath = aysnc_key;
			// An empty aysnc_key means no target path was given, so a timestamp-named PNG under
			// DCIM/photosavefolderpath is used instead.
			if (FilePath.length() == 0) {
				String folder_path = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/DCIM/" + FileWriteRead.photosavefolderpath;
				File ff = new File(folder_path);
				if (!ff.exists()) {
					ff.mkdirs();
				}
				Date now = new Date();
				String filename = new SimpleDateFormat("yyyyMMdd_hhmmss", Locale.getDefault()).format(now);
				FilePath = folder_path+"/"+filename+".png";
				int i =0;
				// Adds a counter until the name is unused: if name.png exists it tries name_0.png,
				// then name_1.png, and so on.
				for(;;){
					File f = new  File(FilePath);
					if(f.exists()){
						folder_path = Environment.getExternalStorageDirectory()
								.getAbsolutePath() + "/DCIM/" + FileWriteRead.photosavefolderpath;
						FilePath = folder_path+"/"+filename+"_"+i+".png";
						i++;
					}else{
						break;
					}
				}
			}
			// The bitmap is recycled right after saving, but the null test still drives the toast
			// choice below.
			Bitmap outputbitmap = BmaBitmap.CutBitmapfromPath(path, cuttingbox);
			if (outputbitmap != null) {
				BmaBitmap.SaveBitmapBit_OnFile(FilePath, outputbitmap);
				outputbitmap.recycle();
			}
			ShowDialog(outputbitmap != null ? "Photo_saved" : "cantsavepictur",NDKVarDefine.BUTTON_TYPE_TOAST,NDKVarDefine.NORETURNMSGTAG);
		} catch (Exception e) {
			ShowDialog("cantsavepictur",NDKVarDefine.BUTTON_TYPE_TOAST,NDKVarDefine.NORETURNMSGTAG);
		}catch (OutOfMemoryError e){
			ShowDialog("cantsavepictur",NDKVarDefine.BUTTON_TYPE_TOAST,NDKVarDefine.NORETURNMSGTAG);
		}
		System.gc();

	}
	public  static void disablespen(){
		if (mSpenView != null) {
			mSpenView.disablespen();
		}
		// Code 1 is the same camera message that onpageEnd and Set_mCanvasLayoutParam send; camera
		// must have been created in onCreate.
		getNDKCamera().getCameraHandler().sendEmptyMessage(1);
	}
	public static String getCacheReasource() {
		return getNDKPathinfo().getCachePath();
	}
	public static String getExcardExist(){
		String path = getNDKPathinfo().getExsdcard(); 
		// Returns "" instead of null so callers can test the length.
		if(path==null) path="";
		return path;
	}
	/**
	 * Looks up a string resource named by the key, e.g. "Photo_saved" becomes that resource's
	 * text. The key itself is returned when no such resource exists (id 0), when the lookup throws
	 * or when no activity is set.
	 */
	public static String getLocalizedString(String srckey) {
		if (BSC_Activity != null) {
			try {
				int res = 0;
				String localizedKey =srckey;
				res = BSC_Activity.getResources().getIdentifier(localizedKey,
						"string", BSC_Activity.getPackageName());
				if (res != 0) {
					localizedKey = BSC_Activity.getResources().getString(res);
				} else
					localizedKey = srckey;
				return localizedKey;			
			} catch (Exception e1) {
				return srckey;
			}
		}
		return srckey;
	}

	public static String getMicroSDCardDirectory(Context c) {
		if(getNDKPathinfo() == null ){
			Log.e("","******** pathinfo is null ********");
		}
		return NDKPathinfo.getMicroSDCardDirectory(c);
	}
	public static NDKCamera getNDKCamera() {
		return camera;
	}
	public static NDKGlview getNDKGlview() {
		return glview;
	}
	public static NDKPathinfo getNDKPathinfo() {
		// Created lazily here as well as in onCreate.
		if(pathinfo == null)
			pathinfo = new NDKPathinfo();
		return pathinfo;
	}
	public static String getNation() {
		// Gives Locale.toString() form, such as "en_US".
		return BSC_Activity.getResources().getConfiguration().locale.toString();
	}
	public String getNationalCodeImpl(){
		return "";
	}
	public static String getNationalCode() {
		return BSC_Activity.getNationalCodeImpl();
	}
	public AES getBluepinKey(){
		return bluepinKey;
	}
	public static String getOgCacheReasource() {
		return getNDKPathinfo().getOgPath();
	}
	
	public static int getPlayTimeForSound(String path) {
		// Returns 0 when the sound manager is missing or fails.
		int result = 0;
		try {
			result = getSoundManager().getPlayTimeForSound(path);
		} catch (Exception e) {
			return result;
		}
		return result;
	}
	
	public static int getSdcardLocation() {
		return getNDKPathinfo().getSdcardLocation();
	}
	
	public static HSSoundManager getSoundManager() {
		return soundManager;
	}
	public void setSoundManager(HSSoundManager sm) {
		 soundManager = sm;
	}
	public static boolean getSupportSpen() {
		// manufacture is upper-cased in onCreate, which is why it is compared with "SAMSUNG";
		// calling this before onCreate throws.
		return (FileWriteRead.Use_Spen_On_SamsungDisplay
				&& (manufacture.equals("SAMSUNG"))) ;
	}
	public static int getSurfaceRotation(){
		if(BSC_Activity!=null){
			// The result is a Surface.ROTATION_* value; the 0 fallback equals ROTATION_0.
			return ((WindowManager)BSC_Activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
		}
		else
			return 0;
	}
	public String get_UuidImpl() {
		
		return "";
	} 
	
	public static String get_Uuid() {
		return BSC_Activity.get_UuidImpl();
	}
	
	
	
	public static int get_excardState() {
		// Returns EXCARD when storage is on the inner card; otherwise whatever EXCARDSTATE last
		// held, which onCreate sets to EXCARD.
		if (getNDKPathinfo().getSdcardLocation() == INNERCARD)
			EXCARDSTATE = EXCARD;
		return EXCARDSTATE;
	}
	public static boolean get_networkstate() {
		boolean isnetwork = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) BSC_Activity.getApplicationContext()
			.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No connectivity service or no active network counts as offline; a network that is still
		// connecting counts as online.
		if (null == connectivityManager) {
			isnetwork = false;
		}
		else
		{
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if (null == networkInfo)
				isnetwork = false;
			else
				isnetwork = networkInfo.isConnectedOrConnecting();
		}
		return isnetwork;
	}
	public static String get_networktype() {
		String networktype = "unknown";
		ConnectivityManager connectivityManager = (ConnectivityManager) BSC_Activity.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (null == connectivityManager) {
			networktype = "unknown";
		}
		else
		{
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			
			if (null == networkInfo)
				networktype = "unknown";
			else
			{
				// For mobile data the subtype name is used, e.g. "LTE"; any other network reports
				// its type name, e.g. "WIFI"; with no network the result is "unknown".
				if (networkInfo.getTypeName().toUpperCase().equals("MOBILE"))
					networktype = networkInfo.getSubtypeName().toUpperCase();
				else
					networktype = networkInfo.getTypeName().toUpperCase();
			}
		}

		return networktype;
	}
	public static int getdisplayMode() {
		return NDKVarDefine.CUR_DISPLAY_STATUS;
	}
		
	/**
	 * @brief specific manufacture of device for external function
	 * @return device manufacturer in upper case
	 */
	public static String getmanufacture() {
		return manufacture;
	}
	public static int getmarketcode(){
		return BSC_Activity.getmarketcodeImpl();
	}
	public int getmarketcodeImpl(){
		return 0;
	}
	public static String getpackagename() {
		ApplicationInfo ai = BSC_Activity.getApplicationInfo();
		return ai.packageName;
	}
	public static void getpicture() {
		getNDKCamera().getPictureHandler().sendEmptyMessage(0);
	}
	public static long getremainsize(){
		// Measures the external card when it is selected and found, otherwise primary external
		// storage.
		String path="";
		if (getNDKPathinfo().getSdcardLocation() == EXCARD)
			path = NDKPathinfo.getMicroSDCardDirectory(BSC_Activity);
		if(path == null || path.length() == 0){
				path = Environment.getExternalStorageDirectory().getPath();
		}
		StatFs stat;
		try{
			stat = new StatFs(path);
		}catch(Exception e){
			path = Environment.getExternalStorageDirectory().getPath();
			stat = new StatFs(path);
		}
				long availableBlocks = (long)stat.getFreeBlocks(); 
				// The block count is widened to long before multiplying so large volumes don't
				// overflow int; e.g. 1,000 free blocks of 4096 bytes give 4,096,000 bytes,
				// returned as 4000 KB.
				long availableSize = availableBlocks * stat.getBlockSize(); 
				Log.i("","!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!"+availableSize/1024);
		
		return availableSize/1024;
	}
	public static int getversion() {
		String v = "";
		// Drops every dot and parses the rest, e.g. "1.2.3" becomes 123; version is set from the
		// package info in onCreate.
		for (int i = 0; i < version.length(); i++)
		{
			if (version.charAt(i) != '.')
				v += version.charAt(i);
		}

		return Integer.parseInt(v);
	}
	public static int getversioncode() {
		return versioncode;
	}
	public static void insertextrasdcard() {
	}
	
	public static int loadEffect(String path) {
		 // Returns -1 when the sound manager is missing or fails.
		 int result = -1;
		try {
			result = getSoundManager().loadEffect(path);			
		} catch (Exception e) {
			return result;
		}
		return result;
	}
	public static void loadSplashImage() {
		// Sets the splash status before posting message 2; removeSplashImage posts message 3.
		NDKVarDefine.CUR_DISPLAY_STATUS = NDKVarDefine.BSC_SPLASH;
		NDKActivityHandler.BMA5Load_Handler.sendEmptyMessage(2);
	}
	public static void locksleep() {
		if(WakeLockManager.getinsnace()!=null)
			WakeLockManager.getinsnace().sendMessage(WakeLockManager.KEEP_SCREEN_ON);
	}
	public static void locksleepfordownload() {
		if(WakeLockManager.getinsnace()!=null)
			WakeLockManager.getinsnace().sendMessage(WakeLockManager.KEEP_SCREEN_ON_FOR_DOWNLOAD);
	}
	public static void makePiece(String srcImage, String dstImage, String dstPath) {
		PieceMaker.instance.makePiece(srcImage, dstImage, dstPath);
	}
	
	public static void nextPage() {
		// Clears the exit flag before stopping the page; ReadPageInfo.pageStop pairs with
		// pageStart in startPage.
		FileWriteRead.isexit = false;
		try {
			getSoundManager().nextPage();
		} catch (Exception e) {
		}
		ReadPageInfo.getInstanse().pageStop();
	}
	public static void onEnter() {
		try {
			getSoundManager().onEnter();
		} catch (Exception e) {
		}
	}
	/**
	 * The video view and the sound manager each run in their own try, so a failure in one doesn't
	 * skip the other. The interaction status set at the end is what AudioFocusGain and
	 * AudioFocusLost check before touching the GL view.
	 */
	public static void onEnterTransitionDidFinish() {
		try {
			if (getSoundManager().videoview_ != null) {
				getSoundManager().videoview_
						.onEnterTransitionDidFinish();
			}
		} catch (Exception e) {
		}
		try {
			getSoundManager().onEnterTransitionDidFinish();
		} catch (Exception e) {
		}
		setdisplayMode(NDKVarDefine.INTERACTION_DISPLAY);
	}

	public static void onvibrator(int milliseconds) {
		Vibrator vib = (Vibrator) BSC_Activity.getSystemService(Context.VIBRATOR_SERVICE);
		vib.vibrate(milliseconds);
	}
	public static void openWeburlLink(final String link) {
		// URL opening runs on the UI thread through UrlOpenTask.
		BSC_Activity.runOnUiThread(new UrlOpenTask(link));

	}
	public static void pauseBackgroundMusicForPath()
	{
		BSC_Activity.runOnUiThread(new PauseBackgroundMusicForPathTask());
	}

	/**
	 * The input is split on the preview's separator (String.split treats it as a regex) into video
	 * path, save path, a slash-separated filter index list and an optional exclusion list. E.g.
	 * fields "v.mp4", "out.png", "1/3", "2" give filters [1, 3] and exclusions [2]. At least three
	 * fields are needed.
	 */
	public static void photosavebyrect(String string) {

		String[] mystringvect = string.split(getNDKCamera().getPreView().separator);
		String video_path = mystringvect[0];
		String asyncpath = mystringvect[1];
		String filtrating_list = mystringvect[2];
		ArrayList<Integer> filteringlistindex = new ArrayList<Integer>();
		if (filtrating_list.length() > 0) {
			String[] filterstemplist = filtrating_list.split("/");
			for (int i = 0; i < filterstemplist.length; i++) {
				filteringlistindex.add(Integer.parseInt(filterstemplist[i]));
			}
		}
		ArrayList<Integer> excluding_objectindex_vect = new ArrayList<Integer>();
		if (mystringvect.length > 3) {
			String excluding_objectindex_list = mystringvect[3];
			if (excluding_objectindex_list.length() > 0) {
				String[] excluding_objectindex_templist = excluding_objectindex_list
						.split("/");
				for (int i = 0; i < excluding_objectindex_templist.length; i++) {
					excluding_objectindex_vect
							.add(Integer
									.parseInt(excluding_objectindex_templist[i]));
				}
			}
		}
		getNDKCamera().getPreView().composeAndSave(video_path, asyncpath, filteringlistindex,
				excluding_objectindex_vect);
	}
	public static void playBGM(String musicfile, boolean playmode, int delaytime) {
		try {
			getSoundManager().playBGM(musicfile, playmode, delaytime);
		} catch (Exception e) {
		}
	}
	
	public static void playBackgroundMusic(String src)
	{
		BSC_Activity.runOnUiThread(new BgmPlayTask(src));
	}
		
	public static void playBackgroundMusicForPath(String src)
	{
		BSC_Activity.runOnUiThread(new PlayBackgroundMusicTask(src));
	}
	public static void playEffect(String path){
		try {
			getSoundManager().playEffect(path);
		} catch (Exception e) {
		}
	}
	public static void playNpauseOfVideo(boolean flag){
		try {
			getSoundManager().playNpauseOfVideo(flag);
		} catch (Exception e) {
		}
	}
	public static void playSingleSound(String file) {
		try {
			getSoundManager().playSingleSound(file);
		} catch (Exception e) {
		}
	}
	public static void playSound(String music, int id, boolean isloop) {
		try {
			getSoundManager().playSound(music, id, isloop);
		} catch (Exception e) {}
	}
	public static void playVideo(String videofile, float offsetX,
			float offsetY, float width, float height, int direction,
			boolean isloop, int pagenum) {
		try {
			
			getSoundManager().playVideo(videofile, offsetX, offsetY, width, height,
					direction, isloop, pagenum);
		} catch (Exception e) {
		}
	}
	
	public static void recapture() {
		getNDKCamera().getCameraHandler().sendEmptyMessage(0);
	}
	public static void removeAllMedia() {
		// Order matters: the viewer is ended first, then onpageEnd saves or hides the S Pen view
		// and resets the camera, and background music stops last.
		NDKVarDefine.CUR_DISPLAY_STATUS = NDKVarDefine.BSC_DISPLAY;
		try {
			
			getSoundManager().endViewer();
		} catch (Exception e) {
		}		
		BSC_Activity.onpageEnd();
		try {
			
			getSoundManager().stopBackgroundMusic();
		} catch (Exception e) {
		}
	}
	public static void removeSplashImage() {
		NDKActivityHandler.BMA5Load_Handler.sendEmptyMessage(3);
	}
	public static void resizeViewer(int direction){
		// Pause and resume are handed to a separate thread; every other code goes straight to the
		// load handler.
		if(direction == APP_PAUSE_STATE || direction == APP_RESUME_STATE){
			LayoutWaitThread layoutwaitthread = new LayoutWaitThread(direction);
			layoutwaitthread.start();
		}else{
			NDKActivityHandler.BMA5Load_Handler.sendEmptyMessage(direction);
		}
	}
	public static void resumeBackgroundMusicForPath()
	{
		BSC_Activity.runOnUiThread(new ResumeBackgroundMusicForPathTask());
	}

	
	/**
	 * Not guarded: the sound manager must exist. The GL view resumes only in interaction mode.
	 */
	public void AudioFocusGain()
	{
		getSoundManager().resume();
		if(NDKVarDefine.CUR_DISPLAY_STATUS == NDKVarDefine.INTERACTION_DISPLAY)
			getNDKGlview().getGLview().onResume();

	}

	public void AudioFocusLost()
	{
		// An active recording is first reported to native code as finished under RECORDER_KEY,
		// then playback is paused.
		if(getSoundManager().audiorecordManager != null && getSoundManager().audiorecordManager.Current_Path.length() > 0)
		{
			NativeMethod.audioPlayerDidFinishPlaying(AudioRecord.RECORDER_KEY);
		}
		getSoundManager().pause();
		if(NDKVarDefine.CUR_DISPLAY_STATUS == NDKVarDefine.INTERACTION_DISPLAY)
			getNDKGlview().getGLview().onPause();
	}
	public static void seekVideo(float time) {
		try {
			
			getSoundManager().seekVideo(time);
		} catch (Exception e) {
		}
	}
	
	public static void setActivityResult(String key) {

		String msg_temp = "";
		int res = 0;
		res = BSC_Activity.getResources().getIdentifier(key,
				"string", BSC_Activity.getPackageName());
		// getIdentifier returns 0 when no resource exists, so the key is shown with underscores as
		// spaces, e.g. "file_not_found" becomes "file not found". ShowDialog then finds no
		// resource for that text and shows it as is. A known key is passed unchanged and localized
		// by ShowDialog.
		if (res <= 0)
		{
			msg_temp = key.replace("_", " ");
			ShowDialog(msg_temp,NDKVarDefine.BUTTON_TYPE_TOAST,NDKVarDefine.NORETURNMSGTAG);
		}
		else
		{
			msg_temp = key;
			ShowDialog(msg_temp,NDKVarDefine.BUTTON_TYPE_TOAST,NDKVarDefine.NORETURNMSGTAG);
		}
	}
	
	public static void setCameraOrientation(){
		// Checks each link in the chain, so this is a no-op while no preview camera is open.
		if(BSC_Activity!=null && getNDKCamera().getPreView()!=null && getNDKCamera().getPreView().camera!=null)
			getNDKCamera().getPreView().camera.setDisplayOrientation(NDKCamera.setCameraOrientation());
	}
	public static void setdisplayMode(int ippmode) {
		NDKVarDefine.CUR_DISPLAY_STATUS = ippmode;
	}
	public static void setSdcardLocation(int location) {
		getNDKPathinfo().setSdcardLocation(location);
	}
	public static void setVolumeBackgroundMusic(float pan, String path)
	{
		BSC_Activity.runOnUiThread(new SetVolumeTask(pan,path));
	}
	
	public static void Set_ViewerMode(boolean type){
		Viewer_State = type;
	}
	public static void set_spen_color(int r,int g,int b){
		try{
			mSpenView.set_pen_color(r, g, b);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Undo and redo map to spen_setting codes 3 and 4; other states are ignored, and exceptions,
	 * including a null mSpenView, are only printed.
	 */
	public static void set_spen_state(int state){
		Log.e("BMA","set_spen_state : " +state);
		try{
			switch(state){
				case NDKVarDefine.SPEN_STATE_PEN_SETTING:
					mSpenView.toggle_Pen_Setting();
					break;
				case NDKVarDefine.SPEN_STATE_ERASER_SETTING:
					mSpenView.toggle_eraser_Setting();
					break;
				case NDKVarDefine.SPEN_STATE_UNDO:
					mSpenView.spen_setting(3);
					break;
				case NDKVarDefine.SPEN_STATE_REDO:
					mSpenView.spen_setting(4);
					break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static void clearspen(){
		if (mSpenView != null) {					
			// Runs only when native code reports page type 11 and the S Pen is supported; the
			// clearing itself runs on the UI thread.
			if(NativeMethod.getCurrentPageType()==11 && getSupportSpen())
				BSC_Activity.runOnUiThread(new ClearSpenViewTask());
			
		}
	}

	public static void Set_mCanvasLayoutParam(int x,int y,int w,int h)
	{
		try{
			if ((mSpenView != null)&&getSupportSpen()) {
				// The bounds go into SpenView's static fields, which are written only when a
				// supported view exists.
				SpenView.spen_x=x;
				SpenView.spen_y=y;
				SpenView.spen_w=w;
				SpenView.spen_h=h;
			}
			if(NativeMethod.getCurrentPageType()==14){				
				getNDKCamera().getCameraHandler().sendEmptyMessage(1);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static void showMessageBox(String msg) {
		ShowDialog(msg,NDKVarDefine.BUTTON_TYPE_YES,0);
	}
	public static void startPage(int room_id, int page_type)
	{
		// The splash is removed on the UI thread before the sound and page-info start for the new
		// page.
		BSC_Activity.runOnUiThread(new RemoveSplashTask());
		try{
			getSoundManager().startPage(room_id, page_type);
		} catch (Exception e) {
		}
		ReadPageInfo.getInstanse().pageStart(room_id, page_type);
	}

	public static void startpreview() {
		getNDKCamera().getCameraHandler().sendEmptyMessage(3);
	}
	public static void stopAllBGM() {
		try {
			
			getSoundManager().stopAllBGM();
		} catch (Exception e) {
		}
	}
	public static void stopAllSound() {
		try {
			
			getSoundManager().stopAllSound(0);
		} catch (Exception e) {
		}
	}
	public static void stopBackgroundMusic()
	{
		BSC_Activity.runOnUiThread(new StopBackgroundMusicTask());
	}
		
	
	public static void stopBackgroundMusicForPath()
	{
		BSC_Activity.runOnUiThread(new StopBackgroundMusicForPathTask());
	}
	
	public static boolean containEffect(String effect){
		try {
			return getSoundManager().containEffect(effect);			
		} catch (Exception e) {
		}
		return false;
	}
	
	public static void customButtonCB(String name){
		// elapsedRealtime is monotonic, so calls within 100 ms of the last accepted one are
		// dropped. soundManager is read directly here, outside the try, so it must be set.
		if(SystemClock.elapsedRealtime() - ChangeTime >= 100){
			ChangeTime = SystemClock.elapsedRealtime();
			if(soundManager.customButtonList.containsKey(name)){
				try {
					// Calls a public no-argument method named after the key on the registered
					// object, e.g. key "onHome" invokes that object's onHome(); any reflection
					// failure is swallowed.
					soundManager.customButtonList.get(name).getClass().getMethod(name).invoke(soundManager.customButtonList.get(name));			
				} catch (Exception e) {
				}
			}
		}
	}
	public static void stopSingleSound() {
		try {
			getSoundManager().stopSingleSound();
		} catch (Exception e) {
		}
	}
	public static void stopSoundWithKey(int key) {
		try {
			getSoundManager().stopSoundWithKey(key);
		} catch (Exception e) {
		}
		
	}
	
	public static void toggleprogress(int index) {
		BSC_Activity.toggleprogressImpl(index);
	}
	public  void toggleprogressImpl(int index) {
	
	}
	public static void unlocksleep() {		
		if(WakeLockManager.getinsnace()!=null)
			WakeLockManager.getinsnace().sendMessage(WakeLockManager.KEEP_SCREEN_OFF);
	}
	public static void unlocksleepfordownload() {
		if(WakeLockManager.getinsnace()!=null)
			WakeLockManager.getinsnace().sendMessage(WakeLockManager.KEEP_SCREEN_OFF_FOR_DOWNLOAD);
	}
	
	
	public static void createMenubar(String cntstring, String array) {
		if (InterfaceFrame.getinstance() != null)
		{
			BSC_Activity.runOnUiThread(new CreateMenuTask(array, cntstring));
		}
	}

	public static void createMenuicon(String menuItemImagePath, float x, float y, float width, float height) {
		if (InterfaceFrame.getinstance() != null)
		{
			BSC_Activity.runOnUiThread(new CreateIconTask(menuItemImagePath, x, y, width, height));
		}
	}

	public void setOrientationByGUI() {
		try{
			// With auto-rotate on, either landscape is allowed by the sensor. Otherwise the
			// orientation is locked to match the current rotation: 0 or 90 gives landscape, and
			// 180 or 270 gives reverse landscape.
			if(Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}else{
				Display disp = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
				int rotation = disp.getRotation();
				if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				}
			}
		}catch(Exception e){}
	}
	
	public static void ShowDialog(String message, int dialogtype,int dialog_tag){
		Bundle		BB = new Bundle();
		Message MM = new Message(); 
		String msg = message;		
		BB.putInt("TAG", dialog_tag);
		BB.putInt("BTN_TYPE", dialogtype);   
		// setnation command
		if (message.contains("setlang"))
		{
			String[] temp = message.split("-");
			String national = "";
			if (temp[1].equals("kr"))
			{	national = "Korea";}
			else if (temp[1].equals("us"))
			{	national = "USA";}
			else if (temp[1].equals("uk"))
			{	national = "United Kingdom";}
			NationName = temp[1];
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("NATIONCODE", NationName);
			editor.commit();
			msg = String.format(getLocalizedString("setlang"), national);
		}else{
			msg = message;
			// Any other message is looked up as a resource key and falls back to itself.
			msg = getLocalizedString(msg);
		}
		BB.putString("MSG", msg);		
		MM.setData(BB);
		NDKActivityHandler.dlg_Handler.sendMessage(MM);
	}
	public static void SntpConnect(final int index){
		// Runs on its own thread because Android forbids network I/O on the main thread.
		new Thread(new NtpTimeTask(new SntpClient(),index)).start();
	}
	public static void StopRecord(String path) {
		if(getSoundManager().audiorecordManager != null){
			getSoundManager().audiorecordManager.SendRcMessage(AudioRecord.Stop_Record, path);
		}
	}
	public static void changecamera() {
		getNDKCamera().getCameraHandler().sendEmptyMessage(2);

	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Every configuration change re-applies sensor landscape, replacing the locked orientation
		// that setOrientationByGUI may have chosen.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		
		// set using libs. (UI / Graphics / Resources)
		glview = new NDKGlview();
		if(pathinfo==null)
			pathinfo = new NDKPathinfo();
		camera = new NDKCamera(this);
		IsNeedStartPreview = false;
		ChangeTime = 0;
		NDKActivityHandler.currentBtnType = -1;
		isPause = false;
		isupdateCom = false;
		OgPath = "";
		isExSdcardMessageView = false;
		// Upper-cased once so the later "SAMSUNG" comparisons match.
		manufacture = Build.MANUFACTURER.toUpperCase();
		is_first_access=true;		
		setOrientationByGUI();
		EXCARDSTATE = EXCARD;
		// The preferences must open before initPathInfo and the NationName read, which both use
		// them.
		pref = getSharedPreferences(getPackageName(), MODE_PRIVATE);

		NationName = pref.getString("NATIONCODE", "");
	
		getNDKPathinfo().initPathInfo(getApplicationContext(), pref);
		OgPath = getNDKPathinfo().getOgPath();
		Set_ViewerMode(false);
		FileWriteRead.aesstatus = true;
		
		try {
			PackageInfo i = this.getPackageManager().getPackageInfo(
					getPackageName(), 0);

			// Left unchanged if the package lookup fails, in which case getversion would fail on a
			// null version.
			version = i.versionName;
			versioncode = i.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		// Created only now, so CallFinish posts nothing before this point.
		handler = new BackPressHandler(this);
		// true also reports changes to descendant URIs; the observer reacts to the user toggling
		// auto-rotate.
		getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), true,settingsObserver);
		CreateNoMedia(this);
		bluepinKey = new AES();
		 // The key is passed on through runOnGLThread, so the GL thread receives it in its own
		 // order of work.
		 runOnGLThread(new SetBluepinKeyTask(this));
		// 실행 후 serial 폴더 제거!!!!
		 try {
			 
				// The serial folder path is built from the external cache path by replacing
				// "/cache" with "/serial"; if external storage is unavailable the exception is
				// printed and startup continues.
				FileWriteRead.deleteFolder(getApplicationContext(),new File(getExternalCacheDir().getAbsolutePath().replace("/cache","/serial")));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Mirrors the registration in onCreate.
		if(settingsObserver !=null)
			getContentResolver().unregisterContentObserver(settingsObserver);	
		WakeLockManager.purgeWakeLockManager();
	}

	public void onpageEnd(){
		SpenView.is_Paint_Started=false;
		if (manufacture.equals("SAMSUNG")) {
			if (mSpenView != null) {
				// The S Pen image is saved into the current page's folder only in save mode and
				// only after the first access of this page.
				if(isSpenSaveMode && !is_first_access)
					mSpenView.save_img(NativeMethod.getCurrentPagePath()+"/spen_img.bma");
				// Page type 11 passes 2 to spen_view and other pages pass 0.
				if(NativeMethod.getCurrentPageType()==11)					
					mSpenView.spen_view(2);
				else
					mSpenView.spen_view(0);
			}	
		}
		is_first_access=true;		
		// Resets the camera with the same code 1 as disablespen.
		getNDKCamera().getCameraHandler().sendEmptyMessage(1);
		
	}

}
