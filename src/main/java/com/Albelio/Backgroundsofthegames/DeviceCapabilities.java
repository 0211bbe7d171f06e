/*
 * Checks WallpaperManager, reached through the AndromoApplication singleton, for wallpaper
 * support.
 */
package com.Albelio.Backgroundsofthegames;

import android.app.WallpaperManager;
import android.os.Build;

/**
 * What this device lets the app do.
 */
public final class DeviceCapabilities {

    private DeviceCapabilities() {
    }

    /** True where the device has no wallpaper, or where this user may not set one. */
    public static boolean isWallpaperUnsupported() {
        WallpaperManager manager = WallpaperManager.getInstance(AndromoApplication.getInstance());
        // Each query exists only from API level 23 and 24 respectively, and below those levels its
        // clause is skipped, so older devices always get false.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !manager.isWallpaperSupported())
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !manager.isSetWallpaperAllowed());
    }
}
