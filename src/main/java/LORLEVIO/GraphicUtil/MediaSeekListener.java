/*
 * Seek-bar listener that turns drags of a volume bar into messages for MediaVolumeHandler, which
 * is created on the first press and kept in owner.fallbackHandler. Press and each move send the
 * bar's current value as "seekto", which the handler applies as the music stream volume. Release
 * sends "layouttimer", so the handler turns the hide schedule back on. Moves and releases before
 * any press send nothing.
 */
package LORLEVIO.GraphicUtil;

import android.os.Bundle;
import android.os.Message;

class MediaSeekListener implements SeekBarListener
{
	final VideoControlView owner;
	
	MediaSeekListener(VideoControlView videocontrolview)
	{
		super();
		owner = videocontrolview;
	}

	@Override
	public void onRelease(SeekBarView seekbarview)
	{
		if(owner.fallbackHandler != null)
		{
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putBoolean("layouttimer", true);
			message.setData(bundle);
			owner.fallbackHandler.sendMessage(message);
		}
	}

	@Override
	public void onMove(SeekBarView seekbarview, int value, boolean fromUser)
	{
		if(owner.fallbackHandler != null)
		{
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putInt("seekto", seekbarview.getValue());
			message.setData(bundle);
			owner.fallbackHandler.sendMessage(message);
		}
	}

	@Override
	public void onPress(SeekBarView seekbarview)
	{
		
		if (owner.fallbackHandler == null)
			owner.fallbackHandler = new MediaVolumeHandler(this);
		if(owner.fallbackHandler != null)
		{
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putInt("seekto", seekbarview.getValue());
			owner.setHideScheduled(false);
			message.setData(bundle);
			owner.fallbackHandler.sendMessage(message);
		}
	}
}
