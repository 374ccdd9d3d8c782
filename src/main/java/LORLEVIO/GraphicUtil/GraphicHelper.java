/*
 * A full-screen image view that shows the loading image as its background; VideoPlayerView adds it
 * to the frame and stores it in AppState.graphicHelper when playback cannot go on. scheduleDismiss
 * and dismissNow post a message that OverlayHandler turns into a call to one of the two static
 * dismiss methods. Both remove the overlay from AppState's frame layout and BmaManager's frame,
 * recycle it, clear AppState.graphicHelper and resume the current page or popup.
 */
package LORLEVIO.GraphicUtil;

import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.AppState;
import LORLEVIO.Util.FileWriteRead;
import LORLEVIO.Util.ViewRecycler;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.InputStream;

public class GraphicHelper extends ImageView implements View.OnClickListener {
	/**
	 * Created in the constructor; messages sent on it reach OverlayHandler, which calls the static
	 * dismiss methods.
	 */
	private Handler handler = null; 
	public GraphicHelper(Context context) {
		super(context);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		InputStream stream = FileWriteRead.openStream(AppState.loadingImageName);
		setBackgroundDrawable(Drawable.createFromStream(stream, null));
		// The stream is closed only after the drawable has been built from it.
		FileWriteRead.closeStream(stream);
		handler = new OverlayHandler(GraphicHelper.this);
	}
	
	/**
	 * Unlike dismissOverlayAndResume, the resume step below runs even when no overlay is
	 * registered.
	 */
	static void dismissOverlay(){
		if(AppState.getInstance().graphicHelper != null){

			if(AppState.getInstance().frameLayout != null) {
                AppState.getInstance().frameLayout.removeView(AppState.getInstance().graphicHelper);
            }
            BmaManager.frame.removeView(AppState.getInstance().graphicHelper);
            ViewRecycler.recycle(AppState.getInstance().graphicHelper);
			AppState.getInstance().graphicHelper = null;
		}
        // A page child tagged 2020202020 or a visible kids-button popup leads to resuming the page
        // itself; only when neither holds is an open manager popup resumed instead.
        if(BmaManager.getInstance().currentPage.getChildByTag(2020202020) != null) {
            BmaManager.getInstance().currentPage.resume();
        }
        else if(BmaManager.getInstance().kidsbutton.popup != null && BmaManager.getInstance().kidsbutton.popup.getVisible()) {
            BmaManager.getInstance().currentPage.resume();
        }
	//popup
        else if(BmaManager.getInstance().popup != null) {
            BmaManager.getInstance().popup.onResume();
        }
	//general
		else {
            BmaManager.getInstance().currentPage.resume();
        }

		AppState.getInstance().graphicHelper = null;
	}
	
	/**
	 * Same teardown, but the resume runs only when an overlay is registered, so a call with none
	 * does nothing.
	 */
	static void dismissOverlayAndResume(){
		if(AppState.getInstance().graphicHelper != null){
			if(AppState.getInstance().frameLayout != null) {
                AppState.getInstance().frameLayout.removeView(AppState.getInstance().graphicHelper);
            }
            BmaManager.frame.removeView(AppState.getInstance().graphicHelper);
            ViewRecycler.recycle(AppState.getInstance().graphicHelper);

            if(BmaManager.getInstance().currentPage.getChildByTag(2020202020) != null) {
                BmaManager.getInstance().currentPage.resume();
            }
            else if(BmaManager.getInstance().kidsbutton.popup != null && BmaManager.getInstance().kidsbutton.popup.getVisible()) {
                BmaManager.getInstance().currentPage.resume();
            }
        //	popup
            else if(BmaManager.getInstance().popup != null) {
                BmaManager.getInstance().popup.onResume();
            }
        //	general
            else {
                BmaManager.getInstance().currentPage.resume();
            }

            AppState.getInstance().graphicHelper = null;
		}
	}
	@Override
	public void onClick(View v) {
	}
	public void scheduleDismiss(){
		Message msg = new Message();
		msg.what = 0;
		// What 0 reaches dismissOverlay one second later through OverlayHandler.
		handler.sendMessageDelayed(msg, 1000);
	}

	public void dismissNow(){
		Message msg = new Message();
		msg.what = 1;
		// What 1 maps to dismissOverlayAndResume; even with zero delay it runs from the handler's
		// queue, not inline.
		handler.sendMessageDelayed(msg, 0);
	}
}
