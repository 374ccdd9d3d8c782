/*
 * Builds a dimmed overlay that holds a centred WebView at full screen height, with a close button
 * at the WebView's top-right corner. The constructor picks a page URL from MainController.mode and
 * the language flag and starts loading it. WebPageClient dismisses the loading dialog when the
 * page finishes and routes link taps, and CloseClickListener forwards the close tap. The host
 * calls onBackPressed while the overlay is up.
 */
package LORLEVIO.Layer;

import Bluepin.lib.GetSizeResolution;

import LORLEVIO.Util.AppState;
import LORLEVIO.Util.LoadingDialog;

import app.dispatch.MainController;

import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import taltemex.cont.dibo_tv.ContainerActivity;
import taltemex.cont.dibo_tv.R;

import java.lang.ref.WeakReference;

public class CustomWebView extends FrameLayout{
	//WebView 외형정의.
	private WebView webView = null;
	
	/**
	 * Not set in this class; while it is true, onBackPressed does nothing and returns false.
	 */
	public boolean m_isPopupshow = false;
	public boolean m_isPause = false;
	//광고 종료 시 true
	public boolean m_isAdvertising_Exit = false;
	
	// The setting points the pages at another server, such as one on this machine.
	private String server = System.getProperty("moreapps.server", "http://www.kidsapp-publisher.example/kidsworld_apps/");
	/**
	 * All four URLs are built from the same base, so the property moves them together.
	 */
	private String andKorUrl = server + "andkor_frame01.html";
	private String andEngUrl = server + "andeng_frame01.html";
	private String samKorUrl = server + "samkor_frame01.html";
	private String amaEngUrl = server + "amaeng_frame01.html";
	
	LoadingDialog waitDialog = null;
	Context context = null;
		
	public CustomWebView(Context context) {
		super(context.getApplicationContext());
				
		this.setBackgroundColor(Color.argb(150,0,0,0));
		
		this.context = context;
		
		waitDialog = LoadingDialog.createWithMessage(this.context, this.context.getString(R.string.IDS_SAPPS_BODY_WAITING_ING), null);
		waitDialog.setCanceledOnTouchOutside(false);
		
		WindowManager wm = (WindowManager) AppState.getInstance().container.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		
		GetSizeResolution resolution = GetSizeResolution.getinstance();		
		
		// For example, a 720-pixel screen height gives a 916 × 720 WebView, since 720/550 × 700 =
		// 916.36 and the cast truncates it.
		double nvHeight = resolution.screenHeight;
		double nvWidth = resolution.screenWidth;
		
		// 700 x 550 비율로 화면 높이에 맞춤
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( (int)((nvHeight/550.0)*700.0), (int)(nvHeight));
		params.gravity = Gravity.CENTER;
		
		//WebView 정의		
		webView = new WeakReference<WebView>(new WebView(context
				.getApplicationContext())).get();
		this.addView(webView,params);
		// Must come after addView, which gives the WebView the layout params that
		// createCloseButton reads.
		Button btn = createCloseButton();
		this.addView(btn);
		
		int size = computeScale();
		webView.setInitialScale(size);
		
		webView.getSettings().setCacheMode(
				WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptEnabled(true);
		// WebViewClient 오버라이딩
		webView.setWebViewClient(new WebPageClient(this));
		
		// Only mode 1000 looks at the language; any mode other than these three leaves the WebView
		// blank.
		switch(MainController.mode){
		case 1000:
			if( ContainerActivity.isKorean )
				webView.loadUrl(andKorUrl);
			else
				webView.loadUrl(andEngUrl);
			break;
		case 2000:
			webView.loadUrl(samKorUrl);
			break;
		case 3000:
			webView.loadUrl(amaEngUrl);
			break;
		}
	}
	
	private Button createCloseButton() {
		Button ret = new Button(this.getContext().getApplicationContext());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( (int)GetSizeResolution.getinstance().get_BSC_width(44), (int)GetSizeResolution.getinstance().get_BSC_height(44) );
		params.gravity = Gravity.RIGHT |  Gravity.TOP ;
		WindowManager wm = (WindowManager) AppState.getInstance().container.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		
		double nvWidth = GetSizeResolution.getinstance().screenWidth;
		double webViewWidth = webView.getLayoutParams().width;
		
		// The right margin is half the side gap plus 4, which places the button 4 pixels inside
		// the WebView's right edge; e.g. widths 1280 and 916 give (1280-916)/2+4 = 186.
		params.setMargins(0, 4, (int)(((nvWidth-webViewWidth)/2))+4, 0 );
		
		ret.setBackgroundResource(R.drawable.customwebview_btn_x);
		ret.setLayoutParams(params);
		
		ret.setOnClickListener(new CloseClickListener(this));
		
		return ret;
	}
	
	// 화면 높이 550 기준의 배율(%)
	private int computeScale() {
		// Reads the display height, not GetSizeResolution; e.g. 1100 pixels gives (1100/550)×100 =
		// 200%.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		
		return (int) (((double)display.getHeight()/550.0)*100.0);
	}

	/**
	 * Returns true (back handled) only when the WebView is visible and no popup is shown. It then
	 * flags the exit, stops the WebView taking input or running scripts, and dismisses the dialog,
	 * but leaves removing the overlay to the caller.
	 */
	public boolean onBackPressed(){
		//팝업이 없을 때 바로 종료
		if(webView.getVisibility() == View.VISIBLE){
			if(!m_isPopupshow){
				m_isAdvertising_Exit = true;
				
				webView.setClickable(false);
				webView.setFocusable(false);
				webView.setLongClickable(false);
				webView.setFocusableInTouchMode(false);
				webView.getSettings().setJavaScriptEnabled(false);
				
				waitDialog.dismiss();
				
				return true;
			}
		}
		
		return false;
	}
}
