/*
 * Reads the theme's attach settings from a properties file in the assets into an AttachInfo, and
 * gives the external-storage path for an attached launcher apk.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class MergeUtil {
	private static final String ATTACH_INFO_FILE = "attachinfo.properties";

	/** Reads the attach settings from the assets; null when the app ships none. */
	public static AttachInfo getAttachInfo(Context context) {
		Properties p = new Properties();
		try (InputStream in = context.getAssets().open(ATTACH_INFO_FILE)) {
			p.load(in);
		} catch (IOException e) {
			return null;
		}
		AttachInfo info = new AttachInfo();
		// Missing keys read as false, because parseBoolean gives true only for "true", ignoring
		// case.
		info.mAttachApk = Boolean.parseBoolean(p.getProperty("attach_apk"));
		info.mGotoKTOllehMarket = Boolean.parseBoolean(p.getProperty("goto_kt_olleh_market"));
		info.mGotoKOOZ = Boolean.parseBoolean(p.getProperty("goto_ko_oz"));
		info.mGotoKOTS = Boolean.parseBoolean(p.getProperty("goto_ko_ts"));
		String url = p.getProperty("apk_url", "");
		// An empty or absent apk_url becomes null, so callers only have one case to test.
		info.mApkUrl = url.isEmpty() ? null : url;
		return info;
	}

	/** Where the launcher apk attached to the theme is unpacked. */
	public static String getMergeFileName() {
		return new File(Environment.getExternalStorageDirectory(), "merge/launcher.apk").getPath();
	}
}
