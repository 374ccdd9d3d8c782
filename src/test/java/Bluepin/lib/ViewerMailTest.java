/*
 * Tests of the help mail the viewer builds from a history file: the send intent's recipient,
 * subject and body, how the history is trimmed, quoted inline and attached, and the toast shown
 * when no app can take the mail. Each send goes through sendMail, which calls Send_Mail, idles the
 * main looper so the activity start runs, and returns the next started intent, or null when
 * nothing was started.
 */
package Bluepin.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ViewerMailTest {

    @After
    public void close() {
        ViewerHarness.close();
    }

    /**
     * Every mail uses the code cs-42 and the subject Help; only the history path and the recipient
     * change between calls.
     */
    private static Intent sendMail(BMA5 viewer, String history, String email) {
        NDKActivity.Send_Mail(history, "cs-42", email, "Help");
        ShadowLooper.idleMainLooper();
        return shadowOf(viewer).getNextStartedActivity();
    }

    @Test
    public void helpdeskMailCarriesTheTrimmedHistoryInlineAndAttached() throws Exception {
        BMA5 viewer = ViewerHarness.open(false).get();
        File history = new File(Environment.getExternalStorageDirectory(), "history.txt");
        // an entry 90 days after the first dated one ends the kept history
        Files.writeString(history.toPath(), "Data : 2015/01/01\nread A\n\nData : 2015/04/01\nread B\n");

        Intent mail = sendMail(viewer, history.getPath(), "helpdesk@example.org");

        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("text/plain", mail.getType());
        assertEquals("helpdesk@example.org", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Help", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        // The body must hold the CS code line, a device line and the first entry's text, but not
        // the entry dated 90 days later.
        assertTrue(body, body.contains("CS-CODE : cs-42") && body.contains("Device : ") && body.contains("read A"));
        assertFalse(body.contains("read B"));
        // For the helpdesk recipient the history file itself is attached as a file URI.
        assertEquals(Uri.fromFile(history), mail.getParcelableExtra(Intent.EXTRA_STREAM));
        // The history file is rewritten in place to the kept part, with its line ends turned into
        // CRLF and the blank line after the entry kept.
        assertEquals("Data : 2015/01/01\r\nread A\r\n\r\n", Files.readString(history.toPath()));

        // newest first: an entry 90 days before the first dated one ends it too
        Files.writeString(history.toPath(), "Data : 2015/04/01\nread B\n\nData : 2015/01/01\nread A\n");
        sendMail(viewer, history.getPath(), "helpdesk@example.org");
        // With the newest entry first, the entry dated 90 days earlier is cut as well, so the cut
        // applies in either direction from the first dated entry.
        assertEquals("Data : 2015/04/01\r\nread B\r\n\r\n", Files.readString(history.toPath()));
    }

    @Test
    public void otherAddressGetsNoHistoryAndNoMailAppGivesAToast() throws Exception {
        BMA5 viewer = ViewerHarness.open(false).get();
        File history = new File(Environment.getExternalStorageDirectory(), "history.txt");
        Files.writeString(history.toPath(), "read A\n");

        // A recipient other than the helpdesk one gets neither the history text in the body nor
        // the attachment.
        Intent mail = sendMail(viewer, history.getPath(), "someone@example.org");
        assertFalse(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("read A"));
        assertNull(mail.getParcelableExtra(Intent.EXTRA_STREAM));

        // With activity checking on, an intent that no installed app resolves is not started, so
        // sendMail returns null and the viewer shows the toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(sendMail(viewer, history.getPath(), "someone@example.org"));
        assertEquals("Can't Send Mail", ShadowToast.getTextOfLatestToast());
    }
}
