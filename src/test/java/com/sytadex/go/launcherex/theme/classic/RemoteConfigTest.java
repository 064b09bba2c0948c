/*
 * Tests of the remote configuration path. Before each test a ConfigServer starts on a temporary
 * properties file, and the JVM's HTTP proxy properties point at it; after each test both are
 * undone. The app fetches on background threads and posts the results to the main looper. waitFor
 * therefore alternates idling the looper and sleeping, until a condition holds or ten seconds
 * pass. Constants.sAdViewClickable and ThemeApplication.sSDKInited are static and shared by the
 * whole app, so tests set them to known values first.
 */
package com.sytadex.go.launcherex.theme.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.Button;

import com.jiubang.business.ThemeApplication;

import configserver.ConfigServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
	private Path mData;
	private ConfigServer mServer;
	private final List<Message> mMessages = new ArrayList<Message>();
	/**
	 * Each message is copied because the looper recycles the original after handleMessage returns,
	 * and its fields would then change.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			mMessages.add(Message.obtain(msg));
		}
	};

	/** The config server on loopback, reached through the JVM's HTTP proxy setting. */
	@Before
	public void startServer() throws Exception {
		mData = Files.createTempFile("configurations", ".properties");
		mServer = new ConfigServer(0, mData);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(mServer.getPort()));
		// Reset to true because the flag is static and a previous test may have left it false; the
		// fetched accident_click value changes it.
		Constants.sAdViewClickable = true;
	}

	@After
	public void stopServer() throws Exception {
		mServer.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		Files.delete(mData);
	}

	private void serve(String lines) throws Exception {
		Files.write(mData, lines.getBytes(StandardCharsets.UTF_8));
	}

	/** Runs the main looper while background threads work, until done holds. */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls every 20 ms for up to ten seconds; the final assert fails the test if the
		// condition never held.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			Launch.idle(0);
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	/** Launches the page and waits for the ad that the accident_click configuration brings. */
	private static FacebookNativeInterstitialAd1 adAfterConfig(boolean clickable) throws InterruptedException {
		// With the SDK marked not ready, the launch only fetches the config. The flag must reach
		// the expected value and the looper must be idle before the SDK is marked ready.
		ThemeApplication.sSDKInited = false;
		ViewPageActivity activity = Launch.start();
		waitFor(() -> Constants.sAdViewClickable == clickable && shadowOf(Looper.getMainLooper()).isIdle());
		Launch.idle(500);
		// Half a second more starts nothing while the SDK is down. Once it is marked ready, 100 ms
		// are enough for the ad to start.
		assertNull(shadowOf(activity).getNextStartedActivity());
		ThemeApplication.sSDKInited = true;
		Launch.idle(100);
		return Launch.openedAd(activity);
	}

	@Test
	public void accidentClickDecidesWhetherTheAdShownOnceTheSdkIsUpIsClickable() throws Exception {
		serve("sms_fake_control.accident_click=1\n");
		FacebookNativeInterstitialAd1 ad = adAfterConfig(false);
		// The request carries the product and config names as query parameters, plus a Base64 JSON
		// client block whose language and channel fields are checked.
		String query = mServer.mLastQuery;
		assertEquals(ViewPageActivity.PRODUCT_ID, ConfigServer.param(query, "product_id"));
		assertEquals(ViewPageActivity.AD_CLICK_CONFIG_NAME, ConfigServer.param(query, "config_name"));
		JSONObject client = new JSONObject(new String(Base64.decode(ConfigServer.param(query, "client"), Base64.NO_WRAP)));
		assertEquals("en", client.getString(ViewPageActivity.LANG));
		assertEquals("200", client.getString(ViewPageActivity.CHANNEL));
		// The ad's call to action, the only clickable part, is off.
		assertFalse(actionButton(ad).isEnabled());

		// Rewriting the data file between launches changes the next answer while the same server
		// keeps running.
		serve("sms_fake_control.accident_click=0\n");
		assertTrue(actionButton(adAfterConfig(true)).isEnabled());
	}

	private static Button actionButton(FacebookNativeInterstitialAd1 ad) {
		// The action button is the third child of the ad card, which is the first child of the
		// content view; a change to the card layout breaks this lookup.
		ViewGroup card = (ViewGroup) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0);
		return (Button) card.getChildAt(2);
	}

	@Test
	public void withTheServerDownNothingChanges() throws Exception {
		// With the server stopped before launch the fetch fails, and the app logs a message
		// starting with config not fetched under the ThemeApp tag.
		mServer.stop();
		ViewPageActivity activity = Launch.start();
		waitFor(() -> ShadowLog.getLogsForTag("ThemeApp").stream().anyMatch(l -> l.msg.startsWith("config not fetched")));
		Launch.idle(1000);
		assertTrue(Constants.sAdViewClickable);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void colorJumpConfigReachesTheHandlerButThePushStaysOff() throws Exception {
		serve("sms_promo_colorjump.notification=1\nsms_promo_colorjump.icon=0\nsms_fake_control.accident_click=0\n");
		ViewPageActivity activity = Launch.start();
		Launch.idle(30000);
		waitFor(() -> ViewPageActivity.COLORJUMP_CONFIG_NAME.equals(ConfigServer.param(mServer.mLastQuery, "config_name")));
		Launch.idle(1000);
		// Even though notification=1 is served, mCanShowCfg stays false and no notification is
		// posted.
		assertFalse(activity.mCanShowCfg);
		NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

		// The same request, answered to a handler of the test's: notification and icon as arg1 and arg2.
		NetData netData = new NetData(mHandler);
		String url = netData.combineUrlArgs(ViewPageActivity.CONFIG_URL,
				new String[] { "config_name", ViewPageActivity.COLORJUMP_CONFIG_NAME });
		// NetData answers the handler with what set to the given 5, and with arg1 and arg2 taken
		// from the two named config keys: 1 and 0 for the values served here.
		netData.getDataAsync(url, 5, ViewPageActivity.NOTIFICATION_CONFIG, ViewPageActivity.ICON_CONFIG);
		waitFor(() -> !mMessages.isEmpty());
		assertEquals(5, mMessages.get(0).what);
		assertEquals(1, mMessages.get(0).arg1);
		assertEquals(0, mMessages.get(0).arg2);
	}

	@Test
	public void pushDataSavedIsReadBackByTheNextOne() throws Exception {
		// Each PushData loads on its own and reports to the handler with what 6, so each
		// construction is awaited by message count. A key never saved reads 0.
		PushData first = new PushData(mHandler, 6);
		waitFor(() -> mMessages.size() == 1);
		assertEquals(0, first.getLong("colorjump_last_push_time"));
		first.updateLong("colorjump_last_push_time", 42L);
		// Saving and then building a second instance shows the value comes back from storage, not
		// from the first object.
		first.saveToSDCard();
		PushData second = new PushData(mHandler, 6);
		waitFor(() -> mMessages.size() == 2);
		assertEquals(6, mMessages.get(1).what);
		assertEquals(42L, second.getLong("colorjump_last_push_time"));
	}
}
