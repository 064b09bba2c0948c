/*
 * Robolectric tests of the ad flow around the welcome page and the pager. Each test starts the app
 * through Launch and gets past the loading screen. It then drives clicks and back presses, and
 * runs the main looper or draws frames so that delayed posts and animations happen. An ad is
 * checked by reading the next started activity from the activity's shadow and building it as a
 * FacebookNativeInterstitialAd1. Closing that ad with back drives whatever the page does next. The
 * order of calls matters because getNextStartedActivity consumes the intent it returns.
 */
package com.sytadex.go.launcherex.theme.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.jiubang.darlingclock.theme.barcelonar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	/** Click to begin, and the welcome page slides out. */
	private static ViewPageActivity toPager() {
		ViewPageActivity activity = Launch.toWelcome();
		activity.findViewById(R.id.welcome_click_to_begin).performClick();
		// Four hundred milliseconds of drawn frames let the slide-out run to its end. The intent
		// started on reaching the pager stays queued for the caller to read or drain.
		Launch.frames(activity, 400);
		return activity;
	}

	@Test
	public void clickToBeginSlidesIntoThePagerAndShowsThePreloadedAd() {
		ViewPageActivity activity = Launch.toWelcome();
		View welcome = activity.findViewById(R.id.welcome);
		NativeAd preloaded = ADPreloader.getFacebookNativeAD(0);
		// The welcome page shows slot 0's ad above its own views.
		assertEquals(preloaded.getAdTitle() + "\n" + preloaded.getAdBody(),
				((TextView) ((ViewGroup) welcome).getChildAt(0)).getText().toString());
		activity.findViewById(R.id.welcome_click_to_begin).performClick();
		// The click alone starts nothing; the ad is started only after the slide has run.
		assertNull(shadowOf(activity).getNextStartedActivity());
		Launch.frames(activity, 400);
		assertEquals(ViewPageActivity.PAGE_STATE_MAIN, activity.mPageState);
		assertEquals(View.INVISIBLE, welcome.getVisibility());
		FacebookNativeInterstitialAd1 ad = Launch.openedAd(activity);
		ad.onBackPressed();
		assertTrue(ad.isFinishing());
		// Once the ad is closed and the looper has run, slot 0 holds a different ad object and its
		// state is no longer 0.
		Launch.idle(0);
		assertNotSame(preloaded, ADPreloader.getFacebookNativeAD(0));
		assertTrue(ADPreloader.getFacebookNativeADState(0) != 0);
	}

	@Test
	public void luckyGiftFloatsUpThenOpensAnAd() {
		ViewPageActivity activity = toPager();
		// Drains the intent started on reaching the pager, so that openedAd below reads the gift's
		// ad and not the earlier one.
		shadowOf(activity).getNextStartedActivity();
		View gift = activity.findViewById(R.id.ad_viewpage_lucky_gift);
		assertEquals(View.VISIBLE, gift.getVisibility());
		gift.performClick();
		assertTrue(gift.getAnimation() instanceof TranslateAnimation);
		// 900 ms of frames let the translate animation finish before the ad activity is started.
		Launch.frames(activity, 900);
		Launch.openedAd(activity);
	}

	@Test
	public void backGoesToWelcomeThenTheExitDialogWhoseAdClosesThePage() {
		ViewPageActivity activity = toPager();
		shadowOf(activity).getNextStartedActivity();
		activity.onBackPressed();
		Launch.frames(activity, 400);
		assertEquals(ViewPageActivity.PAGE_STATE_EXIT_TO_WELCOME, activity.mPageState);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.welcome).getVisibility());
		activity.onBackPressed();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.exit_dialog_container).getVisibility());
		Button noThanks = activity.findViewById(R.id.exit_no_thanks_btn);
		noThanks.performClick();
		// The countdown text starts at 10 and drops by one per idled second, reading 9 after 1000
		// ms. The page keeps running during the count and finishes only when the ad is closed.
		Launch.idle(0);
		assertEquals("Waiting... (10)", noThanks.getText().toString());
		FacebookNativeInterstitialAd1 ad = Launch.openedAd(activity);
		Launch.idle(1000);
		assertEquals("Waiting... (9)", noThanks.getText().toString());
		assertFalse(activity.isFinishing());
		ad.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void freeWallpapersOpenOnlyAfterTheAdCloses() {
		ViewPageActivity activity = toPager();
		shadowOf(activity).getNextStartedActivity();
		activity.findViewById(R.id.viewpage_free_wallpapers).performClick();
		// The progress view shows while the ad is fetched. The ad starts only after the looper
		// runs, and the wallpaper album starts only after the ad's back press.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_loading_progress).getVisibility());
		Launch.idle(0);
		FacebookNativeInterstitialAd1 ad = Launch.openedAd(activity);
		assertNull(shadowOf(activity).getNextStartedActivity());
		ad.onBackPressed();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(cn.m15.demo.wpalbum.activity.MainActivity.class.getName(), next.getComponent().getClassName());
	}
}
