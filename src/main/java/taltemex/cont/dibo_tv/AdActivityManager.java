/*
 * Starts AdUnityActivity on create and reads each child's outcome from the "resultCode" extra in
 * onActivityResult. A code of 30000 or 35100 finishes this activity with the same code, and 35000
 * falls back to AdAdcolonyActivity. Both children use request code 10000, so one switch handles
 * either, and finishWithResult always reports RESULT_OK with the outcome carried only in the
 * extra.
 */
package taltemex.cont.dibo_tv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import app.dispatch.MainController;

public class AdActivityManager extends Activity  {
	
	public boolean showToasts = false;
	
	public Context context = null;
 
	private void finishWithResult(Intent data) {

		if (data != null) {
			setResult(Activity.RESULT_OK, data);
		} else {
			setResult(Activity.RESULT_OK);
		}

		finish();
	}
	
	public void startUnityAd(){
		
		Intent intent = new Intent(this,AdUnityActivity.class);
		startActivityForResult(intent, 10000);
		overridePendingTransition(0, 0);
	}
	
	public void startAdcolonyAd(){
		
		Intent intent = new Intent(this,AdAdcolonyActivity.class);
		startActivityForResult(intent, 10000);
		overridePendingTransition(0, 0);
	}
	
	public void finishWithReplayDone(){
		Intent intent = new Intent();
		intent.putExtra("resultCode", 30000);
		finishWithResult(intent);
	}
	
	public void finishWithCompleted(){
		Intent intent = new Intent();
		intent.putExtra("resultCode", 35100);
		finishWithResult(intent);
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// The billing client's a sees every result first, and super runs only when it returns
		// true. Exceptions are swallowed, so the ad handling below runs regardless.
		try{
			if(MainController.getInstance().getGoogleBilling().getClient().a(requestCode, resultCode, data)){
			    super.onActivityResult(requestCode, resultCode, data);
			}
		}catch(Exception e){
			  
		}
		
		
		if (resultCode == Activity.RESULT_OK) {

			if (requestCode == 10000) {
				
				if (data != null) {
					
					// A missing extra gives -1 and returns early; any other unlisted code matches
					// no case. Both leave this activity open.
					int flag = data.getIntExtra("resultCode", -1);

					if (flag == -1) {
						return;
					} 
					
					switch (flag) {

						case 30000://리플레이 종료.
							
							// finish does not end this method, so the toast below still shows
							// through context.
							finishWithReplayDone();
							
							if(showToasts){
								Toast.makeText(context, "재생완료 종료", Toast.LENGTH_SHORT).show();
							}
							
							
							break;
						
						case 35100://완전 종료.
							
							finishWithCompleted();
							
							
							if(showToasts){
								Toast.makeText(context, "재생완료 종료", Toast.LENGTH_SHORT).show();
							}
							
							break;
							
						case 35000://해당 광고 없음.
							
							// An Adcolony result of 35000 also arrives here under request code
							// 10000, which starts AdAdcolonyActivity again.
							startAdcolonyAd();
							
							
							if(showToasts){
								Toast.makeText(context, "해당 광고 없음 종료", Toast.LENGTH_SHORT).show();
							}
							
							break;
						
						
					}
					
				}
			}
		} else if (requestCode == 10000) {
			// Back in the ad cancels it: the chain ends here and the caller gets its result.
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		context = this;
		
		startUnityAd();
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

	}

}
