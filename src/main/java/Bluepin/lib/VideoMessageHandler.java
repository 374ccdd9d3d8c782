/*
 * Runs video commands for HSSoundManager on this handler's thread, reading the geometry, path,
 * tag, looping and mode fields the manager sets before sending them. Code 1000 creates the single
 * current VideoView_ at index 0 of the frame layout, or reconfigures it when one exists. Code 1001
 * stops and hides the current video and reports its key to native code. Code 1003 drops the
 * current view and schedules the oldest entry of videoViewList to be unbound and removed 600 ms
 * later. Each 1000 appends the current view to videoViewList, so reusing a view adds it again, and
 * VideoUnbindHandler removes entries oldest first.
 */
package Bluepin.lib;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

class VideoMessageHandler extends Handler {
    final HSSoundManager soundManager;
    final FrameLayout frameLayout;

    VideoMessageHandler(HSSoundManager manager, FrameLayout layout) {
        this.soundManager = manager;
        this.frameLayout = layout;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                FileWriteRead.Log("d", "cocos2d", "VIDEO_PLAY");

                try {
                    if (this.soundManager.videoview_ == null) {
                        // The sleep lock is taken only when a WakeLockManager instance exists.
                        // 1001 and 1003 release it under the same check.
                        if (WakeLockManager.getinsnace() != null) {
                            NDKActivity.locksleep();
                        }

                        this.soundManager.videoview_ = new WeakReference<>(new VideoView_(this.soundManager.context, Math.round(this.soundManager.videoX), Math.round(this.soundManager.videoY), Math.round(this.soundManager.videoWidth), Math.round(this.soundManager.videoHeight), this.soundManager.videoPath, this.soundManager.videoTag, this.soundManager.videoLooping, this.soundManager.videoMode)).get();
                        if (this.soundManager.videoview_ != null) {
                            // Index 0 places the video beneath the layout's other children, which
                            // are drawn after it.
                            this.frameLayout.addView(this.soundManager.videoview_, 0);
                        }
                    } else {
                        // An existing view is reused with the new position, size, source and
                        // flags, not replaced.
                        this.soundManager.videoview_.setVideo(Math.round(this.soundManager.videoX), Math.round(this.soundManager.videoY), Math.round(this.soundManager.videoWidth), Math.round(this.soundManager.videoHeight), this.soundManager.videoPath, this.soundManager.videoTag, this.soundManager.videoLooping, this.soundManager.videoMode);
                    }
                } catch (Exception e) {
                    FileWriteRead.Log("d", "test", "Exception : " + e.getMessage());
                }

                this.soundManager.videoViewList.add(this.soundManager.videoview_);
                break;
            case 1001:
                // Code 1001 acts only when a current view with a player exists.
                if (this.soundManager.videoview_ != null && this.soundManager.videoview_.mPlayer != null) {
                    FileWriteRead.Log("d", "cocos2d", "VIDEO_INVISIBLE");

                    try {
                        if (WakeLockManager.getinsnace() != null) {
                            NDKActivity.unlocksleep();
                        }

                        // Hiding happens only for a VISIBLE view. Looping is turned off first so
                        // the released player does not restart.
                        if (this.soundManager.videoview_ != null && this.soundManager.videoview_.getVisibility() == View.VISIBLE) {
                            this.soundManager.videoview_.mPlayer.setLooping(false);

                            try {
                                // Release failures are ignored so the finish report and hiding
                                // still happen.
                                HSSoundManager.releasePlayer(this.soundManager.videoview_.mPlayer);
                            } catch (Exception e) {
                            }

                            NativeMethod.audioPlayerDidFinishPlaying(this.soundManager.videoview_.videokey);
                            // GONE also removes the view from layout space. The view stays in the
                            // frame layout until the delayed unbind.
                            this.soundManager.videoview_.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                    }
                }
                break;
            case 1003:
                if (this.soundManager.videoview_ != null) {
                    FileWriteRead.Log("d", "soundManager", "!!!!!!!!!!!!!!!!! VIDEO DESTORY");

                    try {
                        if (WakeLockManager.getinsnace() != null) {
                            NDKActivity.unlocksleep();
                        }

                        // The delayed unbind takes list entry 0, the oldest, which is not
                        // necessarily the view being dropped now.
                        if (this.soundManager.videoViewList.size() > 0) {
                            (new VideoUnbindHandler(this)).sendEmptyMessageDelayed(0, 600L);
                        }

                        // Clearing the current view makes the next 1000 build a new VideoView_
                        // instead of reusing this one.
                        this.soundManager.videoview_ = null;
                    } catch (Exception e) {
                    }
                }
                break;
            default:
                break;
        }

    }
}
