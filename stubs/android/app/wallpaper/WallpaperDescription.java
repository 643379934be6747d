// Stand-in, test class path only: an empty class under the name that Robolectric 4.18.1's
// ShadowWallpaperManager names in its method signatures. The class came with SDK 36, and
// SDK 35, the one the tests run on, lacks it, so WallpaperManager would fail to load without it.
package android.app.wallpaper;

/**
 * Empty in this stub, unlike the Android class, which has members and a builder.
 */
public final class WallpaperDescription {
}
