/*
 * Builds query URLs and runs each GET on its own new thread, parses the whole body as one JSON
 * object, and returns up to two integer values through the Handler given at construction. Callers
 * learn of success only from the message; any failure is logged and sends nothing.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Fetches configurations from the config server on a background thread.
 */
public class NetData {
	private static final int TIMEOUT = 10000;

	private final Handler mHandler;

	public NetData(Handler handler) {
		mHandler = handler;
	}

	/** url?key=value&... from the pairs in keyValuePairs, values URL-encoded. */
	public String combineUrlArgs(String url, String[] keyValuePairs) {
		StringBuilder sb = new StringBuilder(url);
		// Keys and values alternate, and a trailing key with no value is skipped: ("u",
		// {"a","1","b","x y"}) gives u?a=1&b=x%20y.
		for (int i = 0; i + 1 < keyValuePairs.length; i += 2) {
			sb.append(i == 0 ? '?' : '&').append(keyValuePairs[i]).append('=').append(Uri.encode(keyValuePairs[i + 1]));
		}
		return sb.toString();
	}

	/**
	 * GETs the url and sends msgId with arg1 (and arg2) set to the answer's values of
	 * configNames[0] (and [1]); sends nothing when the request or the answer fails.
	 */
	public void getDataAsync(final String url, final int msgId, final String... configNames) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(TIMEOUT);
					connection.setReadTimeout(TIMEOUT);
					try (InputStream in = connection.getInputStream()) {
						// The \A delimiter makes next() return the whole stream as a single token.
						JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
						Message msg = mHandler.obtainMessage(msgId);
						// getInt throws when the key is missing or not a number, which lands in
						// the catch, so no message is sent.
						msg.arg1 = json.getInt(configNames[0]);
						if (configNames.length > 1) {
							msg.arg2 = json.getInt(configNames[1]);
						}
						mHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					LogUtil.i("config not fetched: " + url + " " + e);
				}
			}
		}).start();
	}
}
