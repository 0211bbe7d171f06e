/*
 * Taps a thumbnail in each gallery and checks that it opens that gallery's _Content screen with
 * the tapped index. The new screen must be a detail screen with the gallery's title, and it must
 * show the matching photo once loads finish.
 */
package com.Albelio.Backgroundsofthegames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoContentTest {

    @Test
    public void tappingThumbnailKOpensPhotoKOfThatGallery() throws Exception {
        for (int g = 0; g < Galleries.CLASSES.length; g++) {
            AndromoActivity gallery = Robolectric.buildActivity(Galleries.CLASSES[g]).setup().get();
            RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);
            // Alternates the tapped cell: even g gives k = 1 and odd g gives k = 2; e.g. g = 0
            // expects photo_2.jpg at 42 px.
            int k = 1 + g % 2;
            grid.getChildAt(k).performClick();

            Intent started = shadowOf(gallery).getNextStartedActivity();
            String name = Galleries.CLASSES[g].getName() + "_Content";
            assertEquals(name, started.getComponent().getClassName());
            assertEquals(k, started.getIntExtra("index_position", -1));

            AndromoActivity photoScreen = Robolectric.buildActivity(
                    Class.forName(name).asSubclass(AndromoActivity.class), started).setup().get();
            // The photo may miss the cache, so loads must finish before its drawable is read.
            Galleries.finishLoads();
            assertTrue(photoScreen.isDetailActivity());
            assertEquals(gallery.getTitle(), photoScreen.getTitle());
            ImageView photo = (ImageView) photoScreen.findViewById(R.id.photo);
            // photo_k.jpg is (38 + 2k) pixels wide; index k names photo_(k + 1).jpg.
            assertEquals(name, 40 + 2 * k, photo.getDrawable().getIntrinsicWidth());
        }
    }
}
