package cn.m15.demo.wpalbum.activity;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jiubang.darlingclock.theme.barcelonar.R;

import java.io.IOException;

/**
 * Stand-in for the wallpaper album library, which can't be had here: a small working replacement
 * that lists the wallpapers shipped with the app (R.array.wallpapers) and sets the one tapped.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout list = new LinearLayout(this);
		list.setOrientation(LinearLayout.VERTICAL);
		TypedArray wallpapers = getResources().obtainTypedArray(R.array.wallpapers);
		for (int i = 0; i < wallpapers.length(); i++) {
			final int id = wallpapers.getResourceId(i, 0);
			ImageView image = new ImageView(this);
			image.setImageResource(id);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					applyWallpaper(id);
				}
			});
			list.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		}
		wallpapers.recycle();
		setContentView(list);
	}

	void applyWallpaper(int id) {
		try {
			WallpaperManager.getInstance(this).setResource(id);
			Toast.makeText(this, R.string.wallpaper_set, Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			Log.e("MainActivity", "wallpaper not set", e);
		}
	}
}
