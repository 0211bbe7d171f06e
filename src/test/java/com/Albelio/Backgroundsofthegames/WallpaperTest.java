/*
 * Drives the "set as wallpaper" and "share" context-menu actions of every gallery screen under
 * Robolectric and checks what they leave behind. The chosen asset photo must be copied into a
 * folder under the public Pictures directory and registered with the media store the test
 * installs. It must then be offered through an ATTACH_DATA chooser or, when no app takes that,
 * sent to a wallpaper picker or set directly. The tests share that folder on external storage, so
 * each loop turn clears it. open() drains started intents, so each check sees only what the
 * current action started.
 */
package com.Albelio.Backgroundsofthegames;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    /**
     * Most tests grant this permission up front; the permission test leaves it ungranted and walks
     * through the request instead.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every copy is expected to land here; clearFolder empties it between loop turns, so the names
     * start again at wallpaper.jpg.
     */
    private final File folder = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Wallpapers of the Games");

    @Before
    public void registerMediaStore() {
        // Registered before each test so that queries and inserts on MediaStore URIs (authority
        // "media") reach the stub provider, which matches rows by file path.
        Robolectric.setupContentProvider(LegacyMediaStoreProvider.class, "media");
    }

    /** A gallery screen, with no started activity left over from an earlier one. */
    private AndromoActivity open(int gallery) {
        AndromoActivity screen = Robolectric.buildActivity(Galleries.CLASSES[gallery]).setup().get();
        // Anything started while the screen was set up is pulled off the queue here, so later
        // getNextStartedActivity calls read only what the tested action started.
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // drained
        }
        return screen;
    }

    private static View cell(AndromoActivity gallery, int position) {
        // The position indexes the RecyclerView's attached child views, not adapter positions; the
        // tests use positions 0 to 2 only.
        return ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(position);
    }

    private static void chooseSetAsWallpaper(AndromoActivity gallery, int position) {
        // Hands the item straight to onContextItemSelected, as if it had been picked from that
        // cell's context menu; Galleries.menuItem looks it up for the cell by the given string
        // resource.
        gallery.onContextItemSelected(Galleries.menuItem(cell(gallery, position), R.string.photo_context_menu_wallpaper));
    }

    private byte[] photo(int gallery, int position) throws IOException {
        // Asset names count from 1 while cell positions count from 0, so position 1 reads
        // photo_2.jpg from the gallery's asset folder.
        return Galleries.read(app.getAssets().open(Galleries.folder(gallery) + "photo_" + (position + 1) + ".jpg"));
    }

    /** The file behind the MediaStore URI of the ATTACH_DATA chooser the screen started. */
    private File attachedFile(AndromoActivity gallery) {
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        Uri uri = attach.getData();
        // The URI must lie under the external images collection, and its row's _data column must
        // name the copied file; the stub provider turns the URI's id back into that path.
        assertTrue(uri.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        Cursor row = app.getContentResolver().query(uri, null, null, null, null);
        assertTrue(row.moveToFirst());
        File file = new File(row.getString(row.getColumnIndex(MediaStore.MediaColumns.DATA)));
        row.close();
        return file;
    }

    private void clearFolder() {
        File[] files = folder.listFiles();
        // listFiles gives null while the folder doesn't exist yet, and then nothing is deleted;
        // the folder itself is always kept.
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }

    @Test
    public void setAsWallpaperCopiesPhotoKAndOffersItsMediaStoreUri() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        for (int g = 0; g < Galleries.CLASSES.length; g++) {
            AndromoActivity gallery = open(g);
            // Alternates the photo between galleries: even indexes use position 1 and odd ones
            // position 2, so g = 3 copies photo_3.jpg.
            int k = 1 + g % 2;
            chooseSetAsWallpaper(gallery, k);
            File copy = new File(folder, "wallpaper.jpg");
            // Requires byte-for-byte equality with the asset; Galleries.NUMBERS[g] names the
            // failing gallery in the message.
            assertArrayEquals(Galleries.NUMBERS[g], photo(g, k), Galleries.read(new FileInputStream(copy)));
            assertEquals(Galleries.NUMBERS[g], copy, attachedFile(gallery));
            // Cleared each turn so that the next gallery's copy is named wallpaper.jpg again
            // rather than wallpaper1.jpg.
            clearFolder();
        }
    }

    @Test
    public void storagePermissionIsAskedForAndOnlyAGrantSetsTheWallpaper() throws Exception {
        for (int g = 0; g < Galleries.CLASSES.length; g++) {
            String name = Galleries.NUMBERS[g];
            AndromoActivity gallery = open(g);
            // With no rationale to show, choosing the action must request the permission at once,
            // with request code 2.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, false);
            chooseSetAsWallpaper(gallery, 1);
            assertEquals(name, 2, shadowOf(gallery).getLastRequestedPermission().requestCode);
            // Discards whatever the action started before the answer, so the null check after the
            // denial looks only at what the denial started.
            shadowOf(gallery).getNextStartedActivity();
            // A denial must start nothing and leave the folder absent or empty.
            gallery.onRequestPermissionsResult(2, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
            assertNull(name, shadowOf(gallery).getNextStartedActivity());
            assertFalse(name, folder.exists() && folder.list().length > 0);

            // With the explaining dialog: Cancel asks nothing, OK asks with code 2.
            gallery = open(g);
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
            chooseSetAsWallpaper(gallery, 2);
            assertNull(name, shadowOf(gallery).getLastRequestedPermission());
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(name, app.getString(R.string.file_save_permission_request),
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // Runs any work that the button click posted before the request is checked.
            ShadowLooper.idleMainLooper();
            assertNull(name, shadowOf(gallery).getLastRequestedPermission());
            // Cancelling must not block a second try; this time OK must lead to a request with the
            // same code.
            chooseSetAsWallpaper(gallery, 2);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(name, 2, shadowOf(gallery).getLastRequestedPermission().requestCode);

            // Only this granted result should produce the copy. It must hold photo_3.jpg, the
            // photo at position 2 that was chosen before the dialog.
            gallery.onRequestPermissionsResult(2, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
            File copy = attachedFile(gallery);
            assertArrayEquals(name, photo(g, 2), Galleries.read(new FileInputStream(copy)));
            clearFolder();
        }
    }

    @Test
    public void secondCopyTakesTheNextFreeName() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        for (int g = 0; g < Galleries.CLASSES.length; g++) {
            AndromoActivity gallery = open(g);
            // Two copies in a row without clearing: the first keeps wallpaper.jpg and the second
            // must take wallpaper1.jpg.
            chooseSetAsWallpaper(gallery, 0);
            chooseSetAsWallpaper(gallery, 1);
            // The chooser started last comes first.
            File second = attachedFile(gallery);
            assertEquals(Galleries.NUMBERS[g], new File(folder, "wallpaper1.jpg"), second);
            assertEquals(Galleries.NUMBERS[g], new File(folder, "wallpaper.jpg"), attachedFile(gallery));
            assertArrayEquals(photo(g, 1), Galleries.read(new FileInputStream(second)));
            clearFolder();
        }
    }

    @Test
    public void withNoAppForAttachDataThePickerOpensOrThePhotoIsSetDirectly() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // With checkActivities on, Robolectric makes startActivity throw for intents that no
        // registered activity handles, so the ATTACH_DATA chooser can't start and the app has to
        // fall back.
        shadowOf(app).checkActivities(true);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(app);
        for (int g = 0; g < Galleries.CLASSES.length; g++) {
            String name = Galleries.NUMBERS[g];
            AndromoActivity gallery = open(g);
            chooseSetAsWallpaper(gallery, 1);
            // With no SET_WALLPAPER picker registered either, the photo must be set directly as
            // the system wallpaper.
            assertNotNull(name, shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));
            // photo_2.jpg is 42 pixels wide.
            assertEquals(name, 42, shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
            ShadowToast.reset();
            // The success toast is expected once ACTION_WALLPAPER_CHANGED has been broadcast and
            // the main looper has delivered it. Resetting first keeps an older toast from
            // satisfying the check.
            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            ShadowLooper.idleMainLooper();
            assertEquals(name, app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
            clearFolder();
        }

        // Registers an activity that handles SET_WALLPAPER in the default category. From here on
        // the fallback must start that picker instead of setting the photo.
        ComponentName picker = new ComponentName("org.example.picker", "org.example.picker.Picker");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter setWallpaper = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        setWallpaper.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, setWallpaper);
        for (int g = 0; g < Galleries.CLASSES.length; g++) {
            AndromoActivity gallery = open(g);
            chooseSetAsWallpaper(gallery, 0);
            assertEquals(Galleries.NUMBERS[g], Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
            clearFolder();
        }
    }

    /** Gallery120107 with an empty first photo entry, a new String as a resource array gives it. */
    public static class GalleryWithAnEmptyEntry extends Gallery120107 {
        /**
         * Built on the first request and then reused, so every caller gets the same patched
         * Resources.
         */
        private Resources resources;

        @Override
        public Resources getResources() {
            if (resources == null) {
                Resources base = super.getResources();
                // Takes the base assets, metrics and configuration, so every lookup except the
                // patched array resolves as before.
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String[] getStringArray(int id) {
                        String[] entries = super.getStringArray(id);
                        // Only this gallery's photo file array is patched: its first entry becomes
                        // an empty string, so cell 0 names no file.
                        if (id == R.array.Gallery120107_photo_files) {
                            entries[0] = new String();
                        }
                        return entries;
                    }
                };
            }
            return resources;
        }
    }

    @Test
    public void anEmptyPhotoEntryIsNeitherCopiedNorShared() {
        shadowOf(app).grantPermissions(STORAGE);
        AndromoActivity gallery = Robolectric.buildActivity(GalleryWithAnEmptyEntry.class).setup().get();
        // Setting the empty entry as wallpaper must show no toast. Sharing it must start nothing,
        // and neither action may write a file.
        chooseSetAsWallpaper(gallery, 0);
        assertNull(ShadowToast.getTextOfLatestToast());
        gallery.onContextItemSelected(Galleries.menuItem(cell(gallery, 0), R.string.photo_context_menu_share));
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertFalse(folder.exists() && folder.list().length > 0);
    }

    @Test
    public void whereTheDeviceMayNotSetAWallpaperTheMenuOffersNone() {
        // Disallows setting a wallpaper before any gallery opens. The context menu must then lack
        // the wallpaper item while still offering share.
        shadowOf(WallpaperManager.getInstance(app)).setIsSetWallpaperAllowed(false);
        for (int g = 0; g < Galleries.CLASSES.length; g++) {
            View cell = cell(open(g), 0);
            assertNull(Galleries.NUMBERS[g], Galleries.menuItem(cell, R.string.photo_context_menu_wallpaper));
            assertNotNull(Galleries.NUMBERS[g], Galleries.menuItem(cell, R.string.photo_context_menu_share));
        }
    }
}
