/*
 * Non-cancelable progress dialog with a spinner and a white message line, built in code rather
 * than from a layout. Pressing back asks whether to leave the install: YES kills the process and
 * NO just closes the question.
 */
package app.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import taltemex.cont.dibo_tv.R;

public class LoadingDialog extends AlertDialog{

	Activity activity;
	public LoadingDialogCallback callback = null;
	TextView messageView;
	
	protected LoadingDialog(Activity activity, LoadingDialogCallback callback)
	{
		super(activity, R.style.Theme_Dialog_noBack);

		this.activity = activity;
		this.callback = callback;
	}
	
	/**
	 * setMessage also shows the dialog, so create returns a dialog already on screen.
	 */
	public static LoadingDialog create(Activity activity, String message, LoadingDialogCallback callback)
	{
		LoadingDialog result = new LoadingDialog(activity, callback);
		result.setCancelable(false);
		result.setMessage(message);
		
		return result;
	}
	
	/**
	 * Shows the dialog and rebuilds its whole content on each call, replacing messageView.
	 * updateMessage works only after this has run, since messageView starts null.
	 */
	public void setMessage(String message)
	{
		super.show();
		
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity( Gravity.CENTER );
    	layout.setBackgroundResource(R.drawable.loading);
		layout.addView(new ProgressBar(activity), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The 10 is in pixels, not dp, so the gap under the spinner is physically smaller on
		// denser screens.
		layoutParams.setMargins(0, 10, 0, 0);
		layoutParams.gravity = Gravity.CENTER;
		
		messageView = new TextView(activity);
		messageView.setTextColor(Color.WHITE);
		messageView.setPaintFlags(messageView.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		messageView.setText(message);
		messageView.setLayoutParams(layoutParams);
		
		layout.addView(messageView);
		
		setContentView(layout);
	}
	
	public void updateMessage(String message)
	{
		messageView.setText(message);
		messageView.invalidate();
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	/**
	 * Back is consumed and opens a confirmation dialog; every other key goes to the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage("INSTALL CANCLE");
				builder.setCancelable(false);
				
				// The positive button says NO and the negative says YES, so the exit action sits
				// on the negative button.
				builder.setPositiveButton("NO", new NoClickListener(this)).setNegativeButton("YES", new ExitClickListener(this));
				AlertDialog alertDialog = builder.create();
				
				alertDialog.show();
			}
			break;
			default: ret = super.onKeyDown(keyCode, event); break;
		}
		return ret;
	}
}
