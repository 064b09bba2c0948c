/*
 * Small app-level helpers: tests whether the store app named by MARKET_PACKAGE is installed
 * through ZeroLauncherUtils, posts a notification that opens an intent when tapped, and hands
 * theme application to ThemeUtils.setActiveTheme.
 */
package com.jiubang.business.advert.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.sytadex.go.launcherex.theme.classic.ThemeUtils;
import com.sytadex.go.launcherex.theme.classic.ZeroLauncherUtils;

public class AppUtil {
	private static final String MARKET_PACKAGE = "com.android.vending";
	private static final String CHANNEL_ID = "theme";

	/** The store app is installed. */
	public static boolean isMarketExist(Context context) {
		return ZeroLauncherUtils.isZeroLauncherExistByPackageName(context, MARKET_PACKAGE);
	}

	/** Posts a notification whose tap starts the intent. */
	public static void sendNotification(Context context, Intent intent, String title, String content, int iconId, int notifyId) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// From Android O a notification needs a channel, so the channel is created first; creating
		// it again with the same id does not make a second one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		// notifyId doubles as the request code, so different ids keep separate PendingIntents,
		// while a reused id updates the earlier one's extras through FLAG_UPDATE_CURRENT.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		builder.setSmallIcon(iconId).setContentTitle(title).setContentText(content)
				.setContentIntent(pendingIntent).setAutoCancel(true);
		// Posting again with the same notifyId replaces the shown notification.
		manager.notify(notifyId, builder.build());
	}

	public static void applyTheme(Activity activity) {
		ThemeUtils.setActiveTheme(activity);
	}
}
