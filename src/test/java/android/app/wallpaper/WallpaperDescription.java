package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in its method
 * signatures, so WallpaperManager can't be initialised on Android 15 without it: an empty class
 * that lets the shadow load. Nothing creates one.
 */
public final class WallpaperDescription {
}
