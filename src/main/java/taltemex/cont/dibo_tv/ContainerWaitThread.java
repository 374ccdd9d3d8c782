/*
 * Background start-up step used when the status store is empty. It migrates legacy data if there
 * is any, and otherwise imports setup, in both cases with progress sent to the activity.
 * Afterwards it posts 9999 to the main handler.
 */
package taltemex.cont.dibo_tv;

import org.cocos2d.nodes.CCDirector;

import app.registry.StatusStore;

class ContainerWaitThread extends Thread
{
	final ContainerStartTask starter;
	
	ContainerWaitThread(final ContainerStartTask starter)
	{
		super();
		this.starter = starter;
	}
	
	@Override
	public void run()
	{
		// Both paths pause the director and report progress to the activity.
		if( StatusStore.getInstance().hasLegacyData() )
		{
			CCDirector.sharedDirector().pause();
			StatusStore.getInstance().setProgressListener(this.starter.activity.self);
			StatusStore.getInstance().migrateLegacyData();
		}
		else
		{
			CCDirector.sharedDirector().pause();
			StatusStore.getInstance().setProgressListener(this.starter.activity.self);
			StatusStore.getInstance().importSetup();
		}
		
		this.starter.activity.mainHandler.sendEmptyMessage(9999);
	}

}
