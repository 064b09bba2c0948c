package com.golauncher.statistics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the statistics SDK, an outside service that is not rebuilt here: it logs each
 * upload instead of sending it.
 */
public class ThemeOperationStaticstc {
	public static final String TAG = "ThemeOperationStaticstc";

	public static void uploadThemeButtonDownloadStatistic(Context context, int mapId, String packageName, String extra) {
		Log.i(TAG, "download statistic: map " + mapId + ", package " + packageName + ", " + extra);
	}
}
