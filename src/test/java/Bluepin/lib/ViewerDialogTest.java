/*
 * Robolectric tests of the viewer's dialogs, opened through NDKActivity.ShowDialog and
 * showMessageBox and read from NDKActivityHandler.al_dlg after the main looper idles. answers()
 * pulls each reply out of the reports as "tag,choice". The tests check that a positive button
 * answers 1, a negative or cancel 0, and a neutral 2. They also check that type 4 answers 1 with
 * only a toast, and that tag -1 gets no answer. A message box closes on a three-second real-time
 * timer.
 */
package Bluepin.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import libbluepin.ShadowNativeMethod;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ViewerDialogTest {

    @After
    public void close() {
        ViewerPagesTest.close();
    }

    static AlertDialog show(String message, int type, int tag) {
        NDKActivity.ShowDialog(message, type, tag);
        ShadowLooper.idleMainLooper();
        // The dialog is created on the main looper, so it is read only after idling.
        return (AlertDialog) NDKActivityHandler.al_dlg;
    }

    static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The answers the engine got, in order. */
    static List<String> answers() {
        List<String> out = new ArrayList<>();
        for (String r : ShadowNativeMethod.reports)
            if (r.startsWith("returnMessage(")) out.add(r.substring(14, r.length() - 1));
        return out;
    }

    @Test
    public void everyDialogAnswersItsTagOnceAndACancelAnswersZero() {
        ViewerPagesTest.open();
        AlertDialog ask = show("yes", 1, 11);
        // Type 1 turns the key "yes" into the text "Yes" and adds a No button.
        assertEquals("Yes", message(ask));
        assertEquals("No", ask.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        click(ask, DialogInterface.BUTTON_NEGATIVE);
        show("Again?", 1, 12).cancel();
        ShadowLooper.idleMainLooper();

        AlertDialog ok = show("Done", 2, 13);
        // Type 2 cannot be cancelled, so only its button can answer.
        assertFalse(shadowOf(ok).isCancelable());
        click(ok, DialogInterface.BUTTON_POSITIVE);

        AlertDialog three = show("{\"format\":\"%s / %s\",\"data\":[\"ok\",\"x\"],\"button\":[\"yes\",\"later\",\"no\"]}", 5, 14);
        // The format fills in the data, and the data entry "ok" shows as "OK". The three buttons
        // answer 1, 2 and 0.
        assertEquals("OK / x", message(three));
        assertEquals("later", three.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        click(three, DialogInterface.BUTTON_NEUTRAL);
        // Without a format, a two-button type 5 dialog still answers 1 on its positive button.
        click(show("{\"data\":[\"ok\",\"!\"],\"button\":[\"yes\",\"no\"]}", 5, 15), DialogInterface.BUTTON_POSITIVE);

        NDKActivity.ShowDialog("Photo_saved", 4, 16);
        ShadowLooper.idleMainLooper();
        assertEquals("The photo was saved.", ShadowToast.getTextOfLatestToast());
        // setActivityResult only shows a toast and adds no answer.
        NDKActivity.setActivityResult("no_network");
        ShadowLooper.idleMainLooper();
        assertEquals("no network", ShadowToast.getTextOfLatestToast());

        // tag -1 wants no answer
        AlertDialog lang = show("setlang-kr", 2, -1);
        assertEquals("The language is set to Korea.", message(lang));
        // setlang-kr stores the code under NATIONCODE as soon as the dialog is shown.
        assertEquals("kr", NDKActivity.pref.getString("NATIONCODE", ""));
        click(lang, DialogInterface.BUTTON_POSITIVE);

        assertEquals(List.of("11,0", "12,0", "13,1", "14,2", "15,1", "16,1"), answers());
    }

    @Test
    public void messageBoxClosesItselfAfterThreeSecondsUnlessOkComesFirst() throws Exception {
        ViewerPagesTest.open();
        click(show("Hi", 0, 7), DialogInterface.BUTTON_POSITIVE);
        NDKActivity.showMessageBox("Hello");
        ShadowLooper.idleMainLooper();
        AlertDialog box = (AlertDialog) NDKActivityHandler.al_dlg;
        assertEquals("Hello", message(box));
        // the timer runs on real time
        assertTrue(ViewerPagesTest.settle(() -> !box.isShowing() && answers().size() == 2));
        // The box answers with tag 0 and choice 1 once its timer closes it.
        assertEquals(List.of("7,1", "0,1"), answers());
    }

    @Test
    public void aQuestionThatReplacesAMessageBoxGetsItsOwnCancel() throws Exception {
        ViewerPagesTest.open();
        show("Hi", 0, 7);
        AlertDialog ask = show("yes", 1, 8);
        // the box's timer (3 s, real time) finds the question showing and answers nothing
        assertFalse(ViewerPagesTest.settle(() -> answers().size() > 1));
        ask.cancel();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("7,0", "8,0"), answers());
    }
}
