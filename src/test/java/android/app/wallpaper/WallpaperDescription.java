package android.app.wallpaper;

/**
 * Test class path only: Robolectric 4.18.1's wallpaper shadow names this SDK 36 class, which
 * android-all 35 lacks, so WallpaperManager fails to load without it. Nothing uses it on SDK 35.
 */
public final class WallpaperDescription {
}
