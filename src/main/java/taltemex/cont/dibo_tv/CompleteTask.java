/*
 * Posts message 0, with zero delay, to the downloader's handler, reached through the owning
 * download task.
 */
package taltemex.cont.dibo_tv;

class CompleteTask implements Runnable
{
	final DownloadTask task;
	
	CompleteTask(final DownloadTask task)
	{
		this.task = task;
	}
	
	@Override
	public void run()
	{
		task.activity.messageHandler.sendEmptyMessageDelayed(0, 0);
	}
}
