/*
 * Helpers every test here uses to start ViewPageActivity from the package's own launch intent and
 * to move time. idle advances the paused main looper's clock; frames does the same in 16 ms steps
 * while drawing. openedAd turns the last started intent into a running interstitial. Callers rely
 * on the timings set here, such as 9000 ms to leave the loading screen.
 */
package com.sytadex.go.launcherex.theme.classic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as the launcher does: the manifest's MAIN/LAUNCHER intent, through ThemeApplication. */
final class Launch {
	/**
	 * One frame of a display refreshing about 60 times a second, in milliseconds.
	 */
	private static final long FRAME = 16;

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	static Intent launcherIntent() {
		Context context = context();
		// The intent resolves the manifest's MAIN/LAUNCHER activity; without one, the package
		// manager returns null.
		return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
	}

	static ActivityController<ViewPageActivity> start(Intent intent) {
		return Robolectric.buildActivity(ViewPageActivity.class, intent).setup();
	}

	static ViewPageActivity start() {
		return start(launcherIntent()).get();
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Lets the time pass in frames, drawing the window at each as the screen would, so that
	 * scrolls and view animations move (Robolectric itself draws nothing).
	 */
	static void frames(Activity activity, long millis) {
		View decor = activity.getWindow().getDecorView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
		// A span that is not a whole number of frames rounds up. For example, 400 ms runs 25
		// frames, exactly 400 ms, while 450 ms runs 29 frames, or 464 ms.
		for (long t = 0; t < millis; t += FRAME) {
			idle(FRAME);
			decor.draw(canvas);
		}
	}

	/** Leaves the loading screen for the welcome page. */
	static ViewPageActivity toWelcome() {
		ViewPageActivity activity = start();
		// Nine seconds cover the loading dialog's three texts, shown three seconds each, as
		// MainScreenTest checks.
		idle(9000);
		return activity;
	}

	/** Opens the ad that the activity started last, as the interstitial, and checks it is one. */
	static FacebookNativeInterstitialAd1 openedAd(Activity activity) {
		// Reading the intent consumes it, so a second call sees the next started activity.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(FacebookNativeInterstitialAd1.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(FacebookNativeInterstitialAd1.class, started).setup().get();
	}

	private Launch() {
	}
}
