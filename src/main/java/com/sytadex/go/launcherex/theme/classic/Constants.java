/*
 * Holds process-wide mutable flags that are read when an ad is shown.
 */
package com.sytadex.go.launcherex.theme.classic;

public class Constants {
	/** Whether a shown ad may be clicked; the sms_fake_control configuration can turn it off. */
	public static boolean sAdViewClickable = true;
}
