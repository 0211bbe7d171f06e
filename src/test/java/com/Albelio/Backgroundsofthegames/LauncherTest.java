/*
 * Checks that the launcher lists each gallery title in order and that tapping row i starts gallery
 * i. That gallery's screen must then show three grid items and the gallery's title.
 */
package com.Albelio.Backgroundsofthegames;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void listsTheTwelveGalleriesAndOpensTheOneTapped() {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) launcher.findViewById(R.id.gallery_list);
        assertEquals(Galleries.CLASSES.length, list.getCount());
        for (int i = 0; i < Galleries.CLASSES.length; i++) {
            assertEquals(launcher.getString(Galleries.TITLES[i]), list.getItemAtPosition(i));
            // Fires the row's click listener directly; Robolectric records the started intent
            // instead of starting it.
            list.performItemClick(null, i, i);
            Intent started = shadowOf(launcher).getNextStartedActivity();
            assertEquals(Galleries.CLASSES[i].getName(), started.getComponent().getClassName());

            // Builds the gallery with the recorded intent, as the system would.
            AndromoActivity gallery = Robolectric.buildActivity(Galleries.CLASSES[i], started).setup().get();
            RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);
            // Each gallery is expected to hold three photos.
            assertEquals(3, grid.getAdapter().getItemCount());
            assertEquals(launcher.getString(Galleries.TITLES[i]), gallery.getTitle().toString());
        }
    }
}
