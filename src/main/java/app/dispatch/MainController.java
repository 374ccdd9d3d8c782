/*
 * Single entry point for in-app billing. The static mode picks one of three billing objects, and
 * the private constructor builds only that one. Price loading, purchases and restores are each
 * posted as a Runnable to the cocos2d director's activity UI thread, where the task switches on
 * mode again. The controller is also the StringCallback given to the billing object.
 */
package app.dispatch;

import IU.billing.AmazonPurchaseObserver;
import IU.billing.ContainerHolder;
import IU.billing.GoogleBilling;
import IU.billing.SamsungBilling;
import IU.download.StringCallback;
import LORLEVIO.Util.AppState;
import taltemex.cont.dibo_tv.ContainerActivity;
import iap.ProductCallback;
import org.cocos2d.nodes.CCDirector;

public class MainController extends ContainerHolder implements StringCallback {
	/**
	 * Set this to 1000, 2000 or 3000 before the first getInstance, because the constructor reads
	 * it only once; any other value builds no billing object.
	 */
	public static int mode=0;
	private static MainController instance=null;
	private StringCallback listener=null;
	
	private ContainerActivity containerActivity=null;

	GoogleBilling googleBilling=null;
	SamsungBilling samsungBilling=null;
	AmazonPurchaseObserver amazonObserver=null;
	
    public static MainController getInstance() {
        if (instance == null)
            instance = new MainController();
        return instance;
    }
    private MainController() {
		containerActivity = AppState.getInstance().container;
		switch (mode) {
			case 1000: googleBilling = new GoogleBilling(containerActivity, this); break;
			case 2000: samsungBilling = new SamsungBilling(containerActivity, this); break;
			case 3000: amazonObserver = new AmazonPurchaseObserver(containerActivity, this); break;
		}
    }
    public void setListener(StringCallback listener) {
		this.listener = listener;
	}
	
    public void loadPrices(ProductCallback callback){
		CCDirector.sharedDirector().getActivity().runOnUiThread(new LoadPricesTask(this,callback));
	}
    
	@Override
	public void sendMessage(String result) {
		// The listener from setListener must be set before the billing object reports, since each
		// message goes straight to it.
		listener.sendMessage(result);
	}
	
	public GoogleBilling getGoogleBilling() {
		return googleBilling;
	}
	
	public void startPurchase(String sku){
		CCDirector.sharedDirector().getActivity().runOnUiThread(new PurchaseTask(this,sku));
	}
	public void restorePurchases(){
		CCDirector.sharedDirector().getActivity().runOnUiThread(new RestorePurchasesTask(this));
	}
}
