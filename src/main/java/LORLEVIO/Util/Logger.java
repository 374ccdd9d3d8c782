/*
 * Writes heap and native-heap figures, or a debug message, to the Android log under the tag "!",
 * but only while the static AppState.isLoading flag is true; otherwise both methods return without
 * logging.
 */
package LORLEVIO.Util;

import android.os.Debug;
import android.util.Log;

public class Logger {
	public static void logMemoryStatus() {
		AppState.getInstance();
		if (AppState.isLoading) {
			Log.i("!", "----------------------< MemoryStatus >-------------------------");
			// The Runtime figures are Java heap byte counts; the Debug calls give native heap
			// sizes in bytes.
			Log.i("!", "< Runtime.freeMemory() >" + Runtime.getRuntime().freeMemory());
			Log.i("!", "< Runtime.maxMemory() >" + Runtime.getRuntime().maxMemory());
			Log.i("!", "< Runtime.totalMemory() >" + Runtime.getRuntime().totalMemory());
			Log.i("!", "< Debug.getNativeHeapSize() >" + Debug.getNativeHeapSize());
			Log.i("!", "< Debug.getNativeHeapFreeSize() >" + Debug.getNativeHeapFreeSize());
			Log.i("!", "< Debug.getNativeHeapAllocatedSize() >" + Debug.getNativeHeapAllocatedSize());
			Log.i("!", "----------------------< MemoryStatus >-------------------------");
		}
	}

	public static void logDebug(String message) {
		AppState.getInstance();
		if (AppState.isLoading) {
			Log.d("!", message);
		}
	}
	
}
