/*
 * Each instance carries one request: get stores the URL, and post also stores a form body. start
 * queues DID_START, then a new thread runs the request and queues its outcome on the same handler.
 * Because the handler's queue delivers messages in order, DID_START is handled before the result.
 * A null body makes run send a GET, and a set body makes it send a POST.
 */
package connections;

import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Runs one HTTP request on a background thread and reports to the handler: what 0 when it starts,
 * 2 with the response body (String) on success, 1 with the Exception on failure.
 */
public class HttpConnection implements Runnable {
	public static final int DID_START = 0;
	public static final int DID_ERROR = 1;
	public static final int DID_SUCCEED = 2;

	private final Handler handler;
	private String url;
	private String body;

	public HttpConnection(Handler handler) {
		this.handler = handler;
	}

	public void get(String url) {
		this.url = url;
		start();
	}

	/** Sends the params form-encoded. */
	public void post(String url, List<NameValuePair> params) {
		this.url = url;
		StringBuilder form = new StringBuilder();
		try {
			for (NameValuePair pair : params) {
				if (form.length() > 0)
					form.append('&');
				form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(pair.getValue()), "UTF-8"));
			}
		} catch (IOException e) {
			// UnsupportedEncodingException is the only IOException that can arise here; UTF-8 is a
			// standard charset, so this is not expected.
			throw new IllegalStateException(e);
		}
		body = form.toString();
		start();
	}

	private void start() {
		handler.sendMessage(Message.obtain(handler, DID_START));
		new Thread(this).start();
	}

	@Override
	public void run() {
		try {
			// Callers build URLs by concatenation, some with spaces in values.
			HttpURLConnection connection = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			int status = connection.getResponseCode();
			// Any status outside 200 to 299 is an error: for 404, 404 / 100 gives 4, so it throws
			// and the catch reports DID_ERROR.
			if (status / 100 != 2)
				throw new IOException("HTTP " + status + " for " + url);
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1; )
				bytes.write(buffer, 0, n);
			in.close();
			connection.disconnect();
			// The whole body is buffered and decoded as UTF-8 before it is handed to the handler.
			handler.sendMessage(Message.obtain(handler, DID_SUCCEED, bytes.toString("UTF-8")));
		} catch (Exception e) {
			handler.sendMessage(Message.obtain(handler, DID_ERROR, e));
		}
	}
}
