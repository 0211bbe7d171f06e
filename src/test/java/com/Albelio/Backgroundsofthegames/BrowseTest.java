/*
 * Robolectric tests of gallery browsing. Each gallery screen must show one thumbnail per entry of
 * its photo index array. ImageCache with ImageLoadTask must serve hits without starting tasks and
 * keep late results off views now tagged for another asset. Galleries.finishLoads waits for queued
 * loads before views are checked.
 */
package com.Albelio.Backgroundsofthegames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @Test
    public void everyGalleryShowsOneThumbnailPerIndexEntry() throws Exception {
        for (int g = 0; g < Galleries.CLASSES.length; g++) {
            AndromoActivity gallery = Robolectric.buildActivity(Galleries.CLASSES[g]).setup().get();
            Galleries.finishLoads();
            RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);
            // The index array is found by reflection from the gallery number, e.g.
            // R.array.Gallery120107_photo_index_files.
            int indexArray = R.array.class.getField("Gallery" + Galleries.NUMBERS[g] + "_photo_index_files").getInt(null);
            assertEquals(gallery.getResources().getStringArray(indexArray).length, grid.getAdapter().getItemCount());
            // Three child views are expected in the laid-out grid.
            assertEquals(3, grid.getChildCount());
            for (int i = 0; i < grid.getChildCount(); i++) {
                View cell = grid.getChildAt(i);
                ImageView thumbnail = (ImageView) cell.findViewById(R.id.thumbnail);
                int position = grid.getChildAdapterPosition(cell);
                // A null tag shows the load reached the view.
                assertNull(Galleries.NUMBERS[g], thumbnail.getTag());
                // thumb_k.jpg is (15 + k) pixels wide.
                assertEquals(Galleries.NUMBERS[g], 16 + position, thumbnail.getDrawable().getIntrinsicWidth());
            }
        }
    }

    @Test
    public void cacheServesLoadedImagesAndTasksLeaveReusedViewsAlone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImageCache cache = ImageCache.getInstance(app);
        String first = Galleries.folder(0) + "photo_1.jpg";
        String second = Galleries.folder(0) + "photo_2.jpg";

        ImageView view = new ImageView(app);
        // A miss, so this starts a load of first into the shared cache.
        cache.getDrawable(first, new ImageLoadTask(view, first));
        Galleries.finishLoads();
        ImageLoadTask unused = new ImageLoadTask(view, first);
        BitmapDrawable cached = cache.getDrawable(first, unused);
        assertNotNull(cached);
        // A hit must leave the passed task unexecuted.
        assertEquals(AsyncTask.Status.PENDING, unused.getStatus());
        assertSame(cached, cache.getDrawable(first, new ImageLoadTask(view, first)));

        ImageView reused = new ImageView(app);
        // Simulates a recycled view: the load for second starts, then the view is retagged to
        // first before that load finishes.
        reused.setTag(second);
        new ImageLoadTask(reused, second).execute();
        reused.setTag(first);
        Galleries.finishLoads();
        // The late result for second is cached but, with the tag now first, never shown, and the
        // tag is left untouched.
        assertNull(reused.getDrawable());
        assertEquals(first, reused.getTag());
        assertNotNull(cache.getDrawable(second, new ImageLoadTask(reused, second)));
    }
}
