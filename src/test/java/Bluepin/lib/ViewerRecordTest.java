package Bluepin.lib;

import static Bluepin.lib.ViewerPagesTest.reported;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;

@RunWith(RobolectricTestRunner.class)
public class ViewerRecordTest {

    @Before
    public void host() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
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
        assertEquals(600000, shadow.getMaxDuration());
        NDKActivity.StopRecord(path);
        ShadowLooper.idleMainLooper();
        assertNull(rec.recorder);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadow.getState());

        NDKActivity.RecordSound(path);
        ShadowLooper.idleMainLooper();
        recorder = rec.recorder;
        shadowOf(recorder).getInfoListener().onInfo(recorder, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
        assertTrue(reported("audioPlayerDidFinishPlaying(-100)"));
        assertNull(rec.recorder);
    }

    @Test
    public void theRecordingPlayedBackStopsOnPauseAndTheViewerPauseReportsIt() throws Exception {
        ViewerPagesTest.open();
        String path = ViewerSoundTest.sound("voice.3gp");
        NDKActivity.PlayRecordSound(path);
        NDKActivity.playSound(path, 5, false);
        NDKActivity.PauseRecordSound(path);
        ShadowLooper.idleMainLooper();
        assertTrue(reported("audioPlayerDidFinishPlaying(5)"));
        assertFalse(reported("audioPlayerDidFinishPlaying(-100)"));
        ViewerPagesTest.controller.pause();
        assertTrue(reported("audioPlayerDidFinishPlaying(-100)"));
        ViewerPagesTest.controller.resume();
    }
}
