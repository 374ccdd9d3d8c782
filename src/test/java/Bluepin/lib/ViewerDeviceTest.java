/*
 * Robolectric tests of the viewer's device-facing helpers, each run after
 * ViewerHarness.open(false) with ViewerHarness.close afterwards. One test covers cache paths with
 * no SD card: the fallback, the stored SDCARDLOCATION, and the free-space figure. Another checks
 * manufacturer, locale, package, version and network answers against system values set by the
 * test. The remaining tests cover FileWriteRead preferences, the charging-list report, filtered
 * unzip, and reading over HTTP from a local server.
 */
package Bluepin.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import libbluepin.ShadowNativeMethod;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ViewerDeviceTest {

    @After
    public void close() {
        ViewerHarness.close();
    }

    @Test
    public void cachePathsFollowTheChosenCardAndFallBackWithoutOne() throws Exception {
        // The "serial" directory sits beside the external cache dir; opening the viewer must
        // delete the old file in it.
        File serial = new File(RuntimeEnvironment.getApplication().getExternalCacheDir().getPath().replace("/cache", "/serial"), "old/x.bin");
        serial.getParentFile().mkdirs();
        serial.createNewFile();
        ViewerHarness.open(false);
        assertFalse(serial.exists());

        // The inner cache is the external cache dir with "/cache" replaced by "/.file".
        String inner = NDKActivity.BSC_Activity.getExternalCacheDir().getAbsolutePath().replace("/cache", "/.file");
        assertEquals(inner, NDKActivity.getOgCacheReasource());
        assertEquals(0, NDKActivity.getSdcardLocation());
        assertEquals(1, NDKActivity.get_excardState());
        assertEquals("", NDKActivity.getExcardExist());

        // no SD card: switching to it falls back to the inner cache and reloads the layer
        assertEquals(inner, NDKActivity.ChangeCachePath());
        assertEquals(inner, NDKActivity.getCacheReasource());
        assertEquals(0, NDKActivity.getSdcardLocation());
        assertTrue(ShadowNativeMethod.reports.contains("loadcurrentLayer()"));
        NDKActivity.setSdcardLocation(1);
        assertEquals(1, NDKActivity.pref.getInt("SDCARDLOCATION", -1));
        // Even after the preference was set to 1, the fallback with no card writes 0 back.
        assertEquals(inner, NDKActivity.ChangeCachePath());
        assertEquals(0, NDKActivity.pref.getInt("SDCARDLOCATION", -1));

        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 50, 40);
        // registerStats gives 100 blocks, 50 free and 40 available. The expected 200 is the 50
        // free blocks times a 4096-byte block, divided by 1024, so the unit is KiB.
        assertEquals(50 * 4096 / 1024, NDKActivity.getremainsize());
    }

    private static NetworkInfo network(int type, int subtype, String typeName, String subtypeName) {
        // newInstance takes no type name, so mTypeName is set by reflection for the network-type
        // lookup.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        info.setSubtype(subtype, subtypeName);
        return info;
    }

    @Test
    public void deviceQueriesAnswerFromTheSystem() {
        ShadowBuild.setManufacturer("lge");
        ViewerHarness.open(false);
        // The manufacturer comes back upper-cased: "lge" becomes "LGE".
        assertEquals("LGE", NDKActivity.getmanufacture());
        assertEquals("en_US", NDKActivity.getNation());
        assertEquals("taltemex.cont.dibo_tv", NDKActivity.getpackagename());
        assertEquals(10, NDKActivity.getversion());
        assertEquals(1, NDKActivity.getversioncode());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, "mobile", "lte"));
        assertTrue(NDKActivity.get_networkstate());
        // A mobile network is named by its subtype ("lte" becomes "LTE"), wifi by its type name.
        // No active network gives false and "unknown".
        assertEquals("LTE", NDKActivity.get_networktype());
        shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, 0, "wifi", ""));
        assertEquals("WIFI", NDKActivity.get_networktype());
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(NDKActivity.get_networkstate());
        assertEquals("unknown", NDKActivity.get_networktype());
    }

    @Test
    public void preferencesChargingListAndUnzip() throws Exception {
        ViewerHarness.open(false);
        FileWriteRead.writePreferences("lastpage", "7", "BookPrefs");
        FileWriteRead.writePreferences("sound", "off", "");
        // The file name is matched without regard to case: data written under "BookPrefs" is read
        // back under "bookprefs".
        assertEquals("7", FileWriteRead.getPreferences("lastpage", "bookprefs"));
        // A blank file name and "KidsWorld" reach the same store.
        assertEquals("off", FileWriteRead.getPreferences("sound", "KidsWorld"));

        FileWriteRead.writeOnChargingList("{\"pid\":\"a\"}");
        // Two writes of the same pid add up to one entry with viewcount 2, not two entries.
        FileWriteRead.writeOnChargingList("{\"pid\":\"a\"}");
        FileWriteRead.getChargingList(7);
        FileWriteRead.getChargingList(8); // counts were reset after the first report
        // The report's first argument is the number passed to getChargingList.
        assertTrue(ShadowNativeMethod.reports.contains("invokeindexSTRING(7,{\"charginglist\":[{\"pid\":\"a\",\"viewcount\":2}]})"));
        assertTrue(ShadowNativeMethod.reports.contains("invokeindexSTRING(8,{\"charginglist\":[]})"));

        File dir = new File(Environment.getExternalStorageDirectory(), "zips");
        File zip = new File(dir, "pack.zip");
        dir.mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The names include directory entries, a "../" path, and a file whose folder has no
            // entry; each file's content is its own name.
            for (String name : new String[] {"book/", "book/a.txt", "../evil.txt", "deep/c.txt", "other/", "other/b.txt"}) {
                out.putNextEntry(new ZipEntry(name));
                if (!name.endsWith("/")) out.write(name.getBytes());
            }
        }
        // An empty filter extracts every entry; "book" keeps only entries under book/.
        FileWriteRead.unzip(zip.getPath(), dir + "/all", "");
        FileWriteRead.unzip(zip.getPath(), dir + "/books", "book");
        assertEquals("book/a.txt", Files.readString(new File(dir, "all/book/a.txt").toPath()));
        assertTrue(new File(dir, "all/deep/c.txt").exists()); // a file whose folder has no entry
        assertTrue(new File(dir, "all/other/b.txt").exists());
        // The "../" entry must not land in dir, the parent of all/.
        assertFalse(new File(dir, "evil.txt").exists());
        assertTrue(new File(dir, "books/book/a.txt").exists());
        assertFalse(new File(dir, "books/other").exists());
    }

    @Test
    public void webNamesAreReadFromTheNetwork() throws Exception {
        ViewerHarness.open(false);
        // Port 0 lets the system choose a free port, which is read back for the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/menu.plist", exchange -> {
            // The declared length of 5 is exactly the byte count of "<a/>\n".
            exchange.sendResponseHeaders(200, 5);
            exchange.getResponseBody().write("<a/>\n".getBytes());
            exchange.close();
        });
        server.start();
        try (InputStream in = FileWriteRead.read("http://127.0.0.1:" + server.getAddress().getPort() + "/menu.plist")) {
            assertEquals("<a/>\n", new String(in.readAllBytes()));
        } finally {
            // Stopped in finally with no delay, so the port is freed even when the assertion
            // fails.
            server.stop(0);
        }
    }
}
