/*
 * Checks how the viewer plays a page's video. playVideo places a VideoView_ in the main frame at a
 * rect scaled through GetSizeResolution, and playback starts only after the page transition ends.
 * The tests cover seek-bar duration and position reports, pause and seek, the finish report,
 * removal on the next page, and a rebuild at a slightly earlier position after the activity is
 * paused and resumed. Opening, closing, report lookup and polling all come from ViewerPagesTest.
 */
package Bluepin.lib;

import static Bluepin.lib.ViewerPagesTest.reported;
import static Bluepin.lib.ViewerPagesTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import java.util.concurrent.TimeUnit;

import libbluepin.ShadowNativeMethod;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class ViewerVideoTest {

    /** The host's part: every video is 3 s long. */
    @Before
    public void host() {
        // A preparation delay of zero lets prepare complete on the next main-looper idle.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    @After
    public void close() {
        ViewerPagesTest.close();
    }

    /** The page's video, started once the page transition has finished. */
    static VideoView_ playing(BMA5 viewer) throws Exception {
        // Going by the assertions below, 100 and 50 place the video, 512 and 384 size it, and 9 is
        // the id carried by the finish report.
        NDKActivity.playVideo(ViewerSoundTest.sound("movie.mp4"), 100, 50, 512, 384, 9, false, 1);
        ShadowLooper.idleMainLooper();
        VideoView_ video = NDKActivity.getSoundManager().videoview_;
        assertTrue(reported("videoOnPrepare()"));
        // The player is prepared but held still until onEnterTransitionDidFinish.
        assertFalse(video.mPlayer.isPlaying());
        NDKActivity.onEnterTransitionDidFinish();
        ShadowLooper.idleMainLooper();
        return video;
    }

    @Test
    public void videoPlaysAtItsRectAnswersTheSeekBarAndReportsItsEnd() throws Exception {
        BMA5 viewer = ViewerPagesTest.open();
        VideoView_ video = playing(viewer);
        assertSame(video, viewer.mainFrame.getChildAt(0));
        FrameLayout.LayoutParams at = (FrameLayout.LayoutParams) video.getLayoutParams();
        GetSizeResolution size = GetSizeResolution.getinstance();
        // The left margin is the menubar width plus the scaled x, rounded. Top and height use
        // GetOperaterHeight, while the width is rounded up through the viewer scale.
        assertEquals(Math.round(InterfaceFrame.getinstance().getMenubarWidth() + size.GetOperaterWidth(100)), at.leftMargin);
        assertEquals(Math.round(size.GetOperaterHeight(50)), at.topMargin);
        assertEquals((int) Math.ceil(size.GetOperaterWidth_byViewer(512)), at.width);
        assertEquals(Math.round(size.GetOperaterHeight(384)), at.height);
        assertTrue(video.mPlayer.isPlaying());

        // 3f is the 3000 ms duration from the media info, expressed in seconds.
        assertTrue(settle(() -> ShadowNativeMethod.seekbarDuration == 3f));
        NDKActivity.playNpauseOfVideo(false);
        assertFalse(video.mPlayer.isPlaying());
        // seekVideo takes seconds, so 2f lands at 2000 ms.
        NDKActivity.seekVideo(2f);
        ShadowLooper.idleMainLooper();
        assertEquals(2000, video.mPlayer.getCurrentPosition());
        assertTrue(settle(() -> ShadowNativeMethod.seekbarPosition == 2f));
        NDKActivity.playNpauseOfVideo(true);
        // From 2000 ms, one second of looper time reaches the 3000 ms end, which reports the
        // finish with id 9.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(reported("audioPlayerDidFinishPlaying(9)"));
        // leaving the page takes the video away
        NDKActivity.nextPage();
        // 600 ms of looper time lets the page change complete before the video is checked.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(null, NDKActivity.getSoundManager().videoview_);
        assertEquals(null, video.getParent());
    }

    @Test
    public void pausedViewerRebuildsTheVideoWhereItWasOnceTheSurfaceIsBack() throws Exception {
        BMA5 viewer = ViewerPagesTest.open();
        VideoView_ video = playing(viewer);
        // About 1500 ms of playback pass before the pause.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        ViewerPagesTest.controller.pause();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(null, NDKActivity.getSoundManager().videoview_);
        assertNotSame(video, viewer.mainFrame.getChildAt(0));

        ViewerPagesTest.controller.resume();
        // The rebuild waits for the surface, so this polls until a new player exists and plays.
        // Where it resumes, 1500 − 500 = 1000 ms, is checked with a 100 ms margin.
        assertTrue(settle(() -> NDKActivity.getSoundManager().videoview_ != null
                && NDKActivity.getSoundManager().videoview_.mPlayer.isPlaying()));
        // it goes on half a second before where it was
        assertEquals(1000, NDKActivity.getSoundManager().videoview_.mPlayer.getCurrentPosition(), 100);
        assertSame(NDKActivity.getSoundManager().videoview_, viewer.mainFrame.getChildAt(0));
    }
}
