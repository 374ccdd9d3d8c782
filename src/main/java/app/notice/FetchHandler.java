/*
 * Starts background text and image fetches and sends their results to one ResultCallback, which
 * each fetch call replaces. Text results arrive as Messages posted to the inherited self handler,
 * and handleMessage forwards String payloads to onTextResult. Both worker threads read the
 * cancelled flag.
 */
package app.notice;

import LORLEVIO.Util.DownloadHandler;
import android.os.Message;

public class FetchHandler extends DownloadHandler {

	boolean waiting = false;
	boolean cancelled = false;
	ResultCallback callback = null;

	public FetchHandler(boolean waiting) {
		this.waiting = waiting;
	}

	public void fetchText(String url, ResultCallback _callback) {
		callback = _callback;
		
		try {
			TextFetchThread fthread = new TextFetchThread(this, url);
			fthread.start();
		} catch (Exception e) {
			Message m = Message.obtain(self, 0, "");
			self.sendMessage(m);
		}
	}

	@Override
	public void unzip(String path, String dir) {
		// With waiting false, as NotiManager creates it, unzipping is skipped.
		if (waiting)
			super.unzip(path, dir);
	}

	public void fetchImage(String url, String dirPath, String title,
			ResultCallback _callback) {
		try {
			callback = _callback;

			ImageDownloadThread fthread = new ImageDownloadThread(this, url,
					dirPath, title);
			fthread.start();
		} catch (Exception e) {
			e.printStackTrace();
			callback.onFileResult("");
		}
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.obj instanceof String) {
			String text = (String) msg.obj;
			callback.onTextResult(text);
		}
	}

}
