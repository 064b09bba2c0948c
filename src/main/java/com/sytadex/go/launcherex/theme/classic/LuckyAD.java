/*
 * Floats the gift view up by a quarter of the screen height, then shows an ad through a new
 * AdCoreController; once the ad closes, fails or times out, the activity restarts the gift's idle
 * animation.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.jiubang.darlingclock.theme.barcelonar.R;

/**
 * The lucky gift: a tap floats it up like a balloon, then an ad shows.
 */
public class LuckyAD {
	private static final int BALLOON_DURATION = 800;

	private final ViewPageActivity mActivity;

	public LuckyAD(ViewPageActivity activity) {
		mActivity = activity;
	}

	public void startBalloonAnimation() {
		View gift = mActivity.findViewById(R.id.ad_viewpage_lucky_gift);
		// Example: on a 1920-pixel-tall screen the gift rises 480 pixels; the animation does not
		// keep its end position, so the view returns to its place when it ends.
		Animation rise = new TranslateAnimation(0, 0, 0, -gift.getResources().getDisplayMetrics().heightPixels / 4f);
		rise.setDuration(BALLOON_DURATION);
		rise.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				new AdCoreController(mActivity).showAd(new AdCoreController.IShowAdFinished() {
					@Override
					public void showAdFinished() {
						// The gift swings again.
						mActivity.initLuckyButtonAnimation();
					}
				}, null, Constants.sAdViewClickable);
			}
		});
		gift.startAnimation(rise);
	}
}
