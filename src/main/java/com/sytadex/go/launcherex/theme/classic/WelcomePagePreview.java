/*
 * Shows copies of three other image views' pictures side by side, each given an equal third of the
 * strip's width by a zero width and a weight of 1. Each call first clears the strip, so repeated
 * calls replace the images rather than add to them.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The welcome page's strip of three preview pages.
 */
public class WelcomePagePreview extends LinearLayout {

	public WelcomePagePreview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows the images of the three given pages side by side. */
	public void setImageViews(ImageView first, ImageView second, ImageView third) {
		removeAllViews();
		for (ImageView page : new ImageView[] { first, second, third }) {
			ImageView image = new ImageView(getContext());
			// Each copy gets a new drawable built from the source's constant state, so the strip
			// never shows the very drawable objects the given views hold.
			image.setImageDrawable(page.getDrawable().getConstantState().newDrawable());
			addView(image, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
	}
}
