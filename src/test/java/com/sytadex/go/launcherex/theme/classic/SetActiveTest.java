/*
 * Tests of the set-active button and what surrounds it: applying the theme in the main app,
 * downloading that app when it is absent, the wallpaper album, entry from the download
 * notification, and the state kept when the page closes. installMainApp registers a stand-alone
 * main app in the shadow package manager, and ZeroLauncherUtilsTest uses it too. Applying is
 * checked through the last broadcast and the next started activity. Free users get an interstitial
 * before the apply, and the recommendation page follows later on the looper.
 */
package com.sytadex.go.launcherex.theme.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.golauncher.statistics.ThemeOperationStaticstc;
import com.jiubang.darlingclock.theme.barcelonar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SetActiveTest {
	/**
	 * The main app's launcher activity as the shadow package manager will know it; the apply flow
	 * is expected to start this component.
	 */
	private static final ComponentName MAIN_APP = new ComponentName(ThemeOperations.MAIN_PACKAGE, "com.jiubang.darlingclock.Main");

	/** Installs the main app with a launcher activity. */
	static void installMainApp() {
		// The package entry, plus an activity with a MAIN/LAUNCHER filter, makes the main app both
		// installed and launchable.
		PackageInfo info = new PackageInfo();
		info.packageName = ThemeOperations.MAIN_PACKAGE;
		shadowOf(Launch.context().getPackageManager()).installPackage(info);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(Launch.context().getPackageManager()).addActivityIfNotPresent(MAIN_APP);
		shadowOf(Launch.context().getPackageManager()).addIntentFilterForActivity(MAIN_APP, filter);
	}

	private static Intent lastBroadcast() {
		java.util.List<Intent> sent = shadowOf((Application) Launch.context()).getBroadcastIntents();
		// Only the latest broadcast is checked; with none sent, get(-1) throws
		// IndexOutOfBoundsException.
		return sent.get(sent.size() - 1);
	}

	/** The apply request naming this package went out and the main app was started. */
	private static void assertApplied(ViewPageActivity activity) {
		Intent apply = lastBroadcast();
		assertEquals(ThemeUtils.ACTION_APPLY_THEME, apply.getAction());
		assertEquals(activity.getPackageName(), apply.getStringExtra(ThemeUtils.EXTRA_THEME_PACKAGE));
		// Consumes the started intent, so later checks see only starts made after this one.
		assertEquals(MAIN_APP, shadowOf(activity).getNextStartedActivity().getComponent());
	}

	@Test
	public void setActiveNotifiesThenShowsAnAdThenAppliesAndRecommends() {
		installMainApp();
		ViewPageActivity activity = Launch.toWelcome();
		// Drains the intent queued before the click.
		shadowOf(activity).getNextStartedActivity();
		activity.findViewById(R.id.viewpage_set_active).performClick();
		NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is looked up by the id the page posts it under, and its content intent
		// opens RateActivity.
		Notification notification = shadowOf(notifications).getNotification(0x10009);
		assertEquals(RateActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		Launch.idle(0);
		FacebookNativeInterstitialAd1 ad = Launch.openedAd(activity);
		// Closing the ad shows the success dialog and applies the theme at once. The
		// recommendation page starts between 1000 and 1500 ms later.
		ad.onBackPressed();
		TextView success = ShadowDialog.getLatestDialog().findViewById(R.id.set_activie_theme_success_text);
		assertEquals(activity.getString(R.string.set_active_theme_success), success.getText().toString());
		assertApplied(activity);
		Launch.idle(1000);
		assertNull(shadowOf(activity).getNextStartedActivity());
		Launch.idle(500);
		assertEquals(RecommendedForYouActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withoutTheMainAppTheButtonDownloadsIt() {
		ViewPageActivity activity = Launch.toWelcome();
		Button button = (Button) activity.findViewById(R.id.viewpage_set_active);
		// Without the main app, the button carries the download label and a click opens the store
		// page for that app.
		assertEquals(activity.getString(R.string.download_main_app), button.getText().toString());
		shadowOf(activity).getNextStartedActivity();
		button.performClick();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertTrue(store.getDataString().startsWith("market://details?id=" + ThemeOperations.MAIN_PACKAGE));
	}

	@Test
	public void premiumUserAppliesAtOnceWithoutAnAd() {
		installMainApp();
		// A premium user skips both the loading wait and the ad, so the apply happens during the
		// click and the success dialog shows once the looper runs.
		new PurchaseStateManager(Launch.context(), Launch.context().getPackageName()).savePurchased(true);
		ViewPageActivity activity = Launch.start();
		Launch.idle(1500);
		activity.findViewById(R.id.viewpage_set_active).performClick();
		assertApplied(activity);
		Launch.idle(0);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void wallpaperAlbumListsTheShippedWallpapersAndSetsTheTappedOne() {
		cn.m15.demo.wpalbum.activity.MainActivity album =
				Robolectric.buildActivity(cn.m15.demo.wpalbum.activity.MainActivity.class).setup().get();
		ViewGroup list = (ViewGroup) ((ViewGroup) album.findViewById(android.R.id.content)).getChildAt(0);
		// The album lists two wallpapers. Tapping the second sets wallpaper2 as a resource
		// wallpaper and leaves wallpaper1 unset.
		assertEquals(2, list.getChildCount());
		list.getChildAt(1).performClick();
		WallpaperManager wallpapers = WallpaperManager.getInstance(album);
		assertTrue(wallpapers.hasResourceWallpaper(R.drawable.wallpaper2));
		assertFalse(wallpapers.hasResourceWallpaper(R.drawable.wallpaper1));
	}

	@Test
	public void openedFromTheDownloadNotificationItRecordsAndGoesToTheStore() {
		// The extra marks an entry from the download notification. The activity finishes during
		// setup, logs a statistic, and stores the download package, the download time and the
		// apply flag in the theme_utils preferences. It then opens the store.
		Intent intent = Launch.launcherIntent().putExtra("gotodownload", ViewPageActivity.DOWNLOAD_NOTIFICATION);
		ViewPageActivity activity = Launch.start(intent).get();
		assertTrue(activity.isFinishing());
		assertFalse(ShadowLog.getLogsForTag(ThemeOperationStaticstc.TAG).isEmpty());
		SharedPreferences prefs = activity.getSharedPreferences("theme_utils", Context.MODE_PRIVATE);
		assertEquals("com.zeroteam.zerolauncher", prefs.getString("current_go_app_download_pkg", null));
		assertTrue(prefs.getLong("current_go_app_download_time", 0) > 0);
		assertTrue(prefs.getBoolean("apply_theme_flag", false));
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertTrue(store.getDataString().startsWith("market://details?id=" + ThemeOperations.MAIN_PACKAGE));
	}

	@Test
	public void leavingSavesTheFirstShowStateAndDropsThePreloadedAds() {
		ActivityController<ViewPageActivity> controller = Launch.start(Launch.launcherIntent());
		Launch.idle(0);
		// Slot 0 is in state 1 after launch and back to 0 once the activity is destroyed;
		// destroying it also saves the first-show flag as false.
		assertEquals(1, ADPreloader.getFacebookNativeADState(0));
		controller.pause().stop().destroy();
		assertFalse(new PurchaseStateManager(Launch.context(), Launch.context().getPackageName()).isFirstShowViewPage());
		assertEquals(0, ADPreloader.getFacebookNativeADState(0));
	}
}
