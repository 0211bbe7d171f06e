/*
 * Queries the package manager, through the AndromoApplication singleton, for activities that
 * accept ACTION_ATTACH_DATA images or ACTION_SET_WALLPAPER, and starts the latter.
 */
package com.Albelio.Backgroundsofthegames;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Finds the apps that can take a photo as wallpaper.
 */
public final class WallpaperHelper {

    private WallpaperHelper() {
    }

    /** True when an installed app takes images through ACTION_ATTACH_DATA ("Set as"). */
    public static boolean prefersChooser() {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*");
        return !packageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /** True when an activity answers ACTION_SET_WALLPAPER. */
    public static boolean canOpenWallpaperPicker() {
        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(packageManager()) != null;
    }

    public static void openWallpaperPicker(Activity activity) {
        // No handler check here; startActivity throws ActivityNotFoundException when none exists,
        // and canOpenWallpaperPicker can report that beforehand.
        IntentLauncher.launch(activity, new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static PackageManager packageManager() {
        // Needs AndromoApplication.onCreate to have run, or getInstance is null.
        return AndromoApplication.getInstance().getPackageManager();
    }
}
