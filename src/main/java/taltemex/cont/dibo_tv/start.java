/*
 * Builds the IAP helper when the activity is created and passes it a PurchaseResultListener, which
 * logs whatever result comes back.
 */
package taltemex.cont.dibo_tv;

import android.app.Activity;
import android.os.Bundle;

public class start extends Activity{  
	public String appId =  "YOUR_APP_ID"; // 받은 appID 기입.
	 
	com.sec.android.iap.lib.b.e_2 purchaseListener = new PurchaseResultListener(this); //결과를 받을 listener 생성
	@Override
	protected void onCreate(Bundle savedInstanceState) {
 
		super.onCreate(savedInstanceState);
		 
		com.sec.android.iap.lib.a.a_2 iapHelper = //initIAP 설정
		com.sec.android.iap.lib.a.a_2.a(this, 1);
		iapHelper.a("YOUR_IAP_ID", "YOUR_IAP_ID", true, purchaseListener); 
	}
}
