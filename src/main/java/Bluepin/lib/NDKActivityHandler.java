/*
 * A static holder for shared dialog and toast state and for three handlers created when the class
 * is first loaded, plus a helper that rescales a TextView's text size and padding.
 */
package Bluepin.lib;

import android.app.Dialog;
import android.os.Handler;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

public class NDKActivityHandler {

    public static Dialog al_dlg;
    public static boolean al_dlg_onclick = false;
    public static int currentBtnType = 0;

    public static Toast GlobalToast = null;

    public static Handler dlg_Handler = new DialogMessageHandler();
	public static Handler BMA5Load_Handler = new SplashHandler();
    public static Handler mail_handler = new EmailSendHandler();

    /**
     * The text size is set in dip units. Each padding side is read from the view; left and right
     * go through the width scaling, top and bottom through the height scaling, and each result is
     * truncated to int. Font padding is turned off so that only the scaled padding spaces the
     * text.
     */
    static void applyScaledTextStyle(TextView textView, int textStyle, int textSize) {

        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        int paddingLeft, paddingTop, paddingRight, paddingBottom;

        paddingLeft = textView.getPaddingLeft();
        paddingTop = textView.getPaddingTop();
        paddingRight = textView.getPaddingRight();
        paddingBottom = textView.getPaddingBottom();

        paddingLeft = (int) GetSizeResolution.getinstance().get_BSC_width(paddingLeft);
        paddingTop = (int) GetSizeResolution.getinstance().get_BSC_height(paddingTop);
        paddingRight = (int) GetSizeResolution.getinstance().get_BSC_width(paddingRight);
        paddingBottom = (int) GetSizeResolution.getinstance().get_BSC_height(paddingBottom);

        textView.setIncludeFontPadding(false);
        textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

    }
}
