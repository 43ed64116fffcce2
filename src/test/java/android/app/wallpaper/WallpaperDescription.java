package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in its method signatures,
 * and SDK 35 has no such class; this empty one lets the shadow load on SDK 35.
 */
public final class WallpaperDescription {
}
