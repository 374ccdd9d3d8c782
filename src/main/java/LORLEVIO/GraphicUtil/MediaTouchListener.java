/*
 * Seek-bar listener for the playback position, working with MediaProgressHandler through
 * owner.pendingHandler and the shared owner.ready flag. Press stops the progress timer, pauses the
 * player and creates the handler on first use. Each move while paused posts one seek-and-show
 * message, and ready then blocks further posts until the handler has run and cleared it. Release
 * posts a message without "progress", which the handler treats as resume; a missing player or any
 * exception shows the overlay.
 */
package LORLEVIO.GraphicUtil;

import android.os.Bundle;
import android.os.Message;

class MediaTouchListener implements SeekBarListener
{
	final VideoControlView owner;
	
	MediaTouchListener(VideoControlView videocontrolview)
	{
		super();
		owner = videocontrolview;
	}

	@Override
	public void onRelease(SeekBarView v)
	{
		if((owner.host.player != null) && (owner.pendingHandler != null))
		{
			// Set before posting, so the handler sees it when the message is processed later on
			// its looper.
			owner.ready = true;
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putInt("seekto", v.getValue());
			message.setData(bundle);
			owner.pendingHandler.sendMessage(message);
		}
		owner.setHideScheduled(true);
	}

	@Override
	public void onMove(SeekBarView v, int value, boolean fromUser)
	{
		if(owner.host.player != null)
		{
			try
			{
				if(!owner.host.player.isPlaying() && !owner.ready && owner.pendingHandler != null)
				{
					owner.ready = true;
					Message message = new Message();
					Bundle bundle = new Bundle();
					bundle.putInt("seekto", value);
					bundle.putInt("progress", value);
					message.setData(bundle);
					owner.pendingHandler.sendMessage(message);
				}
			}
			catch(Exception e)
			{
				owner.host.showOverlay();
			}
		}
		else
			owner.host.showOverlay();
	}

	@Override
	public void onPress(SeekBarView v)
	{
		try
		{
			if(owner.host.player != null)
			{
				owner.host.stopProgressTimer();
				owner.host.player.pause();
				if (owner.pendingHandler == null)
					owner.pendingHandler = new MediaProgressHandler(this);
			} else {
				owner.host.showOverlay();
			}
		} catch (Exception exception) {
			owner.host.showOverlay();
		}
		owner.setHideScheduled(false);
	}
}
