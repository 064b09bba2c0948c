/*
 * Tests of ZeroLauncherUtils against Robolectric's package manager, activity manager and
 * preference storage. They cover starting and downloading the launcher, finding launchers by their
 * own MAIN action and by running processes, flags and counts kept in preferences, the uninstall
 * check thread, and the version check. Each test registers its packages, activities and intent
 * filters through shadows, and reads started intents from the queues. checkActivities(true) makes
 * starting an unresolvable intent throw, so it is switched on only where a resolution failure is
 * the case under test.
 */
package com.sytadex.go.launcherex.theme.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jiubang.ggheart.uninstallcheck.UninstallBussinessCheck;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ZeroLauncherUtilsTest {
	/**
	 * The launcher package used throughout; each test installs or registers what it needs under
	 * this name.
	 */
	private static final String LAUNCHER = "com.zeroteam.zerolauncher";

	private final Context mContext = Launch.context();
	private final PackageManager mPm = mContext.getPackageManager();

	private void install(String pkg, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionCode = versionCode;
		shadowOf(mPm).installPackage(info);
	}

	private Intent nextStarted() {
		// Returns null when nothing is queued, which the last check of
		// storeBrowserAndDownloadIntents relies on.
		return shadowOf((Application) mContext).getNextStartedActivity();
	}

	@Test
	public void startZeroLauncherUsesTheLaunchIntentThenTheComponentAndThrowsWhenNeitherStarts() throws Throwable {
		SetActiveTest.installMainApp();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// With the main app installed and a null component, startZeroLauncher starts the package's
		// launch intent with the needtiming extra set.
		ZeroLauncherUtils.startZeroLauncher(activity, ThemeOperations.MAIN_PACKAGE, null);
		Intent launch = nextStarted();
		assertEquals(ThemeOperations.MAIN_PACKAGE, launch.getComponent().getPackageName());
		assertTrue(launch.getBooleanExtra("needtiming", false));

		ComponentName component = new ComponentName(LAUNCHER, LAUNCHER + ".Main");
		// Given a component, the intent targets it with the launcher category. With activity
		// checks off, Robolectric records the start even though nothing resolves.
		ZeroLauncherUtils.startZeroLauncher(activity, LAUNCHER, component);
		Intent byComponent = nextStarted();
		assertEquals(component, byComponent.getComponent());
		assertTrue(byComponent.hasCategory(Intent.CATEGORY_LAUNCHER));

		// With checks on, the same unresolvable component makes startZeroLauncher throw
		// ActivityNotFoundException.
		shadowOf((Application) mContext).checkActivities(true);
		try {
			ZeroLauncherUtils.startZeroLauncher(activity, LAUNCHER, component);
			fail("started an activity that is not there");
		} catch (ActivityNotFoundException expected) {
		}
	}

	@Test
	public void storeBrowserAndDownloadIntents() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ZeroLauncherUtils.downLoadZEROlauncher(activity);
		Intent market = shadowOf(activity).getNextStartedActivity();
		// The store intent is pinned to the store package, names the main package and ends with
		// GO_SMS_Theme.
		assertEquals("com.android.vending", market.getPackage());
		assertTrue(market.getDataString().startsWith("market://details?id=" + ThemeOperations.MAIN_PACKAGE + "&"));
		assertTrue(market.getDataString().endsWith("GO_SMS_Theme"));

		// With no store app, the https page opens in a browser, which takes https only.
		ComponentName browser = new ComponentName("a.browser", "a.browser.Browser");
		IntentFilter https = new IntentFilter(Intent.ACTION_VIEW);
		https.addCategory(Intent.CATEGORY_DEFAULT);
		https.addDataScheme("https");
		shadowOf(mPm).addActivityIfNotPresent(browser);
		shadowOf(mPm).addIntentFilterForActivity(browser, https);
		// With checks on and only an https browser registered, the store intent no longer
		// resolves, so the https details page opens instead. An http link has no handler, so
		// gotoBrowser returns false.
		shadowOf((Application) mContext).checkActivities(true);
		ZeroLauncherUtils.downLoadZEROlauncher(activity);
		assertEquals("https://play.google.com/store/apps/details?id=" + ThemeOperations.MAIN_PACKAGE,
				nextStarted().getDataString());
		assertFalse(ZeroLauncherUtils.gotoBrowser(mContext, "http://download.example/launcher.apk"));
		// Checks go off again so that the plain download intent below is recorded without a
		// resolving activity.
		shadowOf((Application) mContext).checkActivities(false);

		// A null url returns false rather than starting anything.
		assertFalse(ZeroLauncherUtils.gotoBrowser(mContext, null));
		ZeroLauncherUtils.downloadZeroLauncher(mContext, "http://download.example/launcher.apk");
		Intent download = nextStarted();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://download.example/launcher.apk", download.getDataString());
		// downloadZeroLauncher starts exactly one intent.
		assertNull(nextStarted());
	}

	@Test
	public void launchersAreFoundByTheirMainActionAndRunningProcesses() {
		ComponentName component = new ComponentName(LAUNCHER, LAUNCHER + ".Launcher");
		shadowOf(mPm).addActivityIfNotPresent(component);
		// The filter uses the launcher's own MAIN action, which is how getAllZeroLauncher finds
		// it. The result marks it as existing, with its package and component.
		shadowOf(mPm).addIntentFilterForActivity(component, new IntentFilter("com.zeroteam.zerolauncher.MAIN"));
		List<Result> found = ZeroLauncherUtils.getAllZeroLauncher(mContext);
		assertEquals(1, found.size());
		assertTrue(found.get(0).isExist);
		assertEquals(LAUNCHER, found.get(0).packageName);
		assertEquals(component, found.get(0).componentName);
		assertTrue(ZeroLauncherUtils.isZeroLauncher(mContext, LAUNCHER));
		assertFalse(ZeroLauncherUtils.isZeroLauncher(mContext, "other.launcher"));

		// With no processes set, the launcher is not running. A process whose package list
		// includes the launcher counts, even when it is listed second.
		assertFalse(ZeroLauncherUtils.isLauncherRunnig(mContext));
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
		process.processName = LAUNCHER;
		process.pkgList = new String[] { "other.app", LAUNCHER };
		ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setProcesses(Arrays.asList(process));
		assertTrue(ZeroLauncherUtils.isLauncherRunnig(mContext));
		assertTrue(ZeroLauncherUtils.isZeroLauncherRunning(mContext, LAUNCHER));
		assertFalse(ZeroLauncherUtils.isZeroLauncherRunning(mContext, "not.running"));
	}

	@Test
	public void flagsAndCountAreKeptInPreferences() {
		// Each flag starts false on fresh preferences and reads back what was set.
		assertFalse(ZeroLauncherUtils.isZeroLauncherUninstalled(mContext));
		ZeroLauncherUtils.setZeroLauncherUninstalled(mContext, true);
		assertTrue(ZeroLauncherUtils.isZeroLauncherUninstalled(mContext));
		assertFalse(ZeroLauncherUtils.isShowUpgradeDialog(mContext));
		ZeroLauncherUtils.setShowUpgradeDialog(mContext, true);
		ZeroLauncherUtils.setShowUpgradeDialogCount(mContext, 3);
		assertTrue(ZeroLauncherUtils.isShowUpgradeDialog(mContext));
		assertEquals(3, ZeroLauncherUtils.getShowUpgradeDialogCount(mContext));
	}

	@Test
	public void uninstallCheckRunsOnItsOwnThread() throws InterruptedException {
		// The check logs once under its tag from another thread. The test therefore sleeps in real
		// time, for up to five seconds, instead of idling the looper.
		ZeroLauncherUtils.uninstallCheckStart(mContext);
		long end = System.currentTimeMillis() + 5000;
		while (ShadowLog.getLogsForTag(UninstallBussinessCheck.TAG).isEmpty() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		assertEquals(1, ShadowLog.getLogsForTag(UninstallBussinessCheck.TAG).size());
	}

	@Test
	public void launcherNeedsAnUpdateOnlyBelowTheMinimumVersion() {
		// With the launcher not installed, no update is needed. Version 49 against a minimum of 50
		// needs one unless the third argument is true, and version 50 itself does not.
		assertFalse(ZeroLauncherUtils.isZeroLauncherNeedUpdata(mContext, 50, false));
		install(LAUNCHER, 49);
		assertTrue(ZeroLauncherUtils.isZeroLauncherNeedUpdata(mContext, 50, false));
		assertFalse(ZeroLauncherUtils.isZeroLauncherNeedUpdata(mContext, 50, true));
		install(LAUNCHER, 50);
		assertFalse(ZeroLauncherUtils.isZeroLauncherNeedUpdata(mContext, 50, false));
	}
}
