package android.app.wallpaper;

/**
 * Stand-in for an Android 16 class that Robolectric 4.18.1's WallpaperManager shadow names but the
 * Android 15 runtime it runs here lacks; without it every WallpaperManager call fails under
 * Robolectric. Nothing uses its members.
 */
public final class WallpaperDescription {
}
