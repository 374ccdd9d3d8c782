/*
 * Resets the activity's back-press and video-exit counters when delayed messages 0 and 1 arrive,
 * so each counter starts again from zero.
 */
package taltemex.cont.dibo_tv;

import android.os.Handler;
import android.os.Message;

class ContainerResetHandler extends Handler
{
	final ContainerActivity activity;
	
	ContainerResetHandler(final ContainerActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			// 백버턴 종료 취소
			case 0:
			{
				activity.backPressCount = 0;
				break;
			}
			// 플레이 비디오 종료 취소
			case 1:
			{
				activity.exitVideoCount = 0;
				break;
			}
		}
	}
}
