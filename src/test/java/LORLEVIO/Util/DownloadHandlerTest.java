/*
 * Runs a download handler against a local HTTP server that returns zips, a truncated body or a
 * 404, and records the result codes its listener gets. A complete download unzips into a folder
 * named after the file and removes the zip. A short or missing download reports its code and
 * unzips nothing. An entry whose path climbs out of the folder is not written, while the entries
 * after it still are.
 */
package LORLEVIO.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import taltemex.cont.dibo_tv.Launcher;

/** The download-and-unzip rules the bundle downloads rest on: result codes, short downloads, zip-slip. */
@RunWith(RobolectricTestRunner.class)
public class DownloadHandlerTest {
	/**
	 * JUnit builds a new instance for each test, so each test has its own server, code list and
	 * temp folder.
	 */
	private final HttpServer server = serve();
	private final List<Integer> codes = new ArrayList<>();
	private final File dir = Files.createTempDirectory("dl").toFile();

	/**
	 * The constructor is declared so it can throw the IOException of the temp-folder initialiser.
	 */
	public DownloadHandlerTest() throws Exception {}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void aCompleteDownloadUnzipsAndDeletesTheZip() throws Exception {
		download("ok.zip", 2000);

		assertTrue(new File(dir, "ok/a/movie.mp4").isFile());
		assertFalse(new File(dir, "ok.zip").exists());
		assertFalse(codes.contains(-2000) || codes.contains(-1001));
	}

	@Test
	public void aShortOrMissingDownloadFailsAndUnzipsNothing() throws Exception {
		download("short.zip", -2000);
		assertFalse(codes.contains(2000));
		assertFalse(new File(dir, "short/a/movie.mp4").exists());

		download("missing.zip", -1001);
		assertFalse(codes.contains(2000));
	}

	@Test
	public void entriesLeavingTheFolderAreNotWritten() throws Exception {
		download("slip.zip", 2000);

		assertTrue(new File(dir, "slip/a/movie.mp4").isFile());
		// slip/../evil.txt would resolve to dir/evil.txt, outside the slip folder.
		assertFalse(new File(dir, "evil.txt").exists());
	}

	private void download(String name, int expected) throws Exception {
		codes.clear();
		DownloadHandler handler = new DownloadHandler();
		handler.setListener(new DownloadListener() {
			public void onProgress(DownloadStatus s) {}
			public void onError(DownloadStatus s) { codes.add(s.getResultCode()); }
			public void onComplete(DownloadStatus s) { codes.add(s.getResultCode()); }
		});
		// The name without .zip is the folder under dir that the archive unzips into, so ok.zip
		// ends up in dir/ok.
		handler.startDownload(dir + "/", name.replace(".zip", ""), "http://127.0.0.1:" + server.getAddress().getPort() + "/contents/" + name);
		// This waits up to 10 s for the expected code, and the failure message lists every code
		// received.
		assertTrue(codes.toString(), Launcher.settle(() -> codes.contains(expected), 10000));
	}

	private static HttpServer serve() {
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/contents/", ex -> {
				String name = ex.getRequestURI().getPath().replaceAll(".*/", "");
				byte[] movie = new byte[1500000];
				// A fixed seed gives the same 1.5 MB each time, and random bytes barely compress,
				// so the zip stays about that size.
				new Random(1).nextBytes(movie);
				// The escaping entry comes before the movie, so the movie appearing shows that
				// unzipping went on past it.
				byte[] body = name.equals("slip.zip") ? zip("../evil.txt", new byte[10], "a/movie.mp4", movie) : zip("a/movie.mp4", movie);
				// the short one promises twice what it sends; its close throws, and the server drops the connection
				ex.sendResponseHeaders(name.equals("missing.zip") ? 404 : 200, name.equals("short.zip") ? 2L * body.length : body.length);
				try (OutputStream out = ex.getResponseBody()) { out.write(body); }
			});
			server.start();
			return server;
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Entries come as pairs of name and bytes. The try closes the stream and finishes the archive
	 * before its bytes are taken.
	 */
	static byte[] zip(Object... entries) throws java.io.IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(bytes)) {
			for (int i = 0; i < entries.length; i += 2) {
				z.putNextEntry(new ZipEntry((String) entries[i]));
				z.write((byte[]) entries[i + 1]);
			}
		}
		return bytes.toByteArray();
	}
}
