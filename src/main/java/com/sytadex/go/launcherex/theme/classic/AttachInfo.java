/*
 * Plain holder filled by MergeUtil.getAttachInfo from the bundled properties; only code in this
 * package sets the flags, and mApkUrl is null when no URL is given.
 */
package com.sytadex.go.launcherex.theme.classic;

/**
 * The attach settings shipped with the theme: whether a launcher apk is attached, which store to
 * send the user to, and a download URL.
 */
public class AttachInfo {
	boolean mAttachApk;
	boolean mGotoKTOllehMarket;
	boolean mGotoKOOZ;
	boolean mGotoKOTS;
	public String mApkUrl;

	public boolean isAttachApk() {
		return mAttachApk;
	}

	public boolean isGotoKTOllehMarket() {
		return mGotoKTOllehMarket;
	}

	public boolean isGotoKOOZ() {
		return mGotoKOOZ;
	}

	public boolean isGotoKOTS() {
		return mGotoKOTS;
	}
}
