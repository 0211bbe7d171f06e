/*
 * Reads the theme resource ID that the manifest sets on the application element, which is 0 when
 * none is set.
 */
package com.Albelio.Backgroundsofthegames;

import android.content.Context;

/**
 * App-wide settings read by the screens.
 */
public final class AppConfig {

    private AppConfig() {
    }

    /** The theme the manifest gives the application. */
    public static int getThemeId(Context context) {
        return context.getApplicationInfo().theme;
    }
}
