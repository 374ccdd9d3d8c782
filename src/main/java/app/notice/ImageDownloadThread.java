/*
 * Background thread that downloads an image URL, decodes it to a Bitmap and, unless the
 * FetchHandler was cancelled, saves it as a PNG named fileName inside dirPath. Every outcome ends
 * in one handler.callback.onFileResult call on this thread. A save passes the saved path;
 * cancellation, a name resolving outside dirPath, or any exception passes an empty string.
 */
package app.notice;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

class ImageDownloadThread extends Thread {
	final FetchHandler handler;
	private final String url;
	private final String dirPath;
	private final String fileName;

	ImageDownloadThread(FetchHandler _handler, String _url, String _dirPath,
			String _fileName) {
		super();
		handler = _handler;
		url = _url;
		dirPath = _dirPath;
		fileName = _fileName;
	}

	@Override
	public void run() {
		super.run();
		try {
			URL imgUrl = new URL(url);
			URLConnection conn = imgUrl.openConnection();
			conn.setConnectTimeout(3000);
			conn.connect();
			InputStream is = imgUrl.openStream();
			Bitmap imageData = BitmapFactory.decodeStream(is);

			if (!handler.isCancelled()) {
				File imageFile = new File(dirPath, fileName);
				
				File outdir = new File(dirPath);
				if (!isInsideDir(outdir, imageFile)) {
					handler.callback.onFileResult("");
					return;
				}
				if(!outdir.exists()){
					outdir.mkdirs();
				}

				FileOutputStream fOut = new FileOutputStream(imageFile);

				imageData.compress(Bitmap.CompressFormat.PNG, 100, fOut);
				fOut.flush();
				fOut.close();
				is.close();

				// No separator is added between dirPath and fileName, so dirPath must end with
				// one, as "/notipopup/" does.
				StringBuilder sb = new StringBuilder();
				sb.append(dirPath);
				sb.append(fileName);
				String filepath = sb.toString();
				handler.callback.onFileResult(filepath);
			}else{
				handler.callback.onFileResult("");
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.callback.onFileResult("");
		}

	}

	/**
	 * Canonical paths resolve '..' and links, and the trailing separator stops
	 * ".../notipopup2/a.png" from passing as inside ".../notipopup".
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		String target = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.startsWith(prefix);
	}
	
	
}
