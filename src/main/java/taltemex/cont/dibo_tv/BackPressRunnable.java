package taltemex.cont.dibo_tv;

/**
 * Runs BMA_II's real back press once the loading image is on screen.
 */
class BackPressRunnable implements Runnable
{
	final BMA_II owner;
	
	BackPressRunnable(final BMA_II owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		// Set before the call, so onBackPressed sees the image as shown.
		owner.loadingShown = true;
		owner.onBackPressed();
	}
}
