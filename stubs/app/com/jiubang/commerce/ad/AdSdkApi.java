package com.jiubang.commerce.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.ads.NativeAd;
import com.jiubang.commerce.ad.bean.AdModuleInfoBean;
import com.jiubang.commerce.ad.manager.AdSdkManager;
import com.jiubang.commerce.ad.sdk.bean.SdkAdSourceAdInfoBean;

/**
 * Stand-in for the ad SDK, an outside ad service that is not rebuilt here. It reaches no network:
 * between initSDK and destory a load answers on the main thread with a plain test ad; otherwise
 * the load fails.
 */
public class AdSdkApi {
	public static final int AD_FAIL_NOT_INITED = -1;

	private static boolean sInited;

	public static void initSDK(Context context) {
		sInited = true;
	}

	public static void loadAdBean(final Context context, final String adId,
			final AdSdkManager.ILoadAdvertDataListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (sInited) {
					NativeAd ad = new NativeAd(context, adId);
					listener.onAdInfoFinish(false, new AdModuleInfoBean(new SdkAdSourceAdInfoBean(ad)));
				} else {
					listener.onAdFail(AD_FAIL_NOT_INITED);
				}
			}
		});
	}

	public static void destory(Context context) {
		sInited = false;
	}
}
