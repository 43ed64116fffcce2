package com.mivorio.dev518376.app530752;

import android.app.WallpaperManager;

/**
 * What this device lets the app do.
 */
final class DeviceCapabilities {

    private DeviceCapabilities() {
    }

    /** True where the device has no wallpaper or does not let apps set it. */
    static boolean isRestricted() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
    }
}
