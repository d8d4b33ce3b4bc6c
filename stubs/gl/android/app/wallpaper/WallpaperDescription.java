/*
 * Stand-in for an Android 16 class, for runs under Robolectric. Robolectric 4.18.1's
 * WallpaperManager shadow names it in its method signatures, and SDK 35's android-all lacks it,
 * so without it every use of WallpaperManager fails there with NoClassDefFoundError. Nothing
 * creates one.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
