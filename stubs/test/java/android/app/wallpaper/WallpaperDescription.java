package android.app.wallpaper;

/**
 * Test-side stand-in for the host: Robolectric's WallpaperManager shadow names this class, which
 * its Android 15 jar lacks. Never compiled into the app.
 */
public final class WallpaperDescription {
}
