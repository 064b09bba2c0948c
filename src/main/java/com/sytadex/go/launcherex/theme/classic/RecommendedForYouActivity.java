/*
 * Page built in code with a title and one button that opens a store search for MAIN_PACKAGE themes
 * through ThemeOperations.gotoMoreTheme; unlike RateActivity it stays open after the tap, so the
 * user comes back to it from the store.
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
 * Shown once the theme is applied: leads to more themes.
 */
public class RecommendedForYouActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		TextView title = new TextView(this);
		title.setText(R.string.recommended_title);
		layout.addView(title);
		Button more = new Button(this);
		more.setText(R.string.more_themes);
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ThemeOperations.gotoMoreTheme(RecommendedForYouActivity.this);
			}
		});
		layout.addView(more);
		setContentView(layout);
	}
}
