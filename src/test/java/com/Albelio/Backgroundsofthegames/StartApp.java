/*
 * Launches the app's manifest launcher activity under Robolectric and prints its title and the
 * rows of its gallery list to standard output; it asserts nothing.
 */
package com.Albelio.Backgroundsofthegames;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric, as a launcher would, and prints what its first screen
 * shows. Run it with the README's start command; the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws ClassNotFoundException {
        // Registers LegacyMediaStoreProvider under the authority media before any screen starts.
        Robolectric.setupContentProvider(LegacyMediaStoreProvider.class, "media");
        String appPackage = RuntimeEnvironment.getApplication().getPackageName();
        // Resolves the launcher entry from the manifest instead of naming MainActivity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(appPackage);
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start and resume, so the list is filled before it is read.
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Screen: " + screen.getTitle());
        ListView list = (ListView) screen.findViewById(R.id.gallery_list);
        for (int i = 0; i < list.getCount(); i++) {
            System.out.println("  " + list.getItemAtPosition(i));
        }
    }
}
