/*
 * Starts the container's data set-up. It initialises the status store, shows a progress dialog and
 * hands the slow work to a background thread chosen by whether the store is empty. Both threads
 * finish by posting 9999; code 10 of the container handler dismisses the dialog kept in
 * progressDialog.
 */
package taltemex.cont.dibo_tv;

import LORLEVIO.Util.LoadingDialog;

import app.registry.StatusStore;

/**
 * 
 * 레거시 상태 저장소의 데이터를 마이그레이션하는 클래스
 *
 */

class ContainerStartTask implements Runnable
{
	final ContainerActivity activity;
	
	ContainerStartTask(final ContainerActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{

		StatusStore.getInstance().init(this.activity.self);
		
		if( StatusStore.getInstance().isStatusEmpty() )
		{
			activity.progressDialog = LoadingDialog.create(activity.self, "", null);
			activity.progressDialog.showWithMessage(activity.self.getString(R.string.IDS_SAPPS_BODY_WAITING_ING));
			
			new ContainerWaitThread(this).start();
		}
		else
		{
			activity.progressDialog = LoadingDialog.create(activity.self, "", null);
			activity.progressDialog.showWithMessage(activity.self.getString(R.string.IDS_SAPPS_BODY_WAITING_ING));

			
			new ContainerLoadThread(this).start();
		}
	}
}
