/*
 * Handler that applies the messages MediaTouchListener posts while the playback seek bar is
 * dragged. A message carrying "progress" while the owner's ready flag is set pauses playback if
 * needed, seeks, stores the position and shows it as mm:ss. Any other message sets the btn_pause
 * background, restarts the progress timer and starts the player. ready is cleared after every
 * message, reopening MediaTouchListener's gate for the next update.
 */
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
			
			if(parent.owner.ready && message.getData().getInt("progress", -1) != -1)
			{
				if(parent.owner.host.player.isPlaying())
				{
					parent.owner.host.stopProgressTimer();
					parent.owner.host.player.pause();
				}
				// Divided by 1000 for the label: 125000 gives 125, shown as "02:05".
				int progress = message.getData().getInt("progress") / 1000;
				parent.owner.host.player.seekTo(message.getData().getInt("seekto"));
				parent.owner.host.currentPosition = message.getData().getInt("progress");
				parent.owner.currentTimeView.setText(String.format("%02d:%02d", new Object[] {
						Integer.valueOf(progress / 60), Integer.valueOf(progress % 60)
				}));

			} else {
				parent.owner.playButton.setBackgroundResource(R.drawable.btn_pause);
				parent.owner.host.startProgressTimer();
				parent.owner.host.player.start();
			}
		} catch (Exception e) {
			// A failure in any step shows the overlay instead; ready is still reset below.
			parent.owner.host.showOverlay();
		}
		parent.owner.ready = false;
	}

}
