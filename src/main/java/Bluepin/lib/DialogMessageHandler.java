/*
 * Shows the dialog or toast described by each message's bundle. BTN_TYPE picks the kind, MSG holds
 * the text (or JSON for the custom type) and TAG is the id reported back to native code. For a
 * dialog type, any dialog held in NDKActivityHandler.al_dlg is dismissed first. The chosen branch
 * then builds an AlertDialog, stores it in that same static field, shows it and restyles its
 * message and buttons. Button listeners, the auto-close timer task and the dismiss listener all
 * receive this handler and the bundle, so they can report the outcome for TAG.
 */
package Bluepin.lib;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

final class DialogMessageHandler extends Handler{
	@Override
	public void handleMessage(Message msg){
		Bundle sData = msg.getData();
		
		// BTN_TYPE
		// 0 : 3초 후 자동으로 닫히며 TAG를 돌려보냄
		// 1 : 예/아니오 버튼
		// 2 : 닫을 수 없는 확인 버튼
		// 4 : toast 메세지
		// 5 : JSON으로 구성한 메세지와 버튼
		
		if(NDKActivityHandler.al_dlg != null && sData.getInt("BTN_TYPE") != NDKVarDefine.BUTTON_TYPE_TOAST) { // toast type이 아닌경우만 dismiss
			NDKActivityHandler.al_dlg.dismiss();
			NDKActivityHandler.al_dlg = null; 
		}
		
		// Cleared for each new message; the toast branch and DismissDialogTimerTask set it to true
		// just before reporting a result through returnMessage.
		NDKActivityHandler.al_dlg_onclick = false;
		
		// This runs after the dismissal, so with no activity any old dialog is closed and nothing
		// new is shown.
		if(NDKActivity.BSC_Activity == null) return;
		
		AlertDialog.Builder alert;
		
		// From API 14 on, the dialog is themed with Config.dialogTheme; older versions use the
		// activity's own theme.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			ContextThemeWrapper wrapper = new ContextThemeWrapper(NDKActivity.BSC_Activity, Config.dialogTheme);
			alert = new AlertDialog.Builder(wrapper);
		} else {
			alert = new AlertDialog.Builder(NDKActivity.BSC_Activity);
		} 
		// Set from the raw MSG for every type. The custom type replaces it with the built text,
		// but it keeps this raw JSON text if parsing fails before that point.
		alert.setMessage(sData.getString("MSG"));
		// Recorded so that DismissDialogTimerTask can check, when it fires, that the current
		// dialog is still a type-0 one before closing it.
		NDKActivityHandler.currentBtnType = sData.getInt("BTN_TYPE");
		
		if(sData.getInt("BTN_TYPE") == NDKVarDefine.BUTTON_TYPE_YES)
		{
			// A fresh Timer is made for each type-0 dialog, and the OK listener receives both the
			// timer and the task along with the bundle.
			Timer timer = new Timer();  
            DismissDialogTimerTask task = new DismissDialogTimerTask(this, timer, sData);
			alert.setPositiveButton(NDKActivity.getLocalizedString("ok"),
					new TimedDialogClickListener(this, timer, task, sData));
            
            // Fires once after 3000 ms on the Timer's own thread, not on this handler's thread.
            timer.schedule(task, 3000);
            alert.setCancelable(true);
    		NDKActivityHandler.al_dlg = alert.create();
    		NDKActivityHandler.al_dlg.show();
    		
    		// The message view and the buttons exist only after show(), which is why styling comes
    		// after it; the null checks cover a layout that lacks them.
    		TextView textView = (TextView) NDKActivityHandler.al_dlg.findViewById(android.R.id.message);
    		if(textView != null){
    			NDKActivityHandler.applyScaledTextStyle(textView, 17, NDKVarDefine.DIALOGMESSAGESIZE);
    			textView.setGravity(Gravity.CENTER);
    		}
    		
    		Button btn = ((AlertDialog) NDKActivityHandler.al_dlg).getButton(DialogInterface.BUTTON_POSITIVE);
    		if(btn != null) {
    			NDKActivityHandler.applyScaledTextStyle(btn, 17, NDKVarDefine.DIALOGBUTTONSIZE);
    		}
		} else if(sData.getInt("BTN_TYPE") == NDKVarDefine.BUTTON_TYPE_YESNO){
			
			alert.setPositiveButton(NDKActivity.getLocalizedString("yes"),
						new DialogOkClickListener(this, sData)
					).setNegativeButton(NDKActivity.getLocalizedString("no"),
							new DialogCancelClickListener(this, sData));
			alert.setCancelable(true);
			NDKActivityHandler.al_dlg = alert.create();
			NDKActivityHandler.al_dlg.show();
			
			TextView textView = (TextView) NDKActivityHandler.al_dlg.findViewById(android.R.id.message);
			if(textView != null){
				NDKActivityHandler.applyScaledTextStyle(textView, 17, NDKVarDefine.DIALOGMESSAGESIZE);
				textView.setGravity(Gravity.CENTER);
			}
			
			Button btn = ((AlertDialog) NDKActivityHandler.al_dlg).getButton(DialogInterface.BUTTON_NEGATIVE);
			if(btn != null) {
				NDKActivityHandler.applyScaledTextStyle(btn, 17, NDKVarDefine.DIALOGBUTTONSIZE);
			}
			btn = ((AlertDialog) NDKActivityHandler.al_dlg).getButton(DialogInterface.BUTTON_POSITIVE);
			if(btn != null) {
				NDKActivityHandler.applyScaledTextStyle(btn, 17, NDKVarDefine.DIALOGBUTTONSIZE);
			}
		} else if(sData.getInt("BTN_TYPE") == NDKVarDefine.BUTTON_TYPE_YES_DONTREMOVE){
			
			alert.setPositiveButton(NDKActivity.getLocalizedString("ok"),
						new GuardedOkClickListener(this, sData)
					);
			// Type 2 can't be cancelled by back or an outside touch, so only its OK button ends
			// it.
			alert.setCancelable(false);
			NDKActivityHandler.al_dlg = alert.create();
			NDKActivityHandler.al_dlg.show();
			
			TextView textView = (TextView) NDKActivityHandler.al_dlg.findViewById(android.R.id.message);
			if(textView != null){
				NDKActivityHandler.applyScaledTextStyle(textView, 17, NDKVarDefine.DIALOGMESSAGESIZE);
				textView.setGravity(Gravity.CENTER);
			}
			
			Button btn = ((AlertDialog) NDKActivityHandler.al_dlg).getButton(DialogInterface.BUTTON_POSITIVE);
			if(btn != null) {
				NDKActivityHandler.applyScaledTextStyle(btn, 17, NDKVarDefine.DIALOGBUTTONSIZE);
			}
		} else if(sData.getInt("BTN_TYPE") == NDKVarDefine.BUTTON_TYPE_TOAST){
			// toast 메세지의 경우		
			if(sData.getInt("TAG") != NDKVarDefine.NORETURNMSGTAG){
				NDKActivityHandler.al_dlg_onclick = true;
				NativeMethod.returnMessage(sData.getInt("TAG"), 1);
			}
			
			// Any earlier toast is cancelled so that toasts don't queue up; an exception from
			// cancel is ignored.
			if(NDKActivityHandler.GlobalToast != null){
				try{
					NDKActivityHandler.GlobalToast.cancel();
				}catch(Exception e){}
				NDKActivityHandler.GlobalToast = null;
			}
			
			int duration = Toast.LENGTH_SHORT;
			Toast toast = Toast.makeText(NDKActivity.BSC_Activity.getApplicationContext(), sData.getString("MSG"), duration); 
			// The first child of the toast's default view is taken as its text view, which is then
			// restyled and centred.
			LinearLayout linearLayout = (LinearLayout) toast.getView();
			TextView messageTextView = (TextView) linearLayout.getChildAt(0);
			NDKActivityHandler.applyScaledTextStyle(messageTextView, 17, NDKVarDefine.TOASTMESSAGESIZE);
			messageTextView.setGravity(Gravity.CENTER);
			toast.show();
			NDKActivityHandler.GlobalToast = toast;
			
		} else if(sData.getInt("BTN_TYPE") == NDKVarDefine.BUTTON_TYPE_SPLITCUSTOM){			
			try { 
				// MSG must be a JSON object with a data array. With a format string, the localized
				// entries become its arguments: format "%s: %s" with data ["a","b"] gives the
				// localized "a", then ": ", then the localized "b". Without a format string the
				// entries are joined directly. An entry whose lookup throws is used as the raw
				// string.
				JSONObject data = new JSONObject(sData.getString("MSG"));
				String strMSG = "";
				if(data.has("format")){
					
					JSONArray temp = data.getJSONArray("data");
					String[] localized = new String[temp.length()];
					for(int i=0; i< temp.length(); i++){
						try{
							localized[i] = NDKActivity.getLocalizedString(temp.getString(i));
						}catch(Exception e){
							localized[i] = temp.getString(i);
						}
					}
					strMSG = String.format(data.getString("format"), (Object[]) localized);
				}else{
					JSONArray temp = data.getJSONArray("data");
					for(int i=0; i< temp.length(); i++){
						try{
							strMSG += NDKActivity.getLocalizedString(temp.getString(i));
						}catch(Exception e){
							strMSG += temp.getString(i);
						}
					}
				}
				alert.setMessage(strMSG);
				if(data.has("button")){
					// Labels map by position. One entry gives only a positive button. Two give
					// positive [0] and negative [1]. Three give positive [0], neutral [1] and
					// negative [2]. With four, entry [2] is never shown.
					JSONArray temp = data.getJSONArray("button");
					alert.setPositiveButton(NDKActivity.getLocalizedString(temp.getString(0)),
							new GuardedConfirmClickListener(this, sData));
					if(temp.length() > 2){  // 중간버튼
						alert.setNeutralButton(NDKActivity.getLocalizedString(temp.getString(1)),
								new GuardedAltClickListener(this, sData));
					}
					if(temp.length() > 1){  // CANCEL 버튼
						alert.setNegativeButton(NDKActivity.getLocalizedString(temp.getString(temp.length()-1)),
								new GuardedCancelClickListener(this, sData));
					}
				}
			} catch (Exception e){
				e.printStackTrace();
			}
			
			alert.setCancelable(true);
			NDKActivityHandler.al_dlg = alert.create();
			NDKActivityHandler.al_dlg.show();
			
			TextView textView = (TextView) NDKActivityHandler.al_dlg.findViewById(android.R.id.message);
			if(textView != null){
				NDKActivityHandler.applyScaledTextStyle(textView, 17, NDKVarDefine.DIALOGMESSAGESIZE);
				textView.setGravity(Gravity.CENTER);
			}
			
			Button btn = ((AlertDialog) NDKActivityHandler.al_dlg).getButton(DialogInterface.BUTTON_POSITIVE);
			if(btn != null) {
				NDKActivityHandler.applyScaledTextStyle(btn, 17, NDKVarDefine.DIALOGBUTTONSIZE);
			}
			btn = ((AlertDialog) NDKActivityHandler.al_dlg).getButton(DialogInterface.BUTTON_NEGATIVE);
			if(btn != null) {
				NDKActivityHandler.applyScaledTextStyle(btn, 17, NDKVarDefine.DIALOGBUTTONSIZE);
			}
			btn = ((AlertDialog) NDKActivityHandler.al_dlg).getButton(DialogInterface.BUTTON_NEUTRAL);
			if(btn != null) {
				NDKActivityHandler.applyScaledTextStyle(btn, 17, NDKVarDefine.DIALOGBUTTONSIZE);
			}
		}
		
		// The listener is attached to whichever dialog al_dlg holds at this point and carries this
		// message's bundle.
		if(NDKActivityHandler.al_dlg != null){
			// dialog가 닫힐 때의 처리 설정
			NDKActivityHandler.al_dlg.setOnDismissListener(new DismissCancelListener(this, sData));
		}
		
		super.handleMessage(msg);
	}
};
