/*
 * A singleton cocos2d GL surface view that sets up the director, builds scenes and swaps them in.
 * It also keeps shared state that other classes set and read: static navigation indices, handlers,
 * and references to popups, listeners and the current page. GO_View posts a LoadRunnable to the UI
 * thread; it lazily creates a LoadHandler whose message loads the main view or the scene at
 * currentSceneIndex, as CONTAINER_LOAD_TYPE decides. getInstance() returns null until
 * getInstance(Context) has built the instance, and purgeBmaManager clears it again. is_BackPress
 * checks open popups in a fixed order to decide whether a back press is consumed.
 */
package LORLEVIO.Manager;

import LORLEVIO.Layer.NotifyLayer;
import LORLEVIO.Layer.SafetyPopupLayer;

import LORLEVIO.Util.AppState;
import LORLEVIO.Util.FileWriteRead;
import LORLEVIO.Util.LoadingDialog;
import LORLEVIO.Util.Logger;
import LORLEVIO.Util.SoundManager;
import LORLEVIO.Util.ViewRecycler;

import LORLEVIO.page.PageLayer;

import app.dispatch.MainController;
import IU.download.Presenter;
import app.notice.NotiManager;
import app.notice.NotiPopupLayer;

import IU.bundle.BundleActionListener;
import IU.bundle.KidsWorldButton;
import IU.bundle.MainOptionLayer;
import IU.bundle.ScrollListener;
import IU.bundle.ShopPopup;

import IU.scene.BasePage;
import IU.scene.ScenePage;
import IU.scene.WifiScenePage;

import scene.Util.SceneResourceManager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCGLSurfaceView;

/*
 *
 * 해당 Class
 * View 관리자  
 */
public class BmaManager extends CCGLSurfaceView {

	/**
	 * LoadContainerView compares only against LOADTY_KEY_MAIN; any other load type loads the scene
	 * at currentSceneIndex.
	 */
	public final static String 	LOADTY_KEY_MAIN            	= "MAIN";
	public final static String 	LOADTY_KEY_MOVIEW      		= "MOVIEW";
	public final static String 	LOADTY_KEY_RESTART      	= "RESTART";
	public final static String 	LOADTY_KEY_INTERANTION 		= "INTERATION";	

	public final static String SEND_MAIN  = "MAIN_INDEX";
	public final static String SEND_SENE  = "SENE_INDEX";
	public final static String SEND_PAGE  = "CURRENTPAGE";
	public final static String SEND_PART  = "PART_INDEX";
	public final static String SEND_ISALLMOVIEW = "ISALLMOVIEW";
	
	/**
	 * Set only by getInstance(Context) and cleared by purgeBmaManager.
	 */
	public  static BmaManager singleton = null;
	public  static FrameLayout frame = null;
	
	/**
	 * purgeBmaManager resets all four indices to 0; LoadContainerView reads currentSceneIndex for
	 * non-MAIN loads.
	 */
	public static int currentMainIndex  = 0;
	public static int currentSceneIndex = 0;
	public static int currentPageIndex	= 0;
	public static int currentPartIndex  = 0;
	public static boolean currentIsmoview = true;
	
	public static boolean ExitAcitivity = false;
	
	/**
	 * Read by LoadHandler each time it handles a message.
	 */
	public static String CONTAINER_LOAD_TYPE = LOADTY_KEY_MAIN;
	
	public Handler startHandler = null;
	/**
	 * Package-private so LoadRunnable can create it lazily. SetCurWnd sends on it, so it must
	 * already exist, which means GO_View must have run.
	 */
	Handler containerHandler = null;
	public Handler webviewHandler = null;
	public Handler OpeningHandler = null;
	public Handler LoaderHandler = null;
	public MainController billing = null;
	public PageLayer pagelayer_ = null;
	/**
	 * Appended only by SetCurWnd when its isAdd flag is set.
	 */
	private ArrayList<Integer> history = new ArrayList<Integer>();
	public ArrayList<CCMenuItemImage> ImageArray  = new ArrayList<CCMenuItemImage>();
	public SoundManager soundManager = null;
	public WebView web = null;
	public VideoView video = null;
	public boolean is_pause = false;
	public boolean is_buy = false;
	public AlertDialog.Builder dialog = null;
	public boolean DEBUG = true;
	public BasePage currentPage = null;
	public ScenePage scurrentPage = null;
	public ShopPopup popup = null;
	public SafetyPopupLayer kidslock = null;
	public Boolean isEventPopupOpen = false;
	public Boolean isWifiWarning = true;
	public Presenter nDownloadlistener = null;
	public BundleActionListener optionlistener = null;
	public MainOptionLayer mainOptionButton = null;
	public ScrollListener SenPositionlistener;
	
	public Intent mLoadIntent = null;
	
	public LoadingDialog loading =null;
	
	public NotiManager notipopAdapter = null;
	
	public KidsWorldButton kidsbutton = null;
	
	public static BmaManager getInstance() {
		return  singleton ;
	}
	
	/**
	 * Only the first call builds the view; later calls ignore ctx and return the existing instance
	 * until purgeBmaManager clears it.
	 */
	public static BmaManager getInstance(Context ctx) {
		if( singleton == null){
			
			singleton = new WeakReference<BmaManager>(new BmaManager(ctx)).get();
		}
		
		return  singleton;
	}

	/**
	 * create and createScene both return a new instance. A garbage collection is requested once
	 * each entry transition finishes.
	 */
	public static class CCScene_ extends CCScene{
		public CCScene_(){
			super();
		}
		public static CCScene_ create() {
			return new CCScene_();
		}
		
		public static CCScene createScene() {
			return create();
		}
		
		@Override
		public void onEnterTransitionDidFinish() {
			super.onEnterTransitionDidFinish();
			System.gc();
		}
	}
	
	boolean surfaceReady = false;
	/**
	 * theApp is set from the AppState container only if it is still unset. The director is then
	 * attached to this view with a 1280x768 design size and a 1/60 s (about 16.7 ms) frame
	 * interval, and the loading dialog is built on theApp.
	 */
	private BmaManager(Context ctx) {
		
		super(ctx);
		if( CCDirector.theApp == null ){
			CCDirector.theApp = AppState.getInstance().container ;
		}
		CCDirector.sharedDirector().attachInView(this);
		CCDirector.sharedDirector().setScreenSize(1280, 768);
		CCDirector.sharedDirector().setLandscape(false);
		CCDirector.sharedDirector().setAnimationInterval(1.0f/60.0f);

		loading= LoadingDialog.create(CCDirector.theApp, "", null);
		
	}
	
	/**
	 * The current page is paused before the swap. Any exception, including one from that pause
	 * call, is logged and the swap is skipped.
	 */
	private void runScene(CCScene firstScene, String symbolicName, float duration){
		
		try{
			
			
			currentPage.pause();
			// The director needs runWithScene for its first scene; once a scene is running, later
			// swaps go through replaceScene.
			if( CCDirector.sharedDirector().getRunningScene() != null ){
				CCDirector.sharedDirector().replaceScene(firstScene);
			}else{
				CCDirector.sharedDirector().runWithScene(firstScene);
			}
			
		}catch( Exception e ){
			
			e.printStackTrace();
			
			Log.d("BmaManager","Transition is Error : " + e.getMessage());
			
		}
	}
	/**
	 * Runs a LoadRunnable on the director's activity UI thread, which leads to LoadContainerView.
	 */
	public void GO_View(String KEY) {
		CCDirector.sharedDirector().getActivity().runOnUiThread(new LoadRunnable(this));
	}
	
	/**
	 * Empties the cache and recycles the shared frame's children. It then drops the singleton so
	 * the next getInstance(Context) builds a new view, resets the indices and ends the director.
	 */
	public static void purgeBmaManager() {
		FileWriteRead.clearBmaCache();
		ViewRecycler.recycleChildren(AppState.getInstance().frameLayout);
		
		singleton = null ;
		
		currentMainIndex = 0;
		currentSceneIndex = 0;
		currentPageIndex	= 0;
		currentPartIndex  = 0;
		
		CCDirector.sharedDirector().end();
		
		
	}
	
	public void LoadContainerView(String type){
		
		// type must not be null, since equals is called on it.
		if( type.equals(LOADTY_KEY_MAIN) ){
			
			LoadMainView();
			
		}else{
			
			LoadScene(currentSceneIndex);
		}
		
	}

	public void LoadMainView(){
		
		CCScene scene = CCScene_.create();
		SceneResourceManager.getInstance();
				
		// The main scene holds a single WifiScenePage built with index 0.
		scene.addChild(new WeakReference<CCNode>(new	WifiScenePage(0)).get());
		
		runScene(scene, "MOVEINL", 0.0f);
		
	}
	
	public void Is_NotiPopup(boolean Is)
	{
		if(notipopAdapter != null)
		{
			notipopAdapter.setShown(Is);
		}
		
	}
	

	
	public void LoadView(int RequestId){

		// Request 999 builds a scene holding a NotifyLayer, whose constructor posts itself to the
		// container's handler; any other id loads the main view. Memory status is logged in both
		// cases.
		switch(RequestId){			
		
		// NotifyLayer 요청
		case  999:{
			
			CCScene scene = CCScene_.create();
			
			scene.addChild(new WeakReference<CCNode>(new NotifyLayer(RequestId)).get());
			
			runScene(scene,"FADE", 0.0f);
		}break;
		default:
			LoadMainView();
		}
		Logger.logMemoryStatus();
	}
	
	public void LoadScene( int Index ){

		// The shared main sprite is detached from the current page without cleanup before the
		// section loads, so currentPage must be non-null whenever mainSprite is.
		if( SceneResourceManager.getInstance().mainSprite != null ){
			
			currentPage.removeChild(SceneResourceManager.getInstance().mainSprite, false);			
		}
		SceneResourceManager.getInstance().loadSection11();
		
		CCScene scene = CCScene_.create();
		SceneResourceManager.getInstance();
		
		scene.addChild(new WeakReference<CCNode>(new ScenePage(Index)).get());
		
		runScene(scene, "MOVEINL", 0.0f);
		
	}
	
	public void NotiPopupShow()
	{
		//공지사항 reload
		if(notipopAdapter != null ){
			// Tag 2020202020 marks an attached notice popup (is_BackPress casts it to
			// NotiPopupLayer). Showing only when no such child exists keeps a second copy from
			// being added.
			if( notipopAdapter.isShown() && currentPage.getChildByTag(2020202020) == null ){
			notipopAdapter.setListener(currentPage);
			
			notipopAdapter.showIfNeeded();
			}
		}		
	}	
	
	/**
	 * The id is always sent as the message what. The LoadHandler made by LoadRunnable ignores what
	 * and reloads by CONTAINER_LOAD_TYPE.
	 */
	public void SetCurWnd(int RequestId, boolean  isAdd ){
		
		// Only checked when assertions are enabled; history is initialised where it is declared.
		assert( history != null ) : "History Is null";
		if(isAdd)
		history.add(new Integer(RequestId));
		containerHandler.sendEmptyMessage(RequestId);
	}

	public boolean isOpenedPopup(){
		return openedPopup;
	}
	
	/**
	 * Raised by setPopupOpen, lowered by popupClose, read by isOpenedPopup.
	 */
	public boolean openedPopup = false ;
	
	/*!
	 *
	 *     BackPress 처리 @return 이동 or 종료 boolean값
	 */
	
	public boolean is_BackPress() {
		
		// kidsbutton must be non-null here. The checks run in order: kids popup, notice popup,
		// kids lock, then shop popup, and the first one open is closed.
		if(kidsbutton.popup != null && kidsbutton.popup.getVisible() )
		{
			kidsbutton.closePopup();
			return false;
		}
		else if( BmaManager.getInstance().currentPage != null && BmaManager.getInstance().currentPage.getChildByTag(2020202020) != null )
		{
			((NotiPopupLayer)BmaManager.getInstance().currentPage.getChildByTag(2020202020)).slideOut();
			return false;
		}
		else
		{
			// Removing the lock needs optionlistener to be non-null, because isDeleteMode is
			// called on it next.
			if(BmaManager.getInstance().kidslock != null)
			{
	        	    	BmaManager.getInstance().kidslock.removeSelf();
	        	    	BmaManager.getInstance().kidslock = null;
	        	    	
	        	    	// After the lock is removed, an option listener in delete mode means a scene page
	        	    	// can resume; otherwise the shop popup, if there is one, is put back
	        	    	// instead.
	        	    	if(BmaManager.getInstance().optionlistener.isDeleteMode())
	        	    	{
	        	    		if(BmaManager.getInstance().currentPage instanceof ScenePage)
	        	    		{
		        	    		((ScenePage)BmaManager.getInstance().currentPage).resume();
	        	    		}
	        	    		// In delete mode the press is consumed whether or not the current page
	        	    		// is a ScenePage.
	        	    		return false;
	        	    	}
	        	    	else
	        	    	{
	        	    		// With no shop popup, control falls through to the check below. That
	        	    		// check also finds popup null, so the press returns true.
	        	    		if(BmaManager.getInstance().popup != null)
		        	    	{
		        	    		BmaManager.getInstance().popup.onResume();
		        	    		return false;
		        	    	}
	        	    	}
			}
	        
			// The reference is cleared after dismissing, so the next back press with nothing else
			// open returns true.
			if(getInstance().popup != null )
			{
				getInstance().popup.dismiss();
				getInstance().popup = null ;
				return false ;
			}
			// True means no popup or lock was open to close.
			return true;
			
		}
		
	}

	public boolean is_Null(Object Obj) {
		
		if( Obj == null){
			return true;
		}else
			return false ;

		
	}
	public void popupClose(){
		openedPopup =false;
	}

	public void setOptionlistener(BundleActionListener optionlistener) {
		this.optionlistener = optionlistener;
	}

	public void setPopupOpen() {
		openedPopup =true;
	}

	public void setnDownloadlistener(Presenter nDownloadlistener) {
		this.nDownloadlistener = nDownloadlistener;
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		super.surfaceCreated(holder);
		Log.d( "BmaManager", "surfaceCreated is Success" );
		// The only place in this class that sets surfaceReady.
		surfaceReady = true;
	}
}
