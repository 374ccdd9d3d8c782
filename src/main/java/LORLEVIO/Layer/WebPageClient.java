/*
 * Handles WebView events for CustomWebView: it dismisses the loading dialog when a page finishes
 * and, depending on MainController.mode, decides which tapped links leave the WebView.
 */
package LORLEVIO.Layer;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.dispatch.MainController;

//WebView 이벤트 처리 구현
class WebPageClient extends WebViewClient {
	final CustomWebView owner;

	WebPageClient(CustomWebView view){
		super();
		owner = view;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	
		if(owner.waitDialog!=null){
			owner.waitDialog.dismiss();
		}
		
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true stops the WebView from loading the URL itself.
		boolean result = true;
		Uri uri = Uri.parse(url);
		
		Intent intent = null;
		switch(MainController.mode){
		case 1000:
			// Mode 1000 reopens play.google.com links as a market URI with the same query, and
			// loads any other link in place.
			if("play.google.com".equals(uri.getHost())){
				//마켓 실행을 위한 URL패턴 변경
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?"+uri.getQuery()));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
				owner.context.getApplicationContext().startActivity(intent);
				
			}else{
				result = false;
			}
			break;
		// Modes 2000 and 3000 send every link to an external viewer; FLAG_ACTIVITY_NEW_TASK is
		// needed to start an activity from the application context.
		case 2000:
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
			owner.context.getApplicationContext().startActivity(intent);
			break;
		case 3000:
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
			owner.context.getApplicationContext().startActivity(intent);
			break;
		// Any other mode loads links in place.
		default:
			result =  false;
			break;
		}
		return result;
	}
}
