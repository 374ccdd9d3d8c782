/*
 * Handler for MediaSeekListener's messages: a "seekto" value becomes the music stream volume
 * index, passed with flags 0 so no system volume UI is requested. A message without it only sets
 * the owner's hide schedule from "layouttimer", which reads as false when absent.
 */
package LORLEVIO.GraphicUtil;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

class MediaVolumeHandler extends Handler
{
	final MediaSeekListener parent;
	
	MediaVolumeHandler(MediaSeekListener mediaseeklistener)
	{
		super();
		parent = mediaseeklistener;
	}

	@Override
	public void handleMessage(Message message)
	{
		
		if(	message.getData().getInt("seekto", -1) !=-1)
		{		
			int iBackP = message.getData().getInt("seekto");
			
			parent.owner.host.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,iBackP,0);
		}
		else
		{
			parent.owner.setHideScheduled(message.getData().getBoolean("layouttimer"));
			if(	message.getData().getInt("seekto", -1) !=-1)
			{
				int iBackP = message.getData().getInt("seekto");
				
				parent.owner.host.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,iBackP,0);
			}
		}

	}
}
