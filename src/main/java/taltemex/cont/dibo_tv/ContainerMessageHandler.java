/*
 * Main-thread handler for the container activity. Each msg.what code opens or closes an overlay, a
 * web view, a dialog or a helper view in BmaManager.frame, or pauses or resumes the current page.
 * Background threads post these codes, for instance 9999 from the start-up threads and 121111 with
 * progress text, so every view change runs on the handler's thread. Open and close codes share
 * activity fields, so the view built by code 4 or 7 is the one that code 5 or 8 later removes.
 */
package taltemex.cont.dibo_tv;

import LORLEVIO.GraphicUtil.GraphicHelper;
import LORLEVIO.Layer.CustomWebView;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.AppState;
import IU.download.DeviceUtil;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.cocos2d.nodes.CCDirector;

/**
 * 
 * 액티비티에 필요한 메시지를 처리하는 핸들러
 *
 */

class ContainerMessageHandler extends Handler
{
	final ContainerActivity activity;
	
	ContainerMessageHandler(final ContainerActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{	
		switch(msg.what)
		{
			// 팝업을 열어야 한다는 메시지, 네트워크 상태를 검사해 그에 따라 노티나 팝업창을 띄운다.
			case 0:
			{
				// Kept so the path without an ad can reuse the original message later.
				activity.pendingMessage = msg;
				// Without a network, the ad step is skipped and the message goes straight to
				// playWithoutAd.
				if(DeviceUtil.getInstance().isNetworkAvailable(false))
				{
					activity.startAdActivity();
				}
				else
				{
					activity.playWithoutAd(msg);
				}
				break;
			}
			
			// 메인으로 돌아가라는 메시지
			case 1:
			{
				activity.returnToMainPage();
				break;
			}
			
			// 비디오 창을 닫으라는 메시지
			case 3:
			{
				activity.videoView.showOverlay();
				break;
			}
			
			// info view를 open하라는 메시지
			case 4:
			{ 
				// Any earlier info view is emptied and its reference dropped before a new one is
				// built and added to the frame.
				if(activity.overlayLayer != null)
				{
					activity.overlayLayer.removeAllViews();
					activity.overlayLayer = null;
				}
				
				activity.overlayLayer = new LORLEVIO.Layer.InfoView(activity.self);
				BmaManager.frame.addView(activity.overlayLayer);
				activity.overlayLayer.setVisibility(View.VISIBLE);
	
				break;
			}
			
			// info view를 닫으라는 메시지
			case 5:
			{
				// Closing resumes the current page first, then detaches and empties the overlay;
				// nulling the field lets code 4 build a fresh view next time.
				BmaManager.getInstance().currentPage.resume();
				BmaManager.frame.removeView(activity.overlayLayer);
				activity.overlayLayer.setVisibility(View.INVISIBLE);
				activity.overlayLayer.removeAllViews( );
				activity.overlayLayer = null;
				
				break;
			}
			
			// accel page 정지
			case 6:
			{
				// The page is paused while a graphic helper exists; with no helper, it is resumed
				// instead, but only if a page is loaded.
				if(AppState.getInstance().graphicHelper != null)
				{
					BmaManager.getInstance().currentPage.pause();
				}
				else
				{
					if(BmaManager.getInstance().currentPage != null)
					{
						BmaManager.getInstance().currentPage.resume();
					}
				}
				break;
			}
			
			case 7:
			{ 
				// 여기서 새로 만들어 준다.
				if(activity.webView != null)
				{
					activity.webView.onBackPressed();
					activity.webView.removeAllViews();
					activity.webView = null;
				}
				
				activity.webView = new CustomWebView(activity.self);
				BmaManager.frame.addView(activity.webView);
				activity.webView.setVisibility(View.VISIBLE);
			
				break;
			}
			
			case 8:
			{
				// A null web view makes this close do nothing, so a repeated code 8 has no effect.
				if(activity.webView != null)
				{
					BmaManager.getInstance().currentPage.resume();
					BmaManager.frame.removeView(activity.webView);
					activity.webView.setVisibility(View.INVISIBLE);
					activity.webView.removeAllViews( );
					activity.webView.onBackPressed();
					activity.webView = null;
				}
				
				break;
			}
			
			case 9:
			{
				// Shows the loading dialog only when no start-up progress dialog is already on
				// screen.
				if(activity.progressDialog == null)
				{
					activity.loadingDialog = LORLEVIO.Util.LoadingDialog.create(activity.self, "", null);
					activity.loadingDialog.showWithMessage(activity.self.getString(R.string.IDS_SAPPS_BODY_WAITING_ING));
				}
				
				break;
			}
			case 10:
			{
				// The start-up progress dialog takes precedence; when it is dismissed, the loading
				// dialog is left untouched for this message.
				if(activity.progressDialog != null)
				{
					activity.progressDialog.dismiss();
					activity.progressDialog = null;
					break;
				}
				
				if(activity.loadingDialog != null)
				{
					activity.loadingDialog.dismiss();
					activity.loadingDialog = null;
				}
				break;
			}
			case 11:
			{
				// The helper view is created only while none exists and is_buy is false; codes 6
				// and 12 check the same field.
				if(AppState.getInstance().graphicHelper == null && !BmaManager.getInstance().is_buy)
				{
					AppState.getInstance().graphicHelper = new GraphicHelper(AppState.getInstance().container);
					BmaManager.frame.addView(AppState.getInstance().graphicHelper);
				}
				break;
			}
			
			case 12:
			{
				if(AppState.getInstance().graphicHelper != null)
				{
					// Scans the frame's children and pauses the current page for each
					// GraphicHelper found among them.
					for(int i = 0; i < BmaManager.frame.getChildCount(); i++)
					{
						View v = BmaManager.frame.getChildAt(i);
						if(v instanceof GraphicHelper)
						{
							BmaManager.getInstance().currentPage.pause();
						}
					}
				}
				break;
			}
			
			// 스플래시 이미지 제거
			case 9999:
			{
				// Both start-up threads send this code when their work ends: it resumes the
				// director they may have paused, then removes the splash view and releases its
				// background.
				CCDirector.sharedDirector().resume();
				activity.postPopupDisplay();
				
				BmaManager.frame.removeView(activity.splashImage);
				if(activity.splashImage != null)
				{
					activity.splashImage.setBackgroundResource(0);
					activity.splashImage = null;
				}
				
				break;
			}
			
			case 111111 :
			{
				activity.initProductPrices(null);
				break;
			}
			case 121111:
			{
				// Progress text arrives in the message bundle under DATA and is written into the
				// start-up progress dialog's message view.
				Bundle data = msg.getData();
				String text = data.getString("DATA");
				
				activity.progressDialog.getMessageView().setText(text);
				
				break;
			}
		}
	}
}
