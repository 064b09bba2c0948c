/*
 * Applies the theme by broadcasting ACTION_APPLY_THEME with this package's name to MAIN_PACKAGE
 * and then starting the main app. It also records download state in a private preferences file and
 * opens the main app's page in a chosen store app. The three store methods differ only in the
 * store package the intent is pinned to.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class ThemeUtils {
	/** Asks the main app to apply the theme named by EXTRA_THEME_PACKAGE. */
	public static final String ACTION_APPLY_THEME = ThemeOperations.MAIN_PACKAGE + ".action.APPLY_THEME";
	public static final String EXTRA_THEME_PACKAGE = "theme_package";

	private static final String PREFERENCES = "theme_utils";
	private static final String KEY_APPLY_THEME_FLAG = "apply_theme_flag";
	private static final String KEY_DOWNLOAD_PKG = "current_go_app_download_pkg";
	private static final String KEY_DOWNLOAD_TIME = "current_go_app_download_time";

	public static void setActiveTheme(Activity activity) {
		Intent intent = new Intent(ACTION_APPLY_THEME);
		// setPackage limits delivery of the broadcast to the main app.
		intent.setPackage(ThemeOperations.MAIN_PACKAGE);
		intent.putExtra(EXTRA_THEME_PACKAGE, activity.getPackageName());
		activity.sendBroadcast(intent);
		// The broadcast goes out first, so it is sent even when starting the main app fails; that
		// failure is logged and not rethrown.
		try {
			ZeroLauncherUtils.startZeroLauncher(activity, ThemeOperations.MAIN_PACKAGE, null);
		} catch (Throwable e) {
			LogUtil.i("main app not started: " + e);
		}
	}

	/** Records that the theme is to be applied once the main app is installed. */
	public static void activeApplyThemeFlag(Context context) {
		// commit writes synchronously, so the caller waits until the flag is on disk.
		preferences(context).edit().putBoolean(KEY_APPLY_THEME_FLAG, true).commit();
	}

	public static void setCurrentGoAppDownloadPkg(Context context, String pkg) {
		preferences(context).edit().putString(KEY_DOWNLOAD_PKG, pkg).commit();
	}

	public static void setCurrentGoAppDownloadTime(Context context, long time) {
		preferences(context).edit().putLong(KEY_DOWNLOAD_TIME, time).commit();
	}

	public static void gotoKTOllehMarket(Activity activity) {
		gotoStore(activity, "com.kt.olleh.storefront");
	}

	public static void gotoOZPID(Activity activity) {
		gotoStore(activity, "com.lguplus.appstore");
	}

	public static void gotoKOTS(Activity activity) {
		gotoStore(activity, "com.skt.skaf.A000Z00040");
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	/** Opens the main app's page in the given store app, or its web page when that store is missing. */
	private static void gotoStore(Activity activity, String storePackage) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ThemeOperations.MAIN_PACKAGE));
		// Pinned to one store, the intent throws ActivityNotFoundException when that store is
		// missing instead of showing a chooser, and the catch then opens the web page.
		intent.setPackage(storePackage);
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ZeroLauncherUtils.gotoBrowser(activity, "https://play.google.com/store/apps/details?id=" + ThemeOperations.MAIN_PACKAGE);
		}
	}
}
