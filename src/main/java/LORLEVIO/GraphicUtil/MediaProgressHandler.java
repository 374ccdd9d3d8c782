package LORLEVIO.GraphicUtil;

import android.os.Handler;
import android.os.Message;

import taltemex.cont.dibo_tv.R;

class MediaProgressHandler extends Handler
{
	final MediaTouchListener parent;
	
	
	MediaProgressHandler(MediaTouchListener mediatouchlistener)
	{
		super();
		parent = mediatouchlistener;
	}

	@Override
	public void handleMessage(Message message)
	{
		try
		{
			
			// Messages with "progress" seek while paused; any other message resumes playback.
			if(parent.owner.ready && message.getData().getInt("progress", -1) != -1)
			{
				if(parent.owner.host.camera.isPlaying())
				{
					parent.owner.host.prepareForPause();
					parent.owner.host.camera.pause();
				}
				// "progress" is in milliseconds. Example: 125000 gives 125 s, shown as "02:05".
				int progress = message.getData().getInt("progress") / 1000;
				parent.owner.host.camera.seekTo(message.getData().getInt("seekto"));
				parent.owner.host.currentProgress = message.getData().getInt("progress");
				parent.owner.currentTimeView.setText(String.format("%02d:%02d", new Object[] {
						Integer.valueOf(progress / 60), Integer.valueOf(progress % 60)
				}));

			} else {
				parent.owner.playButton.setBackgroundResource(R.drawable.btn_pause);
				parent.owner.host.prepareForPlay();
				parent.owner.host.camera.start();
			}
		} catch (Exception e) {
			parent.owner.host.handleError();
		}
		// Reset after every message, failures included, so the next progress change can send
		// again.
		parent.owner.ready = false;
	}

}
