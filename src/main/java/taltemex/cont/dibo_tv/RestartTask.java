/*
 * Relaunches the container activity at the position held in bma's static indexes. It marks the
 * intent as an interaction load so that ContainerLoadTask restores that position, then kills the
 * current process.
 */
package taltemex.cont.dibo_tv;

import LORLEVIO.Util.AppState;

import android.content.Intent;

class RestartTask implements Runnable
{
	final bma launcher;
	
	RestartTask(final bma launcher)
	{
		this.launcher = launcher;
	}
	
	@Override
	public void run()
	{
		Intent intent = new Intent(AppState.getInstance().container.getApplicationContext(), ContainerActivity.class);
		intent.putExtra("SENE_INDEX", bma.sceneIndex);
		intent.putExtra("CURRENTPAGE", bma.pageIndex);
		intent.putExtra("PART_INDEX", bma.partIndex);
		intent.putExtra("MAIN_INDEX", bma.mainIndex);
		intent.putExtra("INTERATION", "INTERATION");
		
		this.launcher.startActivity(intent);
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
