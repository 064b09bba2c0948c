/*
 * Full-screen activity, built in code, that shows a native ad's title, body and call to action.
 * setNativeAd must run before startActivity because it hands over the ad, the listener and the
 * clickable flag in static fields, which an Intent cannot carry; onCreate copies them. The
 * listener hears onAdShowed once the page is built, onAdClicked from the action button, and
 * onAdClosed when back or close leaves the page.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.jiubang.commerce.ad.manager.AdSdkManager;
import com.jiubang.commerce.ad.sdk.bean.SdkAdSourceAdInfoBean;
import com.jiubang.darlingclock.theme.barcelonar.R;

/**
 * Shows the native ad given to setNativeAd full screen and reports to its listener.
 */
public class FacebookNativeInterstitialAd1 extends Activity {
	private static NativeAd sNativeAd;
	private static AdSdkManager.ILoadAdvertDataListener sListener;
	private static boolean sClickable;

	private NativeAd mNativeAd;
	private AdSdkManager.ILoadAdvertDataListener mListener;

	/**
	 * The ad for the next start of this activity. bean is the SDK's record of the ad, which the
	 * stand-in SDK does not need back.
	 */
	public static void setNativeAd(NativeAd ad, SdkAdSourceAdInfoBean bean,
			AdSdkManager.ILoadAdvertDataListener listener, boolean clickable) {
		sNativeAd = ad;
		sListener = listener;
		sClickable = clickable;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Copied at creation so that a later setNativeAd for another ad does not change what this
		// page reports.
		mNativeAd = sNativeAd;
		mListener = sListener;
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundColor(0xFFFFFFFF);
		TextView title = new TextView(this);
		title.setText(mNativeAd.getAdTitle());
		title.setTextColor(0xFF000000);
		title.setTextSize(24);
		layout.addView(title);
		TextView body = new TextView(this);
		body.setText(mNativeAd.getAdBody());
		body.setTextColor(0xFF424242);
		layout.addView(body);
		Button action = new Button(this);
		action.setText(mNativeAd.getAdCallToAction());
		// When clicks are off, the action button is shown but disabled, so onAdClicked is not
		// sent.
		action.setEnabled(sClickable);
		action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onAdClicked(mNativeAd);
			}
		});
		layout.addView(action);
		Button close = new Button(this);
		close.setText(R.string.close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Close goes through onBackPressed so both exits report onAdClosed before
				// finishing.
				onBackPressed();
			}
		});
		layout.addView(close);
		setContentView(layout);
		mListener.onAdShowed(mNativeAd);
	}

	@Override
	public void onBackPressed() {
		mListener.onAdClosed(mNativeAd);
		finish();
	}
}
