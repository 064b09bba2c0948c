/*
 * Layout that shows a preloaded ad's title and body in a text view inserted as its first child.
 * The view is created once and reused, so initAD can be called again to refresh the text or
 * height.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;

/**
 * The welcome page, which shows a preloaded native ad above its own views.
 */
public class FacebookNativeAdContainer extends LinearLayout {
	private TextView mAdView;

	public FacebookNativeAdContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows the slot's preloaded ad at heightPercent of the screen's height; nothing when none. */
	public void initAD(int slot, int heightPercent) {
		NativeAd ad = ADPreloader.getFacebookNativeAD(slot);
		if (ad == null) {
			return;
		}
		if (mAdView == null) {
			mAdView = new TextView(getContext());
			mAdView.setGravity(Gravity.CENTER);
			mAdView.setBackgroundColor(0xFFFFFFFF);
			mAdView.setTextColor(0xFF000000);
			addView(mAdView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		}
		// Example: a 1920-pixel-tall screen at heightPercent 30 gives 1920*30/100 = 576 pixels;
		// multiplying before dividing keeps integer division from rounding the percent down to 0.
		mAdView.getLayoutParams().height = getResources().getDisplayMetrics().heightPixels * heightPercent / 100;
		mAdView.setText(ad.getAdTitle() + "\n" + ad.getAdBody());
		mAdView.requestLayout();
	}
}
