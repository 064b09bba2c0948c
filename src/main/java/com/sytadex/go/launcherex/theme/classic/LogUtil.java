/*
 * Writes info-level messages to the system log under one fixed tag.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.util.Log;

public class LogUtil {
	private static final String TAG = "ThemeApp";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}
}
