/*
 * Scene page that registers itself as BmaManager's current page, loads a two-half background for
 * the scene index, and links PageView, DownloadOptionLayer and PageManager. PageManager is the
 * hub: it is the download panel's controller and listener, the page view's callback and download
 * listener, and BmaManager's download and option listener. This page is the page view's scroll
 * listener. Page-view callbacks reload the scene only when canStartDownload allows it, and
 * accelerometer readings are forwarded to BmaManager's SenPositionlistener.
 */
package IU.scene;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Manager.BmaManager;

import IU.bundle.BundleItemView;
import IU.bundle.DownloadOptionLayer;
import IU.bundle.MainOptionLayer;
import IU.bundle.PageManager;
import IU.bundle.PageView;
import IU.bundle.ScrollListener;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

import taltemex.cont.dibo_tv.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;

import scene.Util.SceneResourceManager;
import scene.Util.ToastHelper;

import IU.download.IntCallback;

public class ScenePage extends BasePage
implements ScrollListener,
IntCallback
{
	public float[] accelValues = new float[3];
	public float[] gravityValues = new float[3];
	long timestamp = 0L;
	public CCLayer layerA = null, layerB = null, layerC = null,
			layerD = null, overlayLayer = null;
	public PageView pageView = null;
	public MainOptionLayer menuPanel;
	/**
	 * onScroll appends smoothed points here; while the list is null the add throws, the exception
	 * is swallowed, and no point is stored.
	 */
	public ArrayList<CGPoint> touchPoints = null;
	/**
	 * Running outputs of the filter in onScroll, both starting at 0.
	 */
	public float smoothX = 0f, smoothY = 0f;


	public DownloadOptionLayer downloadManagerPanel = null;
	public PageManager downloadController = null;
	private CCSprite leftSprite = null, rightSprite = null, extraSpriteB = null, extraSpriteC = null;


	public ScenePage(int sceneIndex){
		// Set first because loadSceneImages and the PageView constructor both read
		// currentSceneIndex.
		BmaManager.currentSceneIndex = sceneIndex;
		BmaManager.getInstance().currentPage = this;
		BmaManager.getInstance().scurrentPage = this;
		SceneResourceManager.getInstance();
		loadSceneImages();
		this.menuPanel = new MainOptionLayer(this, false);
		SceneResourceManager.getInstance().addActionSprites(this);

		pageView = new PageView(this, BmaManager.currentSceneIndex);
		downloadManagerPanel = new DownloadOptionLayer(this);
		// The controller starts at the static BmaManager.currentPageIndex, and the panel and
		// controller are then linked in both directions.
		downloadController = new PageManager(this, BmaManager.currentPageIndex);
		downloadController.setController(downloadManagerPanel);
		downloadManagerPanel .setListener(downloadController);
		pageView.setPageListener(this);
		pageView.setCallback(downloadController);
		pageView.setDownloadListener(downloadController);	

		BmaManager.getInstance().setnDownloadlistener(downloadController);
		BmaManager.getInstance().setOptionlistener(downloadController); 

		SceneResourceManager.getInstance();
		// Marks the notification popup as cancelled while this scene is open; onDownloadFinished
		// checks this flag before showing the popup again.
		if(BmaManager.getInstance().notipopAdapter != null) 
			BmaManager.getInstance().notipopAdapter.setCancelled(true);
	}
	/**
	 * The true path is placed at x 0 and the false path at x 640, both at window height, so the
	 * two halves sit side by side.
	 */
	public void loadSceneImages(){

		SceneResourceManager.getInstance();
		String leftImagePath = SceneResourceManager.getInstance()
				.getSetBackgroundPath(BmaManager.currentSceneIndex, true);
		String rightImagePath = SceneResourceManager.getInstance()
				.getSetBackgroundPath(BmaManager.currentSceneIndex, false);

		leftSprite = BMAImgClass.ImgLoad_Anchor_Start(leftImagePath, 0,  CCDirector.sharedDirector().winSize().height);
		rightSprite = BMAImgClass.ImgLoad_Anchor_Start(rightImagePath, 640,  CCDirector.sharedDirector().winSize().height);

		this.addChild(leftSprite);
		this.addChild(rightSprite);
	}
	@Override
	public void onScroll(float dx, float dy) {	
		// low-pass filter of the incoming position
		try
		{
			// Exponential smoothing with weight 0.1. Starting from smoothX 0, three inputs of 10
			// give 1.0, then 1.9, then 2.71, moving toward 10.
			smoothX = (float)(0.1f*dx + (1.-0.1f)* smoothX);
			smoothY = (float)(0.1f*dy + (1.-0.1f)* smoothY);
			touchPoints.add(CGPoint.ccp(smoothX, smoothY));

		}catch(Exception e)
		{

		}
	}
	/**
	 * Reloads only when canStartDownload returns true, then refreshes the panel's buttons for the
	 * reloaded page.
	 */
	@Override
	public void onCallback(int pageIndex) {
		if(canStartDownload() && downloadController != null) 
		{
			downloadController.reloadScene(pageIndex);
			downloadManagerPanel.updateButtonVisibility();
		}       
	}
	/**
	 * Returns true only when no download is in progress or paused and delete mode is off. Each
	 * refusal shows a toast, and the in-progress message takes precedence over the paused one.
	 */
	public boolean canStartDownload()
	{
		boolean r = false;
		if(downloadManagerPanel.isDownloadInProgress() || downloadManagerPanel.isPaused())
		{
			if(downloadManagerPanel.isDownloadInProgress())
				ToastHelper.getInstance().showToast(R.string.downloading_allfile);
			else
				ToastHelper.getInstance().showToast(R.string.downloading);
		}
		else
		{
			if(downloadManagerPanel.isDeleteModeOn() == true)
				ToastHelper.getInstance().showToast(R.string.open_delete_button);
			else
				r = true;
		}
		return r;
	}
	/**
	 * Stops all controller work, and refreshes SD-card images when storage is not on the SD card.
	 * It shows the notification popup again if the popup was marked cancelled and is currently
	 * shown.
	 */
	public void onDownloadFinished() {	
		if (downloadController != null)
			downloadController.stopAll();

		if(!SceneResourceManager.getInstance().saveOnSdCard && menuPanel != null )
			menuPanel.resetSdCardImages(); 

		if(BmaManager.getInstance().notipopAdapter != null && BmaManager.getInstance().notipopAdapter.isCancelled()){

			if(BmaManager.getInstance().notipopAdapter.isShown())
				BmaManager.getInstance().notipopAdapter.showIfNeeded();
		}
	}
	//release the resources when finished

	public void cleanup() 
	{
		// After the base cleanup, it cleans up and nulls the overlay layer and each background
		// sprite that was set, then purges the shared sound engine.
		super.cleanup();

		if(overlayLayer!=null){
			overlayLayer.removeAllChildren(true);
			overlayLayer.cleanup();
			overlayLayer = null;
		}
		if(leftSprite!=null){
			leftSprite.cleanup();
			leftSprite = null;
		}
		if(rightSprite!=null){
			rightSprite.cleanup();
			rightSprite = null;
		}
		if(extraSpriteB!=null){
			extraSpriteB.cleanup();
			extraSpriteB = null;
		}
		if(extraSpriteC!=null){
			extraSpriteC.cleanup();
			extraSpriteC = null;
		}

		SoundEngine.sharedEngine().purgeSharedEngine();

	}

	/**
	 * Each component is null-checked. The item loop runs inside a try, so an exception from one
	 * item stops the loop and is printed instead of propagating.
	 */
	@Override
	public void pause() {

		if(pageView != null)
			pageView.onPause();
		if(downloadManagerPanel != null)
			downloadManagerPanel.onPause();
		if(menuPanel != null)
			menuPanel.onPause();

		try{
			if(downloadController != null) {
				Iterator<BundleItemView> iterator = downloadController.items.iterator();
				while(iterator.hasNext()){
					if(iterator != null) iterator.next().disableTouch();
				}
			}
		}catch(Exception e){e.printStackTrace();}
	}	

	/**
	 * menuPanel resumes before downloadManagerPanel, the reverse of the order in pause. Here the
	 * whole body sits inside the try, so a failure early on skips the later steps.
	 */
	@Override
	public void resume() {
		try{
			if(pageView != null)
				pageView.onResume();
			if(menuPanel != null)
				menuPanel.onResume();
			if(downloadManagerPanel != null)
				downloadManagerPanel.onResume();

			if(downloadController != null) {
				Iterator<BundleItemView> iterator = downloadController.items.iterator();
				while(iterator.hasNext()){
					if(iterator != null) iterator.next().enableTouch();
				}
			}
		}catch(Exception e){e.printStackTrace();}
	}

	@Override
	public void onEnterTransitionDidFinish() {
		super.onEnterTransitionDidFinish();
	}

	/**
	 * Last accelerometer reading, written under this page's lock in onSensorChanged.
	 */
	private float sensorX, sensorY,
	sensorZ; 
	/**
	 * Forwards accelerometer x and y to BmaManager's SenPositionlistener. When the display reports
	 * rotation 1 (90 degrees), the axes are swapped and the listener receives (y, x).
	 */
	public void onSensorChanged(SensorEvent event) {
		super.onSensorChanged(event);

		synchronized (this) {
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER){

				sensorX = event.values[0] ;
				sensorY = event.values[1] ;
				sensorZ = event.values[2] ;

				if(CCDirector.sharedDirector().getActivity().getWindowManager().getDefaultDisplay().getOrientation() == 1){
					if(BmaManager.getInstance().SenPositionlistener != null)
						BmaManager.getInstance().SenPositionlistener.onScroll(sensorY, sensorX);
				}else{
					if(BmaManager.getInstance().SenPositionlistener != null)
						BmaManager.getInstance().SenPositionlistener.onScroll(sensorX, sensorY);
				}
			}
		}
	}	
}
