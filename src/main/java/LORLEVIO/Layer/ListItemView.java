/*
 * Builds one horizontal list row from a ListItemData: an optional icon, a title, and a blue
 * subtitle when the paragraph is non-empty. bindItem then styles the row as a grey header or a
 * white fixed-height row. Text sizes scale the display against a 1280 × 752 reference and divide
 * by the font density, while icon sizes and paddings go through ScreenScaler.
 */
package LORLEVIO.Layer;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import LORLEVIO.Util.ScreenScaler;

public class ListItemView extends LinearLayout {

	private Context context = null;
	private float scaledDensity = 0;
	private int displayWidth;;
	private int displayHeight;
	
	private float widthScale;
	private float heightScale;
	
	private ImageView iconView;
	private TextView titleView;
	private TextView subtitleView;
	
	ListItemData item;
	
	public ListItemView(Context context, ListItemData item) {
		super(context);
		
		this.context = context;
		
		setOrientation(LinearLayout.HORIZONTAL);
		displayWidth  = 0;
		displayHeight = 0;

        Display dpy = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        scaledDensity = metrics.scaledDensity;
        
		if( displayWidth <= 0 || displayHeight <= 0){
			displayWidth  = dpy.getWidth();
			displayHeight = dpy.getHeight();
		}
		// getScale takes the smaller of the two ratios so content fits both axes; e.g. 1920 × 1080
		// gives 1.5 and 1.436, so the scale is 1.436.
		widthScale  = displayWidth / 1280f;
		heightScale = displayHeight / 752f;
		
		if (item.getIcon() != null) {
			iconView = new ImageView(context);
			
			LayoutParams iconViewLayoutParams = null;
			if(item.isIconLarge()){
				// A large icon is its intrinsic size plus 80 wide and 50 high, then scaled;
				// otherwise the icon is a fixed 40 × 40, scaled.
				iconViewLayoutParams = new LayoutParams((int) ScreenScaler.getInstance().scaleWidth(item.getIcon().getIntrinsicWidth()+80),
						(int) ScreenScaler.getInstance().scaleHeight(item.getIcon().getIntrinsicHeight()+50));
			}
			else{
				iconViewLayoutParams = new LayoutParams((int) ScreenScaler.getInstance().scaleWidth(40.0f), (int) ScreenScaler.getInstance().scaleHeight(40));
			}
			iconViewLayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			
			iconView.setLayoutParams(iconViewLayoutParams);
			iconView.setImageDrawable(item.getIcon());
			
			addView(iconView);
		}
		
		LayoutParams textBoxLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textBoxLayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

		titleView = new TextView(context);
		titleView.setLayoutParams(textBoxLayoutParams);
		titleView.setPadding((int)ScreenScaler.getInstance().scaleWidth(10.0f),0 ,0 ,0);
		titleView.setText(item.getText(0));
		titleView.measure(0, 0);
		addView(titleView);

		// The paragraph must not be null, since equals is called on it directly; an empty string
		// just skips the subtitle.
		if( !item.getText(1).equals("") ){
			// Dividing 26 by scaledDensity cancels the sp conversion in setTextSize, so the result
			// is about 26 screen pixels times the scale; e.g. density 2.0 and scale 1.5 give
			// round(19.5) = 20 sp, drawn at 40 pixels.
			float textSize = scale(26/scaledDensity);
			
			LayoutParams subTextBoxLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			subTextBoxLayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			
			subtitleView = new TextView(context);
			subtitleView.setLayoutParams(subTextBoxLayoutParams);
			subtitleView.setTextColor(Color.BLUE);
			subtitleView.setText(item.getText(1));
			subtitleView.setTextSize(textSize);
			addView(subtitleView);
		}
		
		bindItem(item);
		this.item = item;
	}
	
	private float getScale(){
		return widthScale > heightScale ? heightScale : widthScale;
	}
	
	private float scale(float px){
		return (float) Math.round(getScale() * px);
	}
	
	/**
	 * Restyles titleView, so it must run after the children exist, as the constructor does.
	 * Headers get a grey background, 15-unit padding on the left, top and bottom, and wrap-content
	 * height; other rows get a white background and a scaled height of 100. AbsListView params are
	 * used because the row is placed in a list.
	 */
	public void bindItem(ListItemData item) {
		float textSize = scale(26/scaledDensity);
		
		if (item.isHeader()) {
			setBackgroundColor(Color.GRAY);
			
			setLayoutParams(new AbsListView.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			titleView.setPadding((int)ScreenScaler.getInstance().scaleWidth(15.0f),(int)ScreenScaler.getInstance().scaleHeight(15.0f),0,(int)ScreenScaler.getInstance().scaleHeight(15.0f));
			titleView.setTextColor(Color.BLACK);
			titleView.setTextSize(textSize);
		} else {
			
			titleView.setTextColor(Color.BLACK);
			titleView.setTextSize(textSize);
			
			setBackgroundColor(Color.WHITE);
			
			setLayoutParams(new AbsListView.LayoutParams(
					LayoutParams.FILL_PARENT, (int)ScreenScaler.getInstance().scaleHeight(100.0f)));
		}
	}
}
