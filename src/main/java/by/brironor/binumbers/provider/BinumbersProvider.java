/*
 * Builds one client lazily from the server_url string resource. Its one call posts a push
 * subscription to the server's /push path as a form-encoded body on a background thread. The
 * caller gets no result, and failures show only in the log.
 */
package by.brironor.binumbers.provider;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import android.content.Context;
import android.util.Log;

import by.brironor.binumbers.R;

/**
 * The app's client of its server, whose address is the server_url setting.
 */
public class BinumbersProvider {
	
	private static BinumbersProvider instance;
	private final String serverUrl;
	
	private BinumbersProvider(String serverUrl) {
		this.serverUrl = serverUrl;
	}
	
	/**
	 * Synchronized so concurrent first calls create only one instance; the Context is used only
	 * then, and later calls ignore it.
	 */
	public static synchronized BinumbersProvider getInstance(Context context) {
		if (instance == null) {
			instance = new BinumbersProvider(context.getString(R.string.server_url));
		}
		return instance;
	}
	
	/**
	 * Posts the push registration id and the country off the UI thread; a failure is only logged.
	 */
	public void subscribePush(final String regId, final String country) {
		// Android forbids network access on the main thread, throwing
		// NetworkOnMainThreadException, so the request runs on a new thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + "/push").openConnection();
					connection.setDoOutput(true);
					OutputStream out = connection.getOutputStream();
					// Each value is form-encoded, so regId "a b" with country "BY" sends
					// "regId=a+b&country=BY".
					out.write(("regId=" + URLEncoder.encode(regId, "UTF-8") + "&country=" + URLEncoder.encode(country, "UTF-8")).getBytes("UTF-8"));
					out.close();
					// Reading the response code completes the request; a code other than 200 is
					// only logged.
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
						Log.e("BinumbersProvider", "Push subscription refused: " + connection.getResponseCode());
					}
					connection.disconnect();
				} catch (Exception ex) {
					// A null regId or country also lands here, because URLEncoder.encode throws on
					// null.
					Log.e("BinumbersProvider", "Push subscription failed", ex);
				}
			}
		}).start();
	}
}
