/*
 * Run on the UI thread by GO_View; creates the manager's LoadHandler if needed, then sends it
 * message 0.
 */
package LORLEVIO.Manager;

class LoadRunnable implements Runnable {
	final BmaManager manager;
	LoadRunnable(BmaManager manager)
	{
		this.manager = manager;
	}
	@Override
	public void run() {
		if(manager.containerHandler == null){
			manager.containerHandler = new LoadHandler(this);
		}
		manager.containerHandler.sendEmptyMessage(0);
	}
}
