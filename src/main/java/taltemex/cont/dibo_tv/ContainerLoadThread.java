/*
 * Background start-up step used when the status store is not empty. When a setup update is needed,
 * it pauses the director and migrates legacy data. It then always posts 9999 to the main handler.
 */
package taltemex.cont.dibo_tv;

import org.cocos2d.nodes.CCDirector;

import app.registry.StatusStore;

class ContainerLoadThread extends Thread
{
	final ContainerStartTask starter;
	
	ContainerLoadThread(final ContainerStartTask starter)
	{
		super();
		this.starter = starter;
	}
	
	@Override
	public void run()
	{
		if( StatusStore.getInstance().needsSetupUpdate() )
		{
			CCDirector.sharedDirector().pause();
			StatusStore.getInstance().setProgressListener(this.starter.activity.self);
			StatusStore.getInstance().migrateLegacyData();
		}
		this.starter.activity.mainHandler.sendEmptyMessage(9999);		
	}
}
