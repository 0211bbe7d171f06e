/*
 * Checks the up arrow of every gallery screen and its photo screen under Robolectric. up() clicks
 * the home item, then requires the screen to finish and to start its parent with
 * FLAG_ACTIVITY_CLEAR_TOP. Galleries must lead to MainActivity. Each photo screen, named by the
 * gallery's class name plus "_Content", must lead back to its gallery. MainActivity shows no
 * arrow.
 */
package com.Albelio.Backgroundsofthegames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpNavigationTest {

    /**
     * Tests only the DISPLAY_HOME_AS_UP bit, so other display options set on the bar don't change
     * the result.
     */
    private static boolean showsUpArrow(AndromoActivity screen) {
        return (screen.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    /** Chooses the up arrow and returns the class the screen then starts. */
    private static String up(AndromoActivity screen) {
        assertTrue(showsUpArrow(screen));
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
        Intent parent = shadowOf(screen).getNextStartedActivity();
        assertTrue((parent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        return parent.getComponent().getClassName();
    }

    @Test
    public void upLeadsFromPhotoToGalleryAndFromGalleryToLauncher() throws Exception {
        for (int g = 0; g < Galleries.CLASSES.length; g++) {
            AndromoActivity gallery = Robolectric.buildActivity(Galleries.CLASSES[g]).setup().get();
            assertEquals(MainActivity.class.getName(), up(gallery));

            // Class.forName throws ClassNotFoundException when a gallery has no such class, which
            // fails the test.
            Class<? extends AndromoActivity> content =
                    Class.forName(Galleries.CLASSES[g].getName() + "_Content").asSubclass(AndromoActivity.class);
            assertEquals(Galleries.CLASSES[g].getName(), up(Robolectric.buildActivity(content).setup().get()));
        }
    }

    @Test
    public void theLauncherShowsNoUpArrow() {
        assertFalse(showsUpArrow(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }
}
