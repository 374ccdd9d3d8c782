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
	public void onStopTrackingTouch(SeekBarView v)
	{
		// At release, the final position is sent as a seek only when a player and a handler exist;
		// hiding is re-enabled either way.
		if((owner.host.camera != null) && (owner.pendingHandler != null))
		{
			owner.ready = true;
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putInt("seekto", v.getProgress());
			message.setData(bundle);
			owner.pendingHandler.sendMessage(message);
		}
		owner.setHideScheduled(true);
	}

	@Override
	public void onProgressChanged(SeekBarView v, int value, boolean fromUser)
	{
		if(owner.host.camera != null)
		{
			try
			{
				// While paused, only the first change before the handler runs is sent; "ready"
				// blocks further sends until handleMessage resets it.
				if(!owner.host.camera.isPlaying() && !owner.ready && owner.pendingHandler != null)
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
				owner.host.handleError();
			}
		}
		else
			owner.host.handleError();
	}

	@Override
	public void onStartTrackingTouch(SeekBarView v)
	{
		try
		{
			if(owner.host.camera != null)
			{
				// The player is paused before seeking begins, and the handler is created only if a
				// player is present.
				owner.host.prepareForPause();
				owner.host.camera.pause();
				if (owner.pendingHandler == null)
					owner.pendingHandler = new MediaProgressHandler(this);
			} else {
				owner.host.handleError();
			}
		} catch (Exception exception) {
			owner.host.handleError();
		}
		owner.setHideScheduled(false);
	}
}
