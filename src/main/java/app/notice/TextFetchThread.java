/*
 * Background thread that reads a URL's body line by line into one string and posts it as a Message
 * to the FetchHandler's self handler. Cancellation, checked before each line, and any exception
 * post an empty string instead.
 */
package app.notice;

import android.os.Message;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

class TextFetchThread extends Thread {
	final FetchHandler handler;
	private final String url;

	TextFetchThread(FetchHandler _handler, String _url) {
		super();
		handler = _handler;
		url = _url;
	}

	@Override
	public void run() {
		try {
			String result = "";
			URL httpUrl = new URL(url);
			URLConnection conn = httpUrl.openConnection();
			conn.setConnectTimeout(3000);
			conn.connect();
			InputStream in = conn.getInputStream();
			InputStreamReader inReader = new InputStreamReader(in);
			BufferedReader bufreader = new BufferedReader(inReader);
			StringBuilder str = new StringBuilder();
			String line = null;
			
			// readLine drops line breaks, so the lines are joined with none between them.
			while ((line = bufreader.readLine()) != null) {
				
				if (handler.isCancelled()) {
					// result is still empty at this point, so a cancelled fetch reports nothing.
					Message m = Message.obtain(handler.self, 0, result);
					handler.self.sendMessage(m);
					return;
				}
				str.append(line);
			}
			result = str.toString();
			Message m = Message.obtain(handler.self, 0, result);
			handler.self.sendMessage(m);
			
			in.close();
			inReader.close();
			
		} catch (final Exception ex) {
			ex.printStackTrace();
			Message m = Message.obtain(handler.self, 0, "");
			handler.self.sendMessage(m);
		}

	}
}
