package android.app.wallpaper;

/**
 * Test only: Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class even on SDK 35, so
 * WallpaperManager can't load without it.
 */
public final class WallpaperDescription {}
