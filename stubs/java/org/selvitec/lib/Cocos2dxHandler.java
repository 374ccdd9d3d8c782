// Stands in for the cocos2d-x dialog handler: message 1 shows an alert, message 2 an edit-text dialog.
package org.selvitec.lib;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.widget.EditText;

import java.lang.ref.WeakReference;

public class Cocos2dxHandler extends Handler {

    private final WeakReference<Cocos2dxActivity> activity;

    public Cocos2dxHandler(Cocos2dxActivity activity) {
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        Cocos2dxActivity act = activity.get();
        if (act == null)
            return;
        if (msg.what == 1) {
            DialogMessage m = (DialogMessage) msg.obj;
            new AlertDialog.Builder(act).setTitle(m.title).setMessage(m.message)
                    .setPositiveButton("Ok", null).create().show();
        } else if (msg.what == 2) {
            EditBoxMessage m = (EditBoxMessage) msg.obj;
            final EditText edit = new EditText(act);
            edit.setText(m.content);
            if (m.maxLength > 0)
                edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(m.maxLength) });
            new AlertDialog.Builder(act).setTitle(m.title).setView(edit)
                    .setPositiveButton("Ok", (d, w) -> Cocos2dxHelper.setEditTextDialogResult(edit.getText().toString()))
                    .create().show();
        }
    }

    public static class DialogMessage {
        public final String title;
        public final String message;

        public DialogMessage(String title, String message) {
            this.title = title;
            this.message = message;
        }
    }

    public static class EditBoxMessage {
        public final String title;
        public final String content;
        public final int maxLength;

        /**
         * The stub keeps only title, content and maxLength and ignores inputMode, inputFlag and
         * returnType, while cocos2d-x's EditBoxMessage stores them for the edit-box dialog that
         * this stub's plain EditText alert replaces.
         */
        public EditBoxMessage(String title, String content, int inputMode, int inputFlag, int returnType, int maxLength) {
            this.title = title;
            this.content = content;
            this.maxLength = maxLength;
        }
    }
}
