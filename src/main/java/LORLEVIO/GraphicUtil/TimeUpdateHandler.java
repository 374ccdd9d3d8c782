/*
 * Renders one progress message: arg1 and arg2 are read as milliseconds, shown as mm:ss labels and
 * passed raw to the time bar.
 */
package LORLEVIO.GraphicUtil;

import android.os.Handler;
import android.os.Message;

class TimeUpdateHandler extends Handler {
    final VideoControlView controls;

    TimeUpdateHandler( VideoControlView videoControlView ) {
    	this.controls = videoControlView;
    }

    @Override
    public void handleMessage(Message msg) {
    	controls.syncVolumeBar();
    	
        int progress = msg.arg1;
        int total = msg.arg2;

        progress /= 1000;
        total /= 1000;

        // For example, 125500 ms becomes 125 s and is shown as 02:05; minutes do not wrap into
        // hours, so 3725 s gives 62:05.
        controls.currentTimeView.setText(String.format("%02d:%02d", progress / 60, (progress % 60)));
        controls.totalTimeView.setText(String.format("%02d:%02d", total / 60, (total % 60)));

        controls.timeSeekBar.setMax(msg.arg2);
        controls.timeSeekBar.setPosition(msg.arg1);
    }
}
