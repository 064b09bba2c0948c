/*
 * Scroller that ignores the duration callers pass and always takes 400 ms; the four-argument
 * startScroll forwards here too, so a ScrollLayout given this scroller snaps across one page or
 * several in the same time.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A Scroller whose every scroll takes the same time, however far it goes.
 */
public class FixedSpeedScroller extends Scroller {
	private static final int DURATION = 400;

	public FixedSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, DURATION);
	}
}
