/*
 * Launches, detects and tracks a companion launcher package, and sends the user to a store listing
 * or browser page when it has to be fetched. Detection queries activities that handle a custom
 * MAIN action, and the running checks and the listing call build on that one query. The launch and
 * download paths each try an explicit intent first and fall back to a second intent when the first
 * cannot start. Small flags and a counter are kept in two private SharedPreferences files, and an
 * uninstall check can be run on a background thread.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import com.jiubang.ggheart.uninstallcheck.UninstallBussinessCheck;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟ZERO Launcher绑定并操作ZERO Launcher的公共类
 *
 */
public class ZeroLauncherUtils {

	/**
	 * Preferences file name that holds the KEY_UNINSTALLED flag.
	 */
	public static final String NAME_GOLAUNCHER = "zero_launcher";
	public static final String KEY_UNINSTALLED = "uninstalled";
	/**
	 * 记录用户是否已经显示过升级对话框
	 */
	public static final String UPGRADE_DIALOG_SHOWED = "upgrade_dialog_showed";
	/**
	 * Stored in the same preferences file as the shown-dialog flag, which is named
	 * UPGRADE_DIALOG_SHOWED and also uses that name as its key.
	 */
	public static final String UPGRADE_DIALOG_SHOWED_COUNT = "upgrade_dialog_showed_count";

	/**
	 * 启动ZERO Launcher。
	 * @param context
	 * @param packageName
	 * @param componentName
	 * @throws Throwable
	 */
	public static void startZeroLauncher(Context context, String packageName,
			ComponentName componentName) throws Throwable {
		PackageManager packageMgr = context.getPackageManager();
		// If there is no launch intent, only the explicit componentName path below is tried, and
		// when that is null too the method returns without starting anything or throwing.
		Intent launchIntent = packageMgr.getLaunchIntentForPackage(packageName);
		if (launchIntent != null) {
			try {
				launchIntent.putExtra("needtiming", true);
				context.startActivity(launchIntent);
			} catch (Throwable e1) {
				e1.printStackTrace();
				// The fallback builds an explicit launcher intent for the given component. If it
				// also fails, that second error is rethrown, not the first one.
				if (componentName != null) {
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					intent.putExtra("needtiming", true);
					intent.setComponent(componentName);
					try {
						context.startActivity(intent);
					} catch (Throwable e) {
						e.printStackTrace();
						throw e;
					}
				} else {
					throw e1;
				}
			}
		} else {
			if (componentName != null) {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.putExtra("needtiming", true);
				intent.setComponent(componentName);
				try {
					context.startActivity(intent);
				} catch (Throwable e) {
					e.printStackTrace();
					throw e;
				}
			}
		}
	}

	/**
	 * 下载ZERO Launcher
	 * @param activity
	 */
	public static void downLoadZEROlauncher(Activity activity) {
		// isCnUser returns false for every context, so this method always takes the store-app
		// path.
		if(!isCnUser(activity.getApplicationContext())){
			String marketuriString = buildGooglePlayUrl(activity.getApplicationContext());
			Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketuriString));
			// Pinning the intent to the Play Store app package makes startActivity throw
			// ActivityNotFoundException when that app is absent, which triggers the web-page
			// fallback.
			marketIntent.setPackage("com.android.vending");
			marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try{
				activity.startActivity(marketIntent);
			}catch (ActivityNotFoundException e){
				Intent browserIntent = new Intent();
				browserIntent.setAction(Intent.ACTION_VIEW);
				Uri contentUrl = Uri.parse("https://play.google.com/store/apps/details?id=com.jiubang.darlingclock");
				browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				browserIntent.setData(contentUrl);
				// This fallback start is not wrapped in a try block, so a device with no browser
				// propagates ActivityNotFoundException to the caller.
				activity.getApplicationContext().startActivity(browserIntent);
			}
		}
	}

	public static boolean isCnUser(Context context){
		return false ;
	}

	public static void downloadZeroLauncher(Context context, String aUrl) {
		gotoBrowser(context, aUrl);
	}

	/**
	 * Returns true only when startActivity returned without throwing. A null string returns false
	 * before any intent is built, and any start failure is logged and also reported as false.
	 */
	public static boolean gotoBrowser(Context context, String uriString){
		boolean started = false;
		if(uriString == null){
			return started;
		}
		Uri uri = Uri.parse(uriString);
		if (uri != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// NEW_TASK is set because the given context may not be an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(intent);
				started = true;
			} catch (ActivityNotFoundException e) {
				Log.i("ZeroLauncherUtils","gotoBrowser error, uri = " + uriString);
			}catch (Exception e){
				Log.i("ZeroLauncherUtils","gotoBrowser error, uri = " + uriString);
			}
		}
		return started;
	}
	
	/**
	 * Appends a referrer suffix that is the package name with the theme prefix removed, or a fixed
	 * tag when the prefix is absent.
	 */
	private static String buildGooglePlayBrowserUrl(Context context){
		String marketuriString = null;
		if(isCnUser(context)){
			marketuriString = "https://play.google.com/store/apps/details?id=com.zeroteam.zerolauncher.zh&referrer=utm_source%3Dcom.jb.gosms_theme%26utm_medium%3DHyperlink%26utm_campaign%3Dcom.jb.gosms_theme";
		}else{
			marketuriString = "https://play.google.com/store/apps/details?id=com.zeroteam.zerolauncher&referrer=utm_source%3Dcom.jb.gosms_theme%26utm_medium%3DHyperlink%26utm_campaign%3Dcom.jb.gosms_theme";
		}
		String pkgname = context.getPackageName();
		// indexOf matches the prefix anywhere in the name, and replace removes every occurrence.
		// For example, the prefix followed by "red" yields "red".
		if(pkgname.indexOf("com.zeroteam.zerolauncher.theme.") != -1){
			pkgname = pkgname.replace("com.zeroteam.zerolauncher.theme.", "");
		}else{
			pkgname = "ZERO_Theme";
		}
		marketuriString += pkgname;
		return marketuriString;
	}
	
	/**
	 * Builds a market: URI whose referrer ends with a per-package tag. For example, the pctheme
	 * prefix followed by "blue" leaves "blue" to append, and any other package name appends a
	 * fixed tag.
	 */
	private static String buildGooglePlayUrl(Context context){
		String marketuriString = "market://details?id=com.jiubang.darlingclock&referrer=utm_source%3Dcom.jb.gosms_theme%26utm_medium%3DHyperlink%26utm_campaign%3Dcom.jb.gosms_theme";

		String pkgname = context.getPackageName();
		if(pkgname.indexOf("com.jb.gosms.pctheme.") != -1){
			pkgname = pkgname.replace("com.jb.gosms.pctheme.", "");
		}else{
			pkgname = "GO_SMS_Theme";
		}
		marketuriString += pkgname;
		return marketuriString;
	}
	
	/**
	 * 方法描述：判断某一应用程序是否存在
	 * @param packageName 包名
	 */
	public static boolean isZeroLauncherExistByPackageName(Context context, String packageName){
		boolean isInstalled = false;
		PackageManager packageManager = context.getPackageManager();
		try {
			// Flags 0 asks only for basic package info, and an unknown package throws, which is
			// caught and leaves the result false.
			PackageInfo packInfo = packageManager.getPackageInfo(packageName,
					0);
			if (packInfo != null) {
				isInstalled = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return isInstalled;
	}
	
	public static boolean isZeroLauncherRunning(Context context, String pkgName) {
		boolean isZeroLauncherRunning = false;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
		// The break only leaves the inner loop, so the outer loop keeps scanning. The result is
		// true if any running process lists pkgName.
		for (ActivityManager.RunningAppProcessInfo info : infos) {
			String[] pkgList = info.pkgList;
			for (int i = 0; i < pkgList.length; i++) {
				String packageName = pkgList[i];
				if (packageName.equals(pkgName)) {
					isZeroLauncherRunning = true;
					break;
				}
			}
		}
		return isZeroLauncherRunning;
	}
	
	/**
	 * Returns true as soon as any package found by the custom MAIN action query appears in a
	 * running process's package list. It returns false when the query finds nothing.
	 */
	public static boolean isLauncherRunnig(Context context){
		boolean isLauncherRunning = false;
		List<ResolveInfo> resolveInfos = getZeroLauncherApp(context);
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
		for (ResolveInfo resolveInfo : resolveInfos) {
			String pkgName = resolveInfo.activityInfo.packageName;
			for (ActivityManager.RunningAppProcessInfo info : infos) {
				String[] pkgList = info.pkgList;
				for (int i = 0; i < pkgList.length; i++) {
					String packageName = pkgList[i];
					if(packageName.equals(pkgName)){
						isLauncherRunning = true ;
						return isLauncherRunning ;
					}
				}
			}
		}
		
		return isLauncherRunning ;
	}
	
	/**
	 * Every launcher variant is detected by its activities declaring this custom action string,
	 * not by package name, so a package only counts if its manifest handles the action.
	 */
	private static List<ResolveInfo> getZeroLauncherApp(Context context) {
		Intent mainIntent = new Intent(
				"com.zeroteam.zerolauncher.MAIN", null);
		return context.getPackageManager().queryIntentActivities(mainIntent, 0);
	}
	
	/**
	 * Matches packageName exactly against the packages returned by the custom-action query.
	 */
	public static boolean isZeroLauncher(Context context, String packageName) {
		List<ResolveInfo> resolveInfos = getZeroLauncherApp(context);
		if (resolveInfos != null) {
			for (ResolveInfo resolveInfo : resolveInfos) {
				String pkgName = resolveInfo.activityInfo.packageName;
				if (packageName.equals(pkgName)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Builds one Result per matching activity, so a package exposing two such activities appears
	 * twice. The ComponentName is rebuilt from the activity's package and class so it can be
	 * passed straight to startZeroLauncher.
	 */
	public static ArrayList<Result> getAllZeroLauncher(Context context) {
		ArrayList<Result> zerolaunchers = new ArrayList<Result>();
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> resolveInfos = getZeroLauncherApp(context);
		if (resolveInfos != null) {
			for (ResolveInfo resolveInfo : resolveInfos) {
				Result result = new Result();
				result.isExist = true;
				String pkgName = resolveInfo.activityInfo.packageName;
				String label = resolveInfo.loadLabel(pm).toString();
				String className = resolveInfo.activityInfo.name;
				
				result.packageName = pkgName;
				result.labelName = label;
				result.componentName = new ComponentName(pkgName, className);
				zerolaunchers.add(result);
			}			
		}
		return zerolaunchers;
	}
	
	public static boolean isZeroLauncherUninstalled(Context context){
		// A missing key reads as false.
		return context.getSharedPreferences(NAME_GOLAUNCHER, Context.MODE_PRIVATE).getBoolean(KEY_UNINSTALLED, false);
	}
	
	public static void setZeroLauncherUninstalled(Context context, boolean uninstalled){
		SharedPreferences sp = context.getSharedPreferences(NAME_GOLAUNCHER, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(KEY_UNINSTALLED, uninstalled);
		// commit writes synchronously, so the flag is on disk before this returns.
		editor.commit();
	}
	
	// 是否显示过升级对话框
	public static boolean isShowUpgradeDialog(Context context){
		// A missing key reads as false, so a fresh install reports that the dialog was never
		// shown.
		return context.getSharedPreferences(UPGRADE_DIALOG_SHOWED, Context.MODE_PRIVATE).getBoolean(UPGRADE_DIALOG_SHOWED, false);
	}
	
	public static void setShowUpgradeDialog(Context context, boolean isShow){
		SharedPreferences sPreferences = context.getSharedPreferences(UPGRADE_DIALOG_SHOWED, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sPreferences.edit();
		editor.putBoolean(UPGRADE_DIALOG_SHOWED, isShow);
		editor.commit();
	}
	
	/**
	 * 获取升级对话框显示次数
	 * @param context
	 * @return 已记录的次数
	 */
	public static int getShowUpgradeDialogCount(Context context){
		// Reads 0 when nothing has been stored yet.
		return context.getSharedPreferences(UPGRADE_DIALOG_SHOWED, Context.MODE_PRIVATE).getInt(UPGRADE_DIALOG_SHOWED_COUNT, 0);
	}
	
	/**
	 * Stores the given value as-is, so callers that count shown dialogs must read the current
	 * value, increment it and write it back.
	 */
	public static void setShowUpgradeDialogCount(Context context, int count){
		SharedPreferences sPreferences = context.getSharedPreferences(UPGRADE_DIALOG_SHOWED, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sPreferences.edit();
		editor.putInt(UPGRADE_DIALOG_SHOWED_COUNT, count);
		editor.commit();
	}
	
	/**
	 * 在后台线程启动卸载检查
	 * @param context
	 */
	public static void uninstallCheckStart(final Context context){
		// Each call starts a new thread, and the context is held by that thread until recommendAd
		// returns.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					UninstallBussinessCheck.recommendAd(context);
				} catch (Exception e) {
					e.printStackTrace();
					Log.i("ZeroLauncherUtils", "Failed to load the uninstall service module");
				}
			}
		}, "UninstallBussinessCheckThread").start();
	}
	
	/**
	 * 显示ZERO升级对话框
	 * @param activity
	 * @param pkgName 升级包名
	 */
	public static void showUpdataDialog(Activity activity, String pkgName){
		
	}
	
	/**
	 * 是否需要升级ZERO
	 * @param context
	 * @return
	 */
	public static boolean isZeroLauncherNeedUpdata(Context context, int minVersion, boolean isCnFilter){
		boolean isNeedUp = false;
		// With the filter on, the channel check runs first. is200ChannelUid returns false, so a
		// filtered call always returns false.
		if (isCnFilter) {
			if (!is200ChannelUid(context)) {
				return isNeedUp;
			}
		}
		
		PackageManager manager = context.getPackageManager();
		PackageInfo info;
		try {
			info = manager.getPackageInfo("com.zeroteam.zerolauncher", 0);
			int versionCode = info.versionCode;
			// For example, an installed versionCode of 50 with minVersion 60 needs an update,
			// while 60 does not. A missing package throws NameNotFoundException and leaves the
			// result false.
			if(versionCode < minVersion){
				isNeedUp = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return isNeedUp;
	}
	
	/**
	 * 是否是200渠道uid的用户
	 * @param context
	 * @return
	 */
	public static boolean is200ChannelUid(Context context) {
		return false;
	}
}
