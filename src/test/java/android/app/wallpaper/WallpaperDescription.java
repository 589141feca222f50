// Test class path only: stand-in for the Android 16 (API 36) type android.app.wallpaper.WallpaperDescription.
// Robolectric 4.18.1's ShadowWallpaperManager names this type in its fields and method signatures, and the
// API 35 framework these tests run on (Java 17 cannot run API 36) lacks it, so without it any use of
// WallpaperManager under test fails with NoClassDefFoundError. The app never uses it; nothing creates one.
package android.app.wallpaper;

public final class WallpaperDescription {
}
