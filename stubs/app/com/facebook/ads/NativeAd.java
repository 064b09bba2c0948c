package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Audience Network native ad, an outside ad service that is not rebuilt here: a
 * plain test ad that says it is one. It reaches no network.
 */
public class NativeAd {
	private final String mPlacementId;

	public NativeAd(Context context, String placementId) {
		mPlacementId = placementId;
	}

	/**
	 * Fixed text, unlike Audience Network's NativeAd, which returns the title of the ad it loaded.
	 */
	public String getAdTitle() {
		return "Test ad";
	}

	public String getAdBody() {
		return "A plain test ad for placement " + mPlacementId;
	}

	public String getAdCallToAction() {
		return "Open";
	}
}
