package com.jiubang.ggheart.uninstallcheck;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the uninstall-check module, an outside ad service that is not rebuilt here: it logs
 * the check instead of recommending an ad.
 */
public class UninstallBussinessCheck {
	public static final String TAG = "UninstallBussinessCheck";

	public static void recommendAd(Context context) {
		Log.i(TAG, "uninstall check for " + context.getPackageName());
	}
}
