package com.sytadex.go.launcherex.theme.classic;

/**
 * Hears a ScrollLayout's page changes.
 */
public interface OnPagerChangedListener {
	/** A new page became the current one. */
	void onPagerSelected(int index);

	/** The pager moved while on page index; direct is 1 towards the next page, -1 back. */
	void onPagerScrolled(int index, int direct);
}
