/*
 * Queries an NTP host, taken from a system property with a pool default, with a 4000 ms timeout.
 * It reports the time, or an empty string, to native code under the index.
 */
package Bluepin.lib;

import android.os.SystemClock;

final class NtpTimeTask
		implements Runnable {
	final SntpClient client;
	final int index;

	NtpTimeTask(SntpClient client, int index) {
		this.client = client;
		this.index = index;
	}

	public void run() {
		if (this.client.requestTime(System.getProperty("bluepin.ntp.host", "kr.pool.ntp.org"), 4000)) {
			// Adds the elapsed time since the reply to the server time, so the value is current
			// when reported.
			long now = this.client.getNtpTime() +
					SystemClock.elapsedRealtime() -
					this.client.getNtpTimeReference();
			NativeMethod.invokeindexSTRING(this.index, "" + now);
		} else {
			NativeMethod.invokeindexSTRING(this.index, "");
		}
	}
}
