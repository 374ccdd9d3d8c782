/*
 * A non-cancelable, non-focusable alert dialog that shows a spinner above a white message scaled
 * to the screen. Callers build it through create or createWithMessage, and its content only exists
 * once showWithMessage runs, which both shows the dialog and builds the layout. On the back key it
 * may run a BackKeyListener, dismiss itself and post an empty message to the AppState container's
 * handler. setDismissable controls whether the back key closes it, and every dismiss resets that
 * flag to true.
 */
package LORLEVIO.Util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingDialog extends AlertDialog {
	
	/**
	 * Holds the message view built by the latest showWithMessage call; it is null until then.
	 */
	TextView messageView = null;
	TextView secondaryView = null;
	public BackKeyListener callback;
	private boolean dismissable = true;
	private Context context;
	private float scaleX;
	private float scaleY;
	private int screenWidth = 0;
	private int screenHeight = 0;
	
	
	protected LoadingDialog(Context cont, BackKeyListener callback) {
		super(cont);
		Display display = ((WindowManager) cont.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		this.getWindow().setFlags( WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		
		// Both sizes are still zero at this point, so the display size is always read.
		if (screenWidth <= 0 || screenHeight <= 0){
			this.screenWidth = display.getWidth();
			this.screenHeight = display.getHeight();
		}
		// Scale factors relative to a 1280 by 752 reference layout; for example, a 1920 by 1080
		// screen gives 1.5 and about 1.436.
		this.scaleX = (float)this.screenWidth / 1280;
		this.scaleY = (float)this.screenHeight / 752;
		
		this.context = cont;
		this.callback = callback;
	}
	
	/**
	 * Multiplies by the smaller factor and rounds to whole pixels: with the factors above, 26
	 * becomes 26 * 1.436 = 37.34, which rounds to 37.
	 */
	private float scale(float fontSize){
		return Math.round(fontSize * minScale());
	}
	
	private float minScale(){
		return scaleX > scaleY ? scaleY : scaleX;
	}
	
	/**
	 * Only constructs the dialog: the message argument is not used, and nothing is shown until
	 * showWithMessage is called.
	 */
	public static LoadingDialog create(Context cont, String message, BackKeyListener callback ) {
		LoadingDialog dialog = new LoadingDialog(cont, callback);
		dialog.setCancelable(false);
		return dialog;
	}

	public static LoadingDialog createWithMessage(Context cont, String message, BackKeyListener callback) {
		LoadingDialog dialog = new LoadingDialog(cont, callback);
		dialog.setCancelable(false);
		dialog.showWithMessage(message);
		return dialog;
	}
	
	public TextView getMessageView() {
		return this.messageView;
	}
	
	public void showWithMessage(String message) {
	     // Shows the dialog before setting its content, and each call builds a fresh layout that
	     // replaces messageView.
	     super.show();
	     LinearLayout layout = new LinearLayout(this.context);
	     layout.setOrientation(LinearLayout.VERTICAL);
	     layout.setGravity(Gravity.CENTER);
	     
	     ProgressBar progressBar = new ProgressBar(this.context);
	     LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	     layout.addView(progressBar, progressParams);
	     
	     // Set up the text view
	     LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	     textParams.setMargins(0, 10, 0, 0);
	     textParams.gravity = Gravity.CENTER;
	     this.messageView = new TextView(this.context);
	     this.messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.scale(26));
	     this.messageView.setTextColor(Color.WHITE);
	     this.messageView.setText(message);
	     this.messageView.setLayoutParams(textParams);
	     
	     layout.addView(this.messageView);
	     
	     setContentView(layout);	 
	 }
	
	public void setDismissable(boolean dismissable) {
		this.dismissable = dismissable;
	}
	
	@Override
	public void dismiss() {
		this.dismissable = true;
		super.dismiss();
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is reported as consumed even when the dialog stays open because dismissable
		// is false.
		boolean isConsumed = true;
		
		switch (keyCode) {
			// BackKey
			case KeyEvent.KEYCODE_BACK:
				if (AppState.getInstance().container.webView != null) {
					if (this.dismissable) {
						if (this.callback != null) {
							this.callback.onBackPressed();
						}
						this.dismiss();
						try{
							AppState.getInstance().container.handler.sendEmptyMessage(8);
						}catch (Exception e){
						}
					}
					break;
				}
			// Reached by fall-through for the back key when the container has no web view, so the
			// back key then gets the default dialog handling.
			default:
				isConsumed = super.onKeyDown(keyCode, event);
				break;
		}
		
		return isConsumed;
	}

}
