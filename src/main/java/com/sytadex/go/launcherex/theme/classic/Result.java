/*
 * Plain holder whose fields are all public and stay unset until a caller fills them.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.content.ComponentName;

/**
 * A launcher found on the device.
 */
public class Result {
	public boolean isExist;
	public String packageName;
	public String labelName;
	public ComponentName componentName;
}
