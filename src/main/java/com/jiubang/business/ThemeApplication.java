/*
 * Initialises the ad SDK once at process start and sets sSDKInited so other code can tell it is
 * ready, and offers static helpers that post work to the main thread.
 */
package com.jiubang.business;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.jiubang.commerce.ad.AdSdkApi;

public class ThemeApplication extends Application {
	/** The theme's id in the download statistics. */
	public static final int THEME_MAP_ID = 1126;
	/** True once onCreate has initialised the ad SDK. */
	public static boolean sSDKInited = false;

	@Override
	public void onCreate() {
		super.onCreate();
		AdSdkApi.initSDK(this);
		sSDKInited = true;
	}

	public static void postRunOnUiThread(Runnable r) {
		postRunOnUiThread(r, 0);
	}

	public static void postRunOnUiThread(Runnable r, long delay) {
		// A fresh Handler per call is enough because it only wraps the main Looper; the delay is
		// in milliseconds, and 0 runs the task on a later pass of the main queue.
		new Handler(Looper.getMainLooper()).postDelayed(r, delay);
	}
}
