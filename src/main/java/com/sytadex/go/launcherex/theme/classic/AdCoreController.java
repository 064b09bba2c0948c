/*
 * Loads one ad while the ViewPageActivity shows its spinner, and races the load against a timer on
 * the main thread; whichever answers first wins through mAnswered. On success it opens
 * FacebookNativeInterstitialAd1 and passes its own listener along, so that page's close reaches
 * finished; on failure or timeout it hides the spinner and calls finished directly.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.app.Activity;
import android.content.Intent;

import com.facebook.ads.NativeAd;
import com.jiubang.business.ThemeApplication;
import com.jiubang.commerce.ad.AdSdkApi;
import com.jiubang.commerce.ad.bean.AdModuleInfoBean;
import com.jiubang.commerce.ad.manager.AdSdkManager;
import com.jiubang.commerce.ad.sdk.bean.SdkAdSourceAdInfoBean;

/**
 * Shows one ad full screen, with the page's spinner while it loads, and tells the caller when the
 * ad closes, fails, or does not come within the timeout.
 */
public class AdCoreController {
	/** Wait for an ad when the caller gives none. */
	private static final int DEFAULT_TIMEOUT = 5000;
	/** Ad module asked for when the caller names none. */
	private static final int DEFAULT_MODULE_ID = 1;

	public interface IShowAdFinished {
		void showAdFinished();
	}

	private final Activity mActivity;
	/** The ad came, failed or timed out: later answers are ignored. */
	private boolean mAnswered;

	public AdCoreController(Activity activity) {
		mActivity = activity;
	}

	public void showAd(IShowAdFinished finished, Integer[] moduleIds, boolean clickable) {
		showAd(finished, moduleIds, DEFAULT_TIMEOUT, clickable);
	}

	public void showAd(final IShowAdFinished finished, Integer[] moduleIds, int timeoutMs, final boolean clickable) {
		// The cast requires the controller's activity to be a ViewPageActivity.
		final ViewPageActivity page = (ViewPageActivity) mActivity;
		page.showProgress();
		final Runnable giveUp = new Runnable() {
			@Override
			public void run() {
				if (!mAnswered) {
					mAnswered = true;
					page.dismissProgress();
					finished.showAdFinished();
				}
			}
		};
		// The timer is not cancelled: with the 5000 ms default, an ad arriving at 1200 ms wins,
		// and the timer firing at 5000 ms finds mAnswered set and does nothing.
		ThemeApplication.postRunOnUiThread(giveUp, timeoutMs);
		// Only the first module id is used; a null or empty array falls back to module 1.
		int moduleId = moduleIds == null || moduleIds.length == 0 ? DEFAULT_MODULE_ID : moduleIds[0];
		AdSdkApi.loadAdBean(mActivity, String.valueOf(moduleId), new AdSdkManager.ILoadAdvertDataListener() {
			@Override
			public void onAdInfoFinish(boolean isCachedData, AdModuleInfoBean bean) {
				if (mAnswered) {
					return;
				}
				mAnswered = true;
				page.dismissProgress();
				SdkAdSourceAdInfoBean source = bean.getSdkAdSourceAdInfoBean();
				FacebookNativeInterstitialAd1.setNativeAd((NativeAd) source.getAdObject(), source, this, clickable);
				mActivity.startActivity(new Intent(mActivity, FacebookNativeInterstitialAd1.class));
			}

			@Override
			public void onAdFail(int statusCode) {
				// Shares the timeout's path, so a failure after a success or a timeout is ignored.
				giveUp.run();
			}

			@Override
			public void onAdClosed(Object ad) {
				finished.showAdFinished();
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
		});
	}
}
