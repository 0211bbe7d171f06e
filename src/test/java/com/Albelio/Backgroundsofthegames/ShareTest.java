/*
 * Tests photo sharing from each gallery's context menu and the asset content provider behind it.
 * The share item must start a chooser around an ACTION_SEND of image/jpeg. Its stream URI must be
 * the provider prefix plus the asset path and must read back the asset's bytes. A second test
 * checks the provider's type and metadata row for one asset and its error for an absent one.
 */
package com.Albelio.Backgroundsofthegames;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import java.io.FileNotFoundException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Appending an asset path to this prefix gives the provider URI that the share intent is
     * expected to carry.
     */
    private static final String PROVIDER = "content://com.Albelio.Backgroundsofthegames.provider.FileAssetProvider/";

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void shareOffersPhotoKWhoseUriReadsBackItsBytes() throws Exception {
        for (int g = 0; g < Galleries.CLASSES.length; g++) {
            AndromoActivity gallery = Robolectric.buildActivity(Galleries.CLASSES[g]).setup().get();
            // Same alternation as the photo test: cell 1 or 2, i.e. photo_2.jpg or photo_3.jpg.
            int k = 1 + g % 2;
            // Picks the share item from the cell's context menu and feeds it to the activity as a
            // selection would.
            gallery.onContextItemSelected(Galleries.menuItem(
                    ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(k), R.string.photo_context_menu_share));

            Intent chooser = shadowOf(gallery).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/jpeg", send.getType());
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            String asset = Galleries.folder(g) + "photo_" + (k + 1) + ".jpg";
            assertEquals(Galleries.NUMBERS[g], Uri.parse(PROVIDER + asset), stream);
            // Bytes read through the resolver must equal the asset read directly.
            assertArrayEquals(Galleries.NUMBERS[g], Galleries.read(gallery.getAssets().open(asset)),
                    Galleries.read(resolver.openInputStream(stream)));
        }
    }

    @Test
    public void providerDescribesAnAssetAndRefusesAMissingOne() throws Exception {
        String asset = Galleries.folder(0) + "photo_3.jpg";
        Uri uri = Uri.parse(PROVIDER + asset);
        assertEquals("image/jpeg", resolver.getType(uri));
        Cursor row = resolver.query(uri, null, null, null, null);
        assertTrue(row.moveToFirst());
        // The row carries the bare file name, its size in bytes and the MIME type.
        assertEquals("photo_3.jpg", row.getString(row.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
        assertEquals(Galleries.read(RuntimeEnvironment.getApplication().getAssets().open(asset)).length,
                row.getLong(row.getColumnIndex(MediaStore.MediaColumns.SIZE)));
        assertEquals("image/jpeg", row.getString(row.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
        row.close();

        // photo_9.jpg is expected not to exist in the first gallery.
        Uri missing = Uri.parse(PROVIDER + Galleries.folder(0) + "photo_9.jpg");
        try {
            resolver.openInputStream(missing);
            fail("opened a missing asset");
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open file: " + missing, e.getMessage());
        }
    }
}
