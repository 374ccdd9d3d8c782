package taltemex.cont.dibo_tv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Second ad source. No AdColony ad is served, so it answers at once that the ad is done
 * (35100); it never answers 35000, which would start it again.
 */
public class AdAdcolonyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = new Intent();
		// The caller reads resultCode from the extras, not the activity result code.
		intent.putExtra("resultCode", 35100);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	@Override
	public void finish() {
		super.finish();
		// No transition either way, so the pass through this screen is not seen.
		overridePendingTransition(0, 0);
	}
}
