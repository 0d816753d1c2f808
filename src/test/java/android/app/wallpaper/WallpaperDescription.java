package android.app.wallpaper;

/**
 * Fills a gap of the test host, not of the app: Robolectric 4.18.1's WallpaperManager shadow names
 * this class, which android-all 15 lacks, and fails to load without it.
 */
public class WallpaperDescription {
}
