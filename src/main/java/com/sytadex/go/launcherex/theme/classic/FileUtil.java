/*
 * Decodes a resource to a Bitmap and converts dp to pixels, rounding to the nearest pixel: 3 dp at
 * density 1.5 gives 4.5 + 0.5 = 5.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class FileUtil {

	public static Bitmap decodeBitmap(Resources res, int id) {
		return BitmapFactory.decodeResource(res, id);
	}

	public static int dip2px(float dp, Context context) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
