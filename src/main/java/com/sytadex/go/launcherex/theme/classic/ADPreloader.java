/*
 * Starts native ad loads through the ad SDK and keeps each result in a static SparseArray keyed by
 * a caller-chosen slot, from which pages such as FacebookNativeAdContainer read it later. Loads
 * answer asynchronously, so sFacebookResulted and getFacebookNativeADState are how readiness is
 * seen; a slot stays empty until an ad arrives. The store is process-wide, and only clearAD
 * empties it.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.app.Activity;
import android.util.SparseArray;

import com.facebook.ads.NativeAd;
import com.jiubang.commerce.ad.AdSdkApi;
import com.jiubang.commerce.ad.bean.AdModuleInfoBean;
import com.jiubang.commerce.ad.manager.AdSdkManager;
import com.jiubang.darlingclock.theme.barcelonar.R;

/**
 * Loads native ads ahead of time, one per slot.
 */
public class ADPreloader {
	/** A load has answered, with an ad or without. */
	public static boolean sFacebookResulted;

	/**
	 * Maps slot to ad; a later load for the same slot replaces the earlier ad.
	 */
	private static final SparseArray<NativeAd> sAds = new SparseArray<NativeAd>();

	public static void preloadAD(Activity activity) {
		preloadFacebookNativeAD(activity, 0, R.string.facebook_native_id_welcome);
	}

	public static void preloadFacebookNativeAD(Activity activity, final int slot, int placementResId) {
		AdSdkApi.loadAdBean(activity, activity.getString(placementResId), new AdSdkManager.ILoadAdvertDataListener() {
			@Override
			public void onAdInfoFinish(boolean isCachedData, AdModuleInfoBean bean) {
				sAds.put(slot, (NativeAd) bean.getSdkAdSourceAdInfoBean().getAdObject());
				sFacebookResulted = true;
			}

			@Override
			public void onAdFail(int statusCode) {
				// Set on failure too, so code waiting for an answer stops waiting even without an
				// ad.
				sFacebookResulted = true;
			}

			@Override
			public void onAdImageFinish(AdModuleInfoBean bean) {
			}

			@Override
			public void onAdShowed(Object ad) {
			}

			@Override
			public void onAdClicked(Object ad) {
			}

			@Override
			public void onAdClosed(Object ad) {
			}
		});
	}

	/** 0 when the slot has no ad, else 1. */
	public static int getFacebookNativeADState(int slot) {
		return sAds.get(slot) == null ? 0 : 1;
	}

	public static NativeAd getFacebookNativeAD(int slot) {
		return sAds.get(slot);
	}

	public static void clearAD() {
		sAds.clear();
	}
}
