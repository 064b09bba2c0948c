/*
 * Stores two flags in a private preferences file named after the given package: whether the
 * preview page has yet to be shown, which is true until saved otherwise, and whether a purchase is
 * recorded, which is false until saved. Writes use commit, which blocks until the disk write ends.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the purchase record and whether the preview page is shown for the first time.
 */
public class PurchaseStateManager {
	private static final String KEY_FIRST_SHOW_VIEW_PAGE = "first_show_view_page";
	private static final String KEY_PURCHASED = "purchased";

	private final SharedPreferences mPreferences;

	public PurchaseStateManager(Context context, String packageName) {
		// Callers must pass the same packageName to see the same flags.
		mPreferences = context.getSharedPreferences(packageName + "_purchase_state", Context.MODE_PRIVATE);
	}

	public boolean isFirstShowViewPage() {
		return mPreferences.getBoolean(KEY_FIRST_SHOW_VIEW_PAGE, true);
	}

	public void saveFirstShowViewPage(boolean firstShow) {
		mPreferences.edit().putBoolean(KEY_FIRST_SHOW_VIEW_PAGE, firstShow).commit();
	}

	/** The app has no purchase flow, so nothing in it records a purchase. */
	public boolean isPurchased() {
		return mPreferences.getBoolean(KEY_PURCHASED, false);
	}

	public void savePurchased(boolean purchased) {
		mPreferences.edit().putBoolean(KEY_PURCHASED, purchased).commit();
	}
}
