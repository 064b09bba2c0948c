package com.jiubang.commerce.ad.sdk.bean;

/**
 * Stand-in for the ad SDK's record of one loaded ad (see AdSdkApi).
 */
public class SdkAdSourceAdInfoBean {
	private final Object mAdObject;

	public SdkAdSourceAdInfoBean(Object adObject) {
		mAdObject = adObject;
	}

	public Object getAdObject() {
		return mAdObject;
	}
}
