/*
 * Activity built on BMA5 that guards exit and tracks storage card events. Every key event is
 * consumed while a Splash instance exists. Otherwise the first back event only counts and shows a
 * hint, while message 0 is queued on exitHandler for 2 seconds later, and back events reach the
 * default handling while backPressCount stays above 0. onCreate builds the media filter that
 * onResume registers with an SdCardReceiver and onPause unregisters, and marks notipopAdapter
 * cancelled and not shown.
 */
package taltemex.cont.dibo_tv;

import LORLEVIO.Manager.BmaManager;

import Bluepin.lib.BMA5;
import Bluepin.lib.Splash;

import scene.Util.SceneResourceManager;
import scene.Util.ToastHelper;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class BMA_II extends BMA5  {

	
	boolean loadingShown = false;
	int backPressCount = 0;
	private SdCardReceiver mediaReceiver = null;
	public IntentFilter mediaFilter = null;
	
	public String bundleName = null;
	public Handler exitHandler = new FlagResetHandler(this);

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		if(Splash.getinstance() != null){
			return true;
		}else{
			
			switch (event.getKeyCode()) {

			case KeyEvent.KEYCODE_BACK:
	
				// The key action is not checked, so down and up events both go through this count.
				if(backPressCount == 0){
					backPressCount++;
					exitHandler.sendEmptyMessageDelayed(0, 2000);
					ToastHelper.getInstance().showToast(R.string.EXIT_VIDEO_BAKBUTTON);
				}else{
					super.dispatchKeyEvent(event);
				}
				
				break;
	
			default:
				break;
			}
		}

		
		return true;
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onBackPressed() {

		// While loadingShown is false, back lays a full-screen loading image over the content and
		// posts BackPressRunnable to run after this call; onResume resets the flag to false.
		if (!loadingShown) {
			
			//로딩화면을 띄운다.

			ImageView image = new ImageView(this);
			image.setBackgroundResource(R.drawable.loading);
			this.addContentView(image, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.FILL_PARENT));

			new Handler().post(new BackPressRunnable(this));
			
			
		} else {
			 
			BmaManager.CONTAINER_LOAD_TYPE = BmaManager.LOADTY_KEY_MAIN;
			SceneResourceManager.getInstance().isLoaded = false;
			super.onBackPressed();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
	
		
		bundleName = getIntent().getStringExtra("bundlename");
		
		mediaReceiver = new SdCardReceiver(this);
		mediaFilter = new IntentFilter();
		mediaFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		mediaFilter.addAction(Intent.ACTION_MEDIA_SHARED);
		mediaFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
		mediaFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		// Media broadcasts carry a file: URI, so without this scheme the filter would not match
		// them.
		mediaFilter.addDataScheme("file");
		
		
		
		if(BmaManager.getInstance().notipopAdapter != null){
			BmaManager.getInstance().notipopAdapter.setCancelled(true);
			BmaManager.getInstance().notipopAdapter.setShown(false);
		}

	}

	 /**
     * 액티비티가 종료되기 전에 호출 된다.
     */
	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		try {
			// onResume registers it again.
			unregisterReceiver(this.mediaReceiver);
		} catch (Exception e) {
			
		}
	}

	@Override
	protected void onResume() {
		
		overridePendingTransition(0, 0);
		loadingShown = false;
		registerReceiver(mediaReceiver, mediaFilter);
		super.onResume();	

	}
	
	
}
