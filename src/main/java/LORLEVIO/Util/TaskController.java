/*
 * Static front for one lazily created SoundPoolManager; stop does nothing until setActive has
 * created it.
 */
package LORLEVIO.Util;

public class TaskController {
	private static SoundPoolManager runner = null;

	public static void stop(){
		if(runner == null) return;
		runner.stop();
	}
	
	public static void setActive(boolean active){
		if(runner == null) runner = new SoundPoolManager();
		runner.setActive(active);
	}
}
