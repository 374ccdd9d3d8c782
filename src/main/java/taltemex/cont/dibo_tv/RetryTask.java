package taltemex.cont.dibo_tv;

/**
 * Sends message 0 to restart the download handler flow.
 */
class RetryTask implements Runnable
{
	final DownloadTask task;
	
	RetryTask(final DownloadTask task)
	{
		this.task = task;
	}
	
	@Override
	public void run()
	{
		this.task.activity.messageHandler.sendEmptyMessageDelayed(0, 0);
	}
}
