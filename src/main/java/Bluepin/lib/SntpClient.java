package Bluepin.lib;

import android.os.SystemClock;

import java.net.InetAddress;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.NtpV3Packet;
import org.apache.commons.net.ntp.TimeInfo;

/**
 * Asks a time server for the current time over SNTP, on the port of the setting bluepin.ntp.port
 * (the NTP port 123 by default).
 */
class SntpClient {
	private long ntpTime;
	private long ntpTimeReference;

	boolean requestTime(String host, int timeout) {
		NTPUDPClient client = new NTPUDPClient();
		client.setDefaultTimeout(java.time.Duration.ofMillis(timeout));
		try {
			// Integer.getInteger reads the system property and falls back to NTP_PORT when it is
			// unset or not a number.
			TimeInfo info = client.getTime(InetAddress.getByName(host), Integer.getInteger("bluepin.ntp.port", NtpV3Packet.NTP_PORT));
			// Taken right after the reply, so a caller can add the elapsed time since this moment
			// to ntpTime.
			ntpTimeReference = SystemClock.elapsedRealtime();
			info.computeDetails();
			// A null offset counts as 0.
			ntpTime = info.getReturnTime() + (info.getOffset() == null ? 0 : info.getOffset());
			return true;
		} catch (Exception e) {
			// Any failure (unknown host, timeout) returns false and keeps the previous time
			// values.
			return false;
		} finally {
			client.close();
		}
	}

	long getNtpTime() {
		return ntpTime;
	}

	long getNtpTimeReference() {
		return ntpTimeReference;
	}
}
