/*
 * Shows a non-cancellable full-screen dialog with a spinner and a text over an activity, updates
 * the text, and dismisses it. Only one instance is kept: getInstance replaces it when asked for
 * another activity, and destory dismisses it and drops the reference so the activity is no longer
 * held.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jiubang.darlingclock.theme.barcelonar.R;

/**
 * The loading screen: a full-screen dialog with a spinner and a text, over one activity.
 */
public class PreviewLoadingManager {
	private static PreviewLoadingManager sInstance;

	private final Activity mActivity;
	private Dialog mDialog;
	private TextView mText;

	private PreviewLoadingManager(Activity activity) {
		mActivity = activity;
	}

	public static PreviewLoadingManager getInstance(Activity activity) {
		// Compared by identity, so a recreated activity gets a new manager instead of one bound to
		// the old window.
		if (sInstance == null || sInstance.mActivity != activity) {
			sInstance = new PreviewLoadingManager(activity);
		}
		return sInstance;
	}

	public void showLoading() {
		LinearLayout layout = new LinearLayout(mActivity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.addView(new ProgressBar(mActivity));
		mText = new TextView(mActivity);
		mText.setText(R.string.ad_loading_init_text);
		mText.setTextColor(0xFFFFFFFF);
		layout.addView(mText);
		mDialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		mDialog.setContentView(layout);
		mDialog.setCancelable(false);
		mDialog.show();
	}

	public void setLoadingText(String text) {
		if (mText != null) {
			mText.setText(text);
		}
	}

	public void exitLoading() {
		if (mDialog != null) {
			mDialog.dismiss();
			// Cleared so that a repeated exit does nothing.
			mDialog = null;
		}
	}

	public static void destory() {
		if (sInstance != null) {
			sInstance.exitLoading();
			sInstance = null;
		}
	}
}
