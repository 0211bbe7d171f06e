/*
 * Routes every screen change through startActivity on the calling Activity, keeping the new screen
 * in the caller's task.
 */
package com.Albelio.Backgroundsofthegames;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the screens the app moves to.
 */
public final class IntentLauncher {

    private IntentLauncher() {
    }

    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
