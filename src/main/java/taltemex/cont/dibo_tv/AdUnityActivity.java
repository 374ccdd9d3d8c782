/*
 * Shows one UnityAds video and returns its outcome to the caller as a "resultCode" extra with
 * RESULT_OK. It returns 35000 at once when UnityAds cannot show, and 30000 when the ad is hidden.
 * ADState turns a code into that result and ignores codes other than 30000, 35000 and 35100.
 */
package taltemex.cont.dibo_tv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;
import com.vungle.ADListener;

public class AdUnityActivity extends Activity implements IUnityAdsListener,ADListener{
	
	
	UnityAds unityAds = null;

	
	
	private void finishWithResult(Intent data) {

		if (data != null) {
			setResult(Activity.RESULT_OK, data);
		} else {
			setResult(Activity.RESULT_OK);
		}

		finish();
	}
	
	@Override
	public void finish() {
		
		super.finish();
		overridePendingTransition(0, 0);
	}
 
	@Override
	public void ADState(int type) {
		Intent intent = new Intent();
		switch (type) {
			
		case 30000:
			intent.putExtra("resultCode", 30000);
			finishWithResult(intent);
			
			break;

		case 35000:
			intent.putExtra("resultCode", 35000);
			finishWithResult(intent);
			
			break;

		case 35100:
			intent.putExtra("resultCode", 35100);
			finishWithResult(intent);
			
			break;
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		showUnityAd();
		
	}


	public void showUnityAd(){
		
		// Both checks must pass; a failure reports 35000, which AdActivityManager answers by
		// starting AdAdcolonyActivity.
		if(UnityAds.canShow() && UnityAds.canShowAds()){
			UnityAds.show();
		}else{
			this.ADState(35000);
		}
		
	}
	
	@Override
	protected void onDestroy() {
	
		super.onDestroy();
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Set on every resume, after onCreate has already asked UnityAds to show.
		UnityAds.setListener(this);
	}
	
	@Override
	public void onShow() {
		Log.d("IU", "onShow");
	}

	@Override
	public void onHide() {
		Log.d("IU", "onHide");
		// Hiding reports 30000 whether or not the video was skipped; onVideoCompleted only logs
		// that flag.
		this.ADState(30000);
	}

	@Override
	public void onVideoStarted() { 

	}

	@Override
	public void onVideoCompleted(String itemKey, boolean skipped) {
		Log.d("IU", "onVideoCompleted "+skipped);
	}

	@Override
	public void onFetchCompleted() {
		Log.d("IU", "onFetchCompleted");
	}

	@Override
	public void onFetchFailed() {
		Log.d("IU", "onFetchFailed");
	}



}
