/*
 * Checks the engine's SNTP time query against a one-shot UDP responder on the loopback address.
 * The helper points the query at a chosen port through system properties, calls
 * NDKActivity.SntpConnect, and polls the reports that ShadowNativeMethod records for the answer
 * under the given index. The test expects a served time to come back within a millisecond, and a
 * port with no listener to yield an empty answer.
 */
package Bluepin.lib;

import static org.junit.Assert.assertEquals;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;

import libbluepin.ShadowNativeMethod;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewerTimeTest {

    @After
    public void clearSettings() {
        // Both properties are cleared so that a later test does not reach the local port set here.
        System.clearProperty("bluepin.ntp.host");
        System.clearProperty("bluepin.ntp.port");
    }

    /** Asks for the time as the engine does and waits for the answer it gets back. */
    private static String sntpConnect(int port, int index) throws InterruptedException {
        System.setProperty("bluepin.ntp.host", "127.0.0.1");
        System.setProperty("bluepin.ntp.port", "" + port);
        NDKActivity.SntpConnect(index);
        String prefix = "invokeindexSTRING(" + index + ",";
        // Polls up to 250 times with 20 ms between tries, about 5 s in all, before failing. The
        // matching report's last character is dropped, so "invokeindexSTRING(5,123)" yields "123".
        for (int i = 0; i < 250; i++) {
            // Scans a snapshot array, so reports added meanwhile do not disturb the loop.
            for (String report : ShadowNativeMethod.reports.toArray(new String[0]))
                if (report.startsWith(prefix)) return report.substring(prefix.length(), report.length() - 1);
            Thread.sleep(20);
        }
        throw new AssertionError("no answer");
    }

    @Test
    public void sntpConnectAnswersWithTheServersTimeOrNothing() throws Exception {
        long serverTime = 1700000000123L;
        try (DatagramSocket server = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            Thread responder = new Thread(() -> {
                try {
                    // a minimal SNTP server reply: originate = the client's transmit time, receive = transmit = serverTime
                    ByteBuffer packet = ByteBuffer.allocate(48);
                    DatagramPacket request = new DatagramPacket(packet.array(), 48);
                    server.receive(request);
                    // The low three bits of the first byte hold the mode, and 3 is a client
                    // request.
                    assertEquals(3, packet.get(0) & 7);
                    // 0x1c sets version 3 and mode 4 (server), and byte 1 sets stratum 1. The
                    // client's transmit timestamp at offset 40 is copied into the originate field
                    // at offset 24.
                    packet.putLong(24, packet.getLong(40)).put(0, (byte) 0x1c).put(1, (byte) 1);
                    // Milliseconds become a 32-bit binary fraction: (123 << 32) / 1000 =
                    // 528280977.
                    long fraction = (serverTime % 1000 << 32) / 1000;
                    // Adding 2208988800 seconds moves the Unix-epoch time onto the NTP era, which
                    // starts in 1900.
                    packet.putInt(32, (int) (serverTime / 1000 + 2208988800L)).putInt(36, (int) fraction);
                    // The transmit timestamp is set equal to the receive timestamp just written.
                    packet.putLong(40, packet.getLong(32));
                    server.send(new DatagramPacket(packet.array(), 48, request.getSocketAddress()));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            });
            responder.start();
            // the offset is halved in whole milliseconds
            assertEquals(serverTime, Long.parseLong(sntpConnect(server.getLocalPort(), 5)), 1);
            responder.join(1000);
        }
        int closed;
        // Binding an ephemeral port and closing it again gives a port with no listener, so the
        // query gets no reply.
        try (DatagramSocket unused = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            closed = unused.getLocalPort();
        }
        assertEquals("", sntpConnect(closed, 6));
    }
}
