/*
 * Page built in code with a rate button, which opens this app's own store page and then closes the
 * page, and a close button; gotoMarket tries the market URI in the store app first and falls back
 * to the web URL.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiubang.darlingclock.theme.barcelonar.R;

/**
 * Opened from the notification: rate this theme on its store page, or close.
 */
public class RateActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		TextView title = new TextView(this);
		title.setText(R.string.rate_title);
		layout.addView(title);
		Button rate = new Button(this);
		rate.setText(R.string.rate_button);
		rate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both addresses use getPackageName, so they point at whichever package this build
				// is installed as.
				ThemeOperations.gotoMarket(RateActivity.this, "market://details?id=" + getPackageName(),
						"https://play.google.com/store/apps/details?id=" + getPackageName());
				// Finishing right after opening the store leaves this page off the back stack.
				finish();
			}
		});
		layout.addView(rate);
		Button close = new Button(this);
		close.setText(R.string.close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		layout.addView(close);
		setContentView(layout);
	}
}
