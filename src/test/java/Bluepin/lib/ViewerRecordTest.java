/*
 * Tests of voice recording and of playing recordings back through NDKActivity, with the
 * MediaRecorder shadow replaced by Mic so that preparing, starting and stopping fail as a device
 * would. A recording starts with RecordSound and ends with StopRecord or with the recorder's
 * max-duration info event; the tests check the recorder's settings, that sounds already playing
 * are stopped first, and that a failed prepare or start leaves no recorder, with the wake lock
 * also checked as released after the failed start. The viewer is opened and closed through
 * ViewerPagesTest's helpers.
 */
package Bluepin.lib;

import static Bluepin.lib.ViewerPagesTest.reported;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;

import java.io.File;
import java.io.FileNotFoundException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ViewerRecordTest.Mic.class)
public class ViewerRecordTest {

    /** The device's part: prepare opens the output file, start fails while the microphone is busy, stop needs a running recording. */
    @Implements(MediaRecorder.class)
    public static class Mic extends ShadowMediaRecorder {
        /**
         * Static, so host resets it before every test; when set, start throws.
         */
        static boolean busy;

        @Implementation
        protected void prepare() {
            // Throws the checked FileNotFoundException from a method that does not declare it, by
            // way of fail's unchecked cast, when the output folder does not exist.
            if (!new File(getOutputPath()).getParentFile().isDirectory()) Mic.<RuntimeException>fail(new FileNotFoundException(getOutputPath()));
            super.prepare();
        }

        @Implementation
        protected void start() {
            // A busy microphone makes start throw a RuntimeException, as a device does.
            if (busy) throw new RuntimeException("start failed.");
            super.start();
        }

        @Implementation
        protected void stop() {
            // Calling stop in any state other than recording throws IllegalStateException.
            if (getState() != STATE_RECORDING) throw new IllegalStateException();
            super.stop();
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> void fail(Throwable t) throws T {
            throw (T) t;
        }
    }

    @Before
    public void host() {
        // Every media source reports a 1000 ms length so the players can be prepared.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Mic.busy = false;
    }

    @After
    public void close() {
        ViewerPagesTest.close();
    }

    @Test
    public void recordingGoesToItsPathAsAmrAndStopsAtTheTenMinuteLimit() throws Exception {
        ViewerPagesTest.open();
        String path = ViewerSoundTest.sound("voice.3gp");
        AudioRecord rec = NDKActivity.getSoundManager().audiorecordManager;
        // Tag 4 is playing when recording starts; its finished report shows that recording stops
        // sounds before it begins.
        NDKActivity.playSound(ViewerSoundTest.sound("song.mp3"), 4, false);
        NDKActivity.RecordSound(path);
        ShadowLooper.idleMainLooper();
        // recording stops the sounds first
        assertTrue(reported("audioPlayerDidFinishPlayingWithTag(4,1)"));
        MediaRecorder recorder = rec.recorder;
        ShadowMediaRecorder shadow = shadowOf(recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
        assertEquals(path, shadow.getOutputPath());
        assertEquals(MediaRecorder.AudioSource.MIC, shadow.getAudioSource());
        assertEquals(MediaRecorder.OutputFormat.THREE_GPP, shadow.getOutputFormat());
        assertEquals(MediaRecorder.AudioEncoder.AMR_NB, shadow.getAudioEncoder());
        // 600000 ms is the ten-minute limit.
        assertEquals(600000, shadow.getMaxDuration());
        NDKActivity.StopRecord(path);
        ShadowLooper.idleMainLooper();
        // StopRecord releases the recorder and drops the reference to it.
        assertNull(rec.recorder);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadow.getState());

        NDKActivity.RecordSound(path);
        ShadowLooper.idleMainLooper();
        recorder = rec.recorder;
        // Sends the max-duration info event as the recorder would at the limit; the viewer then
        // reports the end with -100 and drops the recorder.
        shadowOf(recorder).getInfoListener().onInfo(recorder, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
        assertTrue(reported("audioPlayerDidFinishPlaying(-100)"));
        assertNull(rec.recorder);
    }

    @Test
    public void aRecordingThatCannotBePreparedOrStartedLetsGoOfTheRecorderAndTheLock() throws Exception {
        ViewerPagesTest.open();
        AudioRecord rec = NDKActivity.getSoundManager().audiorecordManager;
        // a folder that is not there
        NDKActivity.RecordSound(new File(new File(ViewerSoundTest.sound("voice.3gp")).getParent(), "gone/voice.3gp").getPath());
        ShadowLooper.idleMainLooper();
        assertNull(rec.recorder);

        // another app holds the microphone
        Mic.busy = true;
        NDKActivity.RecordSound(ViewerSoundTest.sound("voice.3gp"));
        ShadowLooper.idleMainLooper();
        assertNull(rec.recorder);
        // The wake lock must not stay held after the failed start.
        assertFalse(WakeLockManager.getinsnace().isHeld());
        // StopRecord with no recording running must complete without throwing.
        NDKActivity.StopRecord("");
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theRecordingPlayedBackStopsOnPauseAndTheViewerPauseReportsIt() throws Exception {
        ViewerPagesTest.open();
        String path = ViewerSoundTest.sound("voice.3gp");
        NDKActivity.PlayRecordSound(path);
        NDKActivity.playSound(path, 5, false);
        NDKActivity.PauseRecordSound(path);
        ShadowLooper.idleMainLooper();
        // Pausing the recording playback ends the tag-5 sound but does not yet report the
        // recording's own end.
        assertTrue(reported("audioPlayerDidFinishPlaying(5)"));
        assertFalse(reported("audioPlayerDidFinishPlaying(-100)"));
        // Pausing the activity is what reports the end of the recording playback; resume returns
        // the activity to the resumed state that close expects.
        ViewerPagesTest.controller.pause();
        assertTrue(reported("audioPlayerDidFinishPlaying(-100)"));
        ViewerPagesTest.controller.resume();
    }
}
