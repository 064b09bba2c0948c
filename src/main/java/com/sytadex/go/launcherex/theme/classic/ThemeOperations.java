/*
 * Store and main-app helpers: the premium check reads the recorded purchase flag, existMainPackage
 * tests whether MAIN_PACKAGE is installed, and the goto methods open store pages with a web
 * fallback.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.app.Activity;
import android.content.Context;

import com.jiubang.business.advert.util.AppUtil;
import com.jiubang.darlingclock.theme.barcelonar.R;

public class ThemeOperations {
	/** The main app that applies this theme; downLoadZEROlauncher sends the user to its page. */
	public static final String MAIN_PACKAGE = "com.jiubang.darlingclock";

	/** The purchase check: true only when a purchase is recorded. */
	public static boolean isPremiumUser(Context context) {
		// A new manager on each call reads the preferences named after this app's package.
		return new PurchaseStateManager(context, context.getPackageName()).isPurchased();
	}

	public static boolean existMainPackage(Context context) {
		return ZeroLauncherUtils.isZeroLauncherExistByPackageName(context, MAIN_PACKAGE);
	}

	public static String getDownloadButtonText(Context context) {
		return context.getString(R.string.download_main_app);
	}

	public static void gotoMoreTheme(Activity activity) {
		gotoMarket(activity, "market://search?q=" + MAIN_PACKAGE + ".theme",
				"https://play.google.com/store/search?q=" + MAIN_PACKAGE + ".theme");
	}

	/** Opens the page in the store app when there is one, else the web page in a browser. */
	public static void gotoMarket(Context context, String marketUri, String webUrl) {
		// Without a store app the market URI is never tried; with one, the web URL is used only
		// when opening the market URI reports failure.
		if (!AppUtil.isMarketExist(context) || !ZeroLauncherUtils.gotoBrowser(context, marketUri)) {
			ZeroLauncherUtils.gotoBrowser(context, webUrl);
		}
	}
}
