/*
 * Posts message 0, with zero delay, to the downloader activity's message handler.
 */
package taltemex.cont.dibo_tv;

class DelayedSendTask implements Runnable
{
	final DownloaderActivity activity;
	
	DelayedSendTask(final DownloaderActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		activity.messageHandler.sendEmptyMessageDelayed(0, 0);
	}
}
