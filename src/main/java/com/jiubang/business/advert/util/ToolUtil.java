/*
 * Reports whether the device's active network is connected; returns false when there is no active
 * network at all.
 */
package com.jiubang.business.advert.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ToolUtil {

	/** A network is connected. */
	public static boolean contectionTest(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
