/*
 * Tests of the loading screen and of the preview pager. Helpers read the loading dialog's text,
 * find the pager inside preview_container and find the page the dot row marks. Touches are made
 * from MotionEvents, and the resulting scroll is settled by drawing frames through Launch.frames.
 * The auto-advance test mixes real sleeps, for a background thread, with idling the main looper.
 * Its timings are therefore checked as bounds, not exact values.
 */
package com.sytadex.go.launcherex.theme.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.res.ApkAssets;
import android.content.res.AssetManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jiubang.darlingclock.theme.barcelonar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	private static String loadingText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		ViewGroup content = dialog.findViewById(android.R.id.content);
		// Depends on the dialog layout keeping the status text as the second child of its root
		// view.
		return ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(1)).getText().toString();
	}

	private static ViewGroup pager(ViewPageActivity activity) {
		return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.preview_container)).getChildAt(0);
	}

	/** The page the dots mark as current: the disabled one. */
	private static int currentDot(ViewPageActivity activity) {
		ViewGroup dots = activity.findViewById(R.id.llayout);
		for (int i = 0; i < dots.getChildCount(); i++) {
			if (!dots.getChildAt(i).isEnabled()) {
				return i;
			}
		}
		// No disabled dot gives -1.
		return -1;
	}

	private static void touch(View view, int action, float x, long downTime, long offset) {
		// Only x moves; y stays at 100 and the meta state at 0. The event time is downTime plus
		// offset, so a drag's speed follows from the offsets passed in.
		MotionEvent event = MotionEvent.obtain(downTime, downTime + offset, action, x, 100, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Real time passes for the auto-advance thread, then the main looper runs what it posted. */
	private static int dotAfter(ViewPageActivity activity, long millis) throws InterruptedException {
		// The sleep is wall-clock time because the advancing thread runs outside the paused
		// looper. Idling afterwards runs whatever that thread posted.
		Thread.sleep(millis);
		Launch.idle(0);
		return currentDot(activity);
	}

	@Test
	public void loadingScreenStepsThroughItsTextsIntoTheWelcomePage() {
		ViewPageActivity activity = Launch.start();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		assertEquals("Initializing...", loadingText());
		Launch.idle(3000);
		assertEquals(activity.getString(R.string.ad_loading_decompressing_text), loadingText());
		Launch.idle(3000);
		assertEquals(activity.getString(R.string.ad_loading_optimizing_text), loadingText());
		Launch.idle(3000);
		assertFalse(loading.isShowing());
		assertEquals(ViewPageActivity.PAGE_STATE_WELCOME, activity.mPageState);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.welcome).getVisibility());
	}

	@Test
	public void premiumUserLeavesTheLoadingScreenAtOnceIntoThePager() {
		// The purchase is saved before launch so that the activity reads it at start.
		new PurchaseStateManager(Launch.context(), Launch.context().getPackageName()).savePurchased(true);
		ViewPageActivity activity = Launch.start();
		Dialog loading = ShadowDialog.getLatestDialog();
		// 1500 ms are enough here, where the free path needs 9000 ms.
		Launch.idle(1500);
		assertFalse(loading.isShowing());
		assertEquals(ViewPageActivity.PAGE_STATE_MAIN, activity.mPageState);
		assertEquals(View.GONE, activity.findViewById(R.id.welcome).getVisibility());
	}

	@Test
	public void pagerHoldsThePreviewsAndTheLastPageAndTheDotsFollowASwipe() {
		ViewPageActivity activity = Launch.start();
		Launch.idle(0);
		ViewGroup pager = pager(activity);
		// themecfg.xml's three previews and the last page, one dot each.
		assertEquals(4, pager.getChildCount());
		assertEquals(4, ((ViewGroup) activity.findViewById(R.id.llayout)).getChildCount());
		assertEquals(0, currentDot(activity));
		long down = SystemClock.uptimeMillis();
		// A drag of 240 px to the left (280 down to 40) in 150 ms is far and fast enough to page
		// forward. After 500 ms of frames, the scroll rests exactly one page width over.
		touch(pager, MotionEvent.ACTION_DOWN, 280, down, 0);
		touch(pager, MotionEvent.ACTION_MOVE, 200, down, 50);
		touch(pager, MotionEvent.ACTION_MOVE, 60, down, 100);
		touch(pager, MotionEvent.ACTION_UP, 40, down, 150);
		Launch.frames(activity, 500);
		assertEquals(1, currentDot(activity));
		assertEquals(pager.getWidth(), pager.getScrollX());
	}

	@Test
	public void pagerShowsAtMostFivePreviewsFromTheConfig() throws Exception {
		// A themecfg.xml that lists six previews, laid over the app's own.
		File apk = File.createTempFile("themecfg", ".zip");
		apk.deleteOnExit();
		// The zip holds only assets/themecfg.xml and is added after the app's own asset sources.
		// The finally block restores the original list so later tests see the shipped config.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			zip.putNextEntry(new ZipEntry("assets/themecfg.xml"));
			// Six identical preview entries, one more than the pager takes.
			zip.write(("<theme>" + "<previewItem>preview1</previewItem>".repeat(6) + "</theme>").getBytes("UTF-8"));
		}
		AssetManager assets = Launch.context().getAssets();
		ApkAssets[] own = assets.getApkAssets();
		ApkAssets[] withConfig = Arrays.copyOf(own, own.length + 1);
		withConfig[own.length] = ApkAssets.loadFromPath(apk.getPath());
		assets.setApkAssets(withConfig, true);
		try {
			ViewPageActivity activity = Launch.start();
			Launch.idle(0);
			// Five previews and the last page.
			assertEquals(6, pager(activity).getChildCount());
			assertEquals(6, ((ViewGroup) activity.findViewById(R.id.llayout)).getChildCount());
		} finally {
			assets.setApkAssets(own, true);
		}
	}

	@Test
	public void autoAdvanceMovesEveryHalfAndOneSecondsUntilATouch() throws InterruptedException {
		ViewPageActivity activity = Launch.start();
		// First waits for the first move off page 0, then times the next move, polling every 50
		// ms. A step between 1 and 2.5 seconds passes, which leaves slack for polling and thread
		// scheduling.
		long start = System.currentTimeMillis();
		int dot = dotAfter(activity, 0);
		while (dot < 1) {
			dot = dotAfter(activity, 50);
		}
		long moved = System.currentTimeMillis();
		int next = dot;
		while (next == dot) {
			next = dotAfter(activity, 50);
		}
		long step = System.currentTimeMillis() - moved;
		assertEquals(dot + 1, next);
		assertTrue("step " + step, step > 1000 && step < 2500);
		// The pager itself scrolls to that page.
		Launch.frames(activity, 450);
		assertEquals(next * pager(activity).getWidth(), pager(activity).getScrollX());
		// A short, slow drag: the pager stays on its page, and the auto-advance stops.
		long down = SystemClock.uptimeMillis();
		// A 30 px drag over 300 ms stays on the page. The 32 polls that follow, 100 ms apart, span
		// 3.2 seconds, longer than two auto-advance steps, and find the dot unmoved.
		touch(pager(activity), MotionEvent.ACTION_DOWN, 150, down, 0);
		touch(pager(activity), MotionEvent.ACTION_MOVE, 130, down, 100);
		touch(pager(activity), MotionEvent.ACTION_MOVE, 120, down, 200);
		touch(pager(activity), MotionEvent.ACTION_UP, 120, down, 300);
		for (int i = 0; i < 32; i++) {
			assertEquals(next, dotAfter(activity, 100));
		}
	}
}
