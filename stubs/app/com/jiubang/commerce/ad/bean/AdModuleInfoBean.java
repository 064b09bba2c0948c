package com.jiubang.commerce.ad.bean;

import com.jiubang.commerce.ad.sdk.bean.SdkAdSourceAdInfoBean;

/**
 * Stand-in for the ad SDK's answer to a load (see AdSdkApi).
 */
public class AdModuleInfoBean {
	private final SdkAdSourceAdInfoBean mSdkAdSourceAdInfoBean;

	public AdModuleInfoBean(SdkAdSourceAdInfoBean sdkAdSourceAdInfoBean) {
		mSdkAdSourceAdInfoBean = sdkAdSourceAdInfoBean;
	}

	public SdkAdSourceAdInfoBean getSdkAdSourceAdInfoBean() {
		return mSdkAdSourceAdInfoBean;
	}
}
