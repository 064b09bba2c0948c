/*
 * Produces screenshots rather than checking anything. It points the JVM's HTTP proxy at a
 * ConfigServer, so the app's config requests reach that server. It then uses the Launch helpers to
 * reach the welcome page and then the pager, and writes each screen as a PNG.
 */
package com.sytadex.go.launcherex.theme.classic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import configserver.ConfigServer;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test: runs the config server stand-in on loopback, launches the app in
 * Robolectric as the launcher does, lets it run past the loading screen and saves what the screen
 * shows, target/welcome.png and then target/pager.png after Click to begin.
 * Run: mvn test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	/**
	 * Draws the whole decor view into an ARGB bitmap of the view's own size. PNG is lossless, so
	 * the quality value of 100 has no effect.
	 */
	private static void screenshot(ViewPageActivity activity, String file) throws Exception {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote " + file);
	}

	@Test
	public void start() throws Exception {
		// The port the server reports is the one the proxy settings below point at.
		ConfigServer server = new ConfigServer(0, Paths.get("stubs/server/configurations.properties"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		try {
			ViewPageActivity activity = Launch.toWelcome();
			screenshot(activity, "target/welcome.png");
			activity.findViewById(com.jiubang.darlingclock.theme.barcelonar.R.id.welcome_click_to_begin).performClick();
			Launch.frames(activity, 400);
			screenshot(activity, "target/pager.png");
		} finally {
			server.stop();
		}
	}
}
