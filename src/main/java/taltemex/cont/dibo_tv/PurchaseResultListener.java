/*
 * Receives purchase results and logs, under the tag test, a string built from whichever of the two
 * result objects are non-null, with a blank line after the error part.
 */
package taltemex.cont.dibo_tv;

import android.util.Log;

class PurchaseResultListener implements com.sec.android.iap.lib.b.e_2
{
	final start activity;
	
	PurchaseResultListener(final start activity)
	{
		this.activity = activity;
	}
	
	//listener
	@Override
	public void a(com.sec.android.iap.lib.c.b_2 errorInfo, com.sec.android.iap.lib.c.e_2 purchaseInfo)
	{
		if(errorInfo != null)errorInfo.a();
		String str = ""; 
		if(errorInfo != null)str += errorInfo.d() + "\n\n"; 
		if(purchaseInfo != null)str += purchaseInfo.i(); 
		Log.d("test",str);
	}
}
