/*
 * Shows the bundled asset photos as a grid of thumbnails. Tapping a thumbnail opens a detail
 * screen, and a long press opens a context menu to set the photo as wallpaper or share it.
 * onCreate works out the thumbnail size and column count from the display, and GalleryAdapter
 * binds each entry of a string array to a square thumbnail through ImageCache. The wallpaper path
 * runs from the context menu through a storage permission check, which may resume in
 * onRequestPermissionsResult via pendingItemId, to setAsWallpaper. setAsWallpaper copies the asset
 * into the public Pictures folder, gets a MediaStore URI for it and opens a chooser, falling back
 * to the wallpaper picker or to WallpaperManager. The wallpaperPending flag is shared with
 * WallpaperSetReceiver so that a success toast follows a direct WallpaperManager set.
 */
package com.Albelio.Backgroundsofthegames;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Photo index activity of the gallery.
 */
public class Gallery120199 extends AndromoActivity {
    /**
     * Static, so every instance of this activity shares one checker; isParentReachable delegates
     * to it.
     */
    private static AndromoActivity.ParentActivityChecker parentActivityChecker = new AndromoActivity.ParentActivityChecker();

    /**
     * -1 means the theme has not been looked up yet; onCreate replaces it with AppConfig's value.
     */
    int                        themeId                 = -1;
    private int                unusedIndex             = -1;

    /**
     * Evaluated once when the activity is constructed. When false, the context menu leaves out the
     * wallpaper item and setAsWallpaper returns at once.
     */
    private boolean canSetWallpaper = !DeviceCapabilities.isWallpaperUnsupported();

    /**
     * Controls both the share menu item and, together with canSetWallpaper, whether thumbnails get
     * a context menu listener at all.
     */
    private boolean canShare = true;

    /**
     * Set to true just before WallpaperManager.setStream and cleared on failure or by the receiver
     * after it shows its toast. The chooser path never sets it.
     */
    private boolean wallpaperPending = false;

    /**
     * The same instance is registered in onCreate and unregistered in onDestroy, so it must not be
     * replaced between the two.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperSetReceiver();

    /**
     * Edge length in pixels of each square thumbnail. It stays 0 until onCreate computes it, and
     * ThumbnailHolder reads it when holders are created.
     */
    private int thumbnailSize = 0;

    private int columnCount = 0;

    /**
     * 1 selects a grid with spacing decoration; 0 or any other value selects a vertical linear
     * list.
     */
    private int layoutType = 1;

    private Uri copyAssetToPictures(int index, boolean isWallpaper) {
        Uri newUri = null;

        final String sourceFile = getAssetPath(index);
        if (sourceFile != "") {
            Uri sourceUri = Uri.parse(sourceFile);
            if (sourceUri != null) {

                File originalFile = null;

                String imageFilename = sourceUri.getLastPathSegment();
                // The extension keeps its dot and comes from the last dot only: "a.b.jpg" gives
                // ".jpg", and a name without a dot gives "".
                String imageExtension = imageFilename.lastIndexOf(".") < 0 ? "" : imageFilename.substring(imageFilename.lastIndexOf("."));

                // Wallpaper copies always use the base name "wallpaper". The extension falls back
                // to ".jpg" only when the asset path has no last segment.
                if (isWallpaper == true) {
                    if (imageFilename != null && !"".equals(imageFilename)) {
                        imageExtension = imageFilename.lastIndexOf(".") < 0 ? "" : imageFilename.substring(imageFilename.lastIndexOf("."));
                        imageFilename = "wallpaper";
                    } else {
                        imageFilename = "wallpaper";
                        imageExtension = ".jpg";
                    }
                } else if (imageFilename == null || "".equals(imageFilename)) {
                    imageFilename = "image";
                    imageExtension = ".jpg";
                }

                File destDir;
                // FROYO and later use the platform's public Pictures directory; older versions
                // build the same Pictures subfolder path by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    destDir = new File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Wallpapers of the Games");
                } else {
                    destDir = new File(Environment.getExternalStorageDirectory() + File.separator +
                            "Pictures" + File.separator + "Wallpapers of the Games");
                }
                // If the folder cannot be created, the FileOutputStream opened in copyStream
                // throws, and the IOException catch below handles it.
                if (!destDir.exists())
                    destDir.mkdirs();

                String destinationFile = destDir.getAbsolutePath();

                if (destinationFile != null)
                    destinationFile = uniqueFileUri(destinationFile, imageFilename, imageExtension);
                if (destinationFile != null) {
                    newUri = Uri.parse(destinationFile);
                    if (newUri != null)
                        originalFile = new File(newUri.getPath());
                }
                // The URI is returned even if the copy below fails. The partial file is then
                // removed and the failure shown, and setAsWallpaper checks that the file exists
                // before inserting it into MediaStore.
                if (originalFile != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the package;
                        // otherwise it throws an IOException and the catch path runs.
                        AssetFileDescriptor descriptor = getResources().getAssets().openFd(sourceFile);
                        copyStream(descriptor, originalFile);
                        // Asks the media scanner to index the new file. The scan runs
                        // asynchronously, so MediaStore may not list the file yet when this method
                        // returns.
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newUri);
                        sendBroadcast(scanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes the partly written copy so a truncated image is not left in the
                        // Pictures folder.
                        originalFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return newUri;
    }

    /**
     * Maps a position to an asset path using R.array.Gallery120199_photo_files, which is a
     * different array from the adapter's photo_index_files. A blank entry yields "", and an index
     * outside the array throws ArrayIndexOutOfBoundsException.
     */
    private String getAssetPath(int index) {
        String filePath = "";
        String[] filesList = getResources().getStringArray(R.array.Gallery120199_photo_files);
        if (!"".equals(filesList[index])) {
            filePath = "Gallery120199/gallery_724455_605259_120199/" + filesList[index];
        }
        return filePath;
    }

    // Appends a counter to the name until no file with that name exists in the folder.
    private static String uniqueFileUri(String path, String name, String ext) {
        // Example: with "wallpaper" and ".jpg", if wallpaper.jpg exists it tries wallpaper1.jpg,
        // then wallpaper2.jpg, and returns the first missing one. The counter starts at 1 and is
        // appended with no separator.
        int i = 0;
        File f = new File(path, name + ext);
        if (!f.exists())
            return "file://" + path + File.separator + name + ext;
        while (f.exists()) {
            i++;
            f = new File(path, name + i + ext);
        }
        return "file://" + path + File.separator + name + i + ext;
    }

    /**
     * Copies the descriptor's stream into the file in 8 KiB chunks until read returns -1. Failures
     * are printed and rethrown to the caller. The finally block closes input before output, and
     * closing the buffered output flushes its last bytes, so an error there also reaches the
     * caller.
     */
    private static void copyStream(AssetFileDescriptor assetInput, File fileOutput) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            byte[] buffer = new byte[8192];

            input = new BufferedInputStream(assetInput.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(fileOutput));
            while(true) {
                int bytesRead = input.read(buffer);
                if(bytesRead==-1) break;
                output.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (input != null)
                    input.close();
                if (output != null)
                    output.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Copies the chosen photo to shared storage, finds or creates its MediaStore entry and offers
     * an ACTION_ATTACH_DATA chooser. If no app can handle the chooser, it falls back to the
     * wallpaper picker or, failing that, a direct WallpaperManager set from the asset.
     */
    private void setAsWallpaper(int selectedIndex) {
        Uri sharedUri = null;

        if (!canSetWallpaper)
            return;
        // GINGERBREAD and later, or devices where WallpaperHelper prefers the chooser, take the
        // chooser path; other devices set the wallpaper directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersChooser()) {
            if (canSetWallpaper) {
                final String sourceFile = getAssetPath(selectedIndex);
                if (sourceFile != "") {
                    // canSetWallpaper is known to be true here, so the copy is always named after
                    // "wallpaper".
                    Uri newUri = copyAssetToPictures(selectedIndex, canSetWallpaper);
                    File fileWallpaper = new File(newUri.getPath());
                    String filePathWallpaper = fileWallpaper.getAbsolutePath();
                    // Looks up an existing MediaStore row whose DATA column equals the copy's
                    // absolute path. Because the scan broadcast may not have run yet, the else
                    // branch inserts a row itself when the file exists on disk.
                    Cursor c = getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID},
                            MediaStore.Images.ImageColumns.DATA + "=? ", new String[]{filePathWallpaper}, null);
                    if (c != null && c.moveToFirst()) {
                        int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
                        // Builds a content URI of the form EXTERNAL_CONTENT_URI/id from the row
                        // found, for example ".../images/media/42" for id 42.
                        sharedUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (fileWallpaper.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, filePathWallpaper);
                        sharedUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (c != null)
                        c.close();
                    if (sharedUri != null) {
                        // ACTION_ATTACH_DATA lets the user choose an app to apply the image. The
                        // read and write grants let that app open the content URI.
                        final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(sharedUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // Needed because the chooser may be started from a context that is not an
                        // activity task; here it also starts the chooser in a new task.
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();

                        try {
                            startActivity(chooserIntent);
                        } catch (ActivityNotFoundException ex) {
                            // Fallback order when the chooser cannot start: the system wallpaper
                            // picker if available, otherwise a direct set from the original asset.
                            // A NullPointerException from the direct set is ignored.
                            if (WallpaperHelper.canOpenWallpaperPicker()) {
                                WallpaperHelper.openWallpaperPicker(this);
                            } else {
                                try {
                                    setWallpaperImpl(sourceFile);
                                } catch (NullPointerException npe) {}
                            }
                        }
                    }
                }
            }
        } else {
            // Older devices skip the copy and MediaStore steps entirely and stream the asset
            // straight to WallpaperManager.
            setWallpaperImpl(getAssetPath(selectedIndex));
        }
    }

    /**
     * Streams the asset directly into WallpaperManager; try-with-resources closes the asset stream
     * afterwards. wallpaperPending is set before setStream so the ACTION_WALLPAPER_CHANGED
     * broadcast that follows finds it true. On IOException the flag is cleared and a failure toast
     * is shown, and an empty path does nothing.
     */
    private void setWallpaperImpl(String sourceFile) {
        if (sourceFile != "") {
            try (InputStream isSrc = getResources().getAssets().open(sourceFile)) {
                wallpaperPending = true;
                WallpaperManager.getInstance(this).setStream(isSrc);
                getActivityTitleForAnalytics();
            } catch (IOException e) {
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery120199_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Reads the parent activity class names from the activity_000_classes string array on
        // every call.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared static checker, passing the "material" style name.
        return parentActivityChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The menu item id carries the adapter position, set in onCreateContextMenu, and the group id
     * selects the action: 1 sets the wallpaper, 3 shares, and 2 does nothing. NO_POSITION and any
     * other group fall through to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = true;
        final String sourceFile;
        final int selectedItem = item.getItemId();
        if (selectedItem != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                    if (canSetWallpaper) {
                        // The request code and position are stored before the permission check so
                        // that onRequestPermissionsResult can resume with the same photo after the
                        // user answers.
                        permissionRequestCode = 2;
                        pendingItemId = selectedItem;

                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        != PackageManager.PERMISSION_GRANTED) {
                            // When the platform says a rationale is due, a dialog explains it
                            // first. Only its positive button requests the permission, and cancel
                            // leaves the request unmade.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                    public final void onClick(DialogInterface dialog, int whichButton) {
                                        switch (whichButton) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery120199.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                                break;
                                        }
                                    }
                                };
                                AlertDialog.Builder dialog = new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener);
                                dialog.create().show();
                            } else {
                                // The literal 2 matches case 2 in onRequestPermissionsResult and
                                // the value stored in permissionRequestCode above.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2/*WRITE_EXTERNAL_STORAGE*/);
                            }
                        } else {
                            // The permission is already granted, so the wallpaper is set at once
                            // without any request round trip.
                            setAsWallpaper(pendingItemId);
                        }
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (canShare) {
                        Intent intent = null;
                        if (canShare) {
                            // Shares the photo as a content URI made of the provider authority
                            // followed by the asset path. The MIME type is always image/jpeg,
                            // whatever the file extension.
                            intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                            sourceFile = getAssetPath(selectedItem);
                            if (sourceFile != "") {
                                intent.putExtra(Intent.EXTRA_STREAM,
                                        Uri.parse("content://com.Albelio.Backgroundsofthegames.provider.FileAssetProvider/" + sourceFile));
                                intent = Intent.createChooser(intent, getString(R.string.share_using));
                            } else {
                                // A blank asset entry produces no intent, so nothing is started.
                                intent = null;
                            }
                        }
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;
                default:
                    result = super.onContextItemSelected(item);
                    break;
            }
        } else {
            result = super.onContextItemSelected(item);
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Listens for wallpaper changes for the activity's whole life, so the success toast can
        // appear after setWallpaperImpl.
        registerReceiver(wallpaperChangeReceiver, intentFilter);

        // The theme id is looked up only while the field still holds its -1 default.
        if (themeId == -1)
            themeId = AppConfig.getThemeId(this);

        setToolbarTitle(R.string.Gallery120199_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

            // Example on a 1000x1920 display: min(333, 640) gives 333. 1000/333 is 3 in integer
            // division but about 3.003 as a double, so the count rounds up to 4 columns, and the
            // size becomes 1000/4 = 250. On a 1080-wide display, 360 divides evenly, so it stays
            // at 3 columns of 360.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < (double) display.getWidth() / thumbnailSize) {
                columnCount++;
            }
            // Recomputes the size from the final column count so the columns span the display
            // width, dropping any remainder pixels.
            thumbnailSize = display.getWidth() / columnCount;

            // use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            recyclerView.setHasFixedSize(true);

            // choose the layout manager
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    // layoutType defaults to 1, so this grid with columnCount columns is the
                    // layout normally used.
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);

            // specify an adapter
            adapter = new GalleryAdapter(this);

            if (layoutType == 1) {
                // The 4.0F spacing decoration is added only in grid mode; the linear list gets
                // none.
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }

        // Loads an ad into the contentAdLayout view after the gallery is set up.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; each registration is removed exactly once here.
        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Set to 2 by the wallpaper menu action and passed as the request code from the rationale
     * dialog.
     */
    int permissionRequestCode;

    /**
     * Adapter position of the photo waiting for the storage permission; read when the permission
     * result arrives.
     */
    private int pendingItemId;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // Only a grant in the first result resumes the wallpaper action. A denial or an
                // empty result, which can happen when the request is interrupted, does nothing.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingItemId);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    // Member variables.
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    GalleryAdapter adapter;

    /**
     * BroadcastReceiver implementation that shows a toast once a wallpaper set by this activity is applied.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Toasts only when this activity armed the flag, and then clears it so one set yields
            // one toast. Wallpaper changes while the flag is false are ignored.
            if (wallpaperPending == true) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Supplies one thumbnail per entry of R.array.Gallery120199_photo_index_files. Each holder is
     * sized from the activity's thumbnailSize, and thumbnails are fetched through the shared
     * ImageCache.
     */
    public final class GalleryAdapter extends RecyclerView.Adapter {
        private Context context;

        // Gallery thumbnail cache
        private ImageCache imageCache = null;

        // Array containing gallery resources
        int photoArrayResId = R.array.Gallery120199_photo_index_files;

        Resources resources = getResources();
        /**
         * Field initializers run before the constructor body, so the file list is read from
         * resources when the adapter is constructed.
         */
        String[] photoFiles = resources.getStringArray(photoArrayResId);


        /**
         * Holds the thumbnail view of one grid entry.
         */
        public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            /** ImageView holding the thumbnail */
            ImageView thumbnail = null;

            public ThumbnailHolder(View view) {
                super(view);
                // Tapping always opens the detail screen. The context menu listener is attached
                // only when at least one of its actions is enabled.
                view.setOnClickListener(this);
                if (canSetWallpaper || canShare)
                    view.setOnCreateContextMenuListener(this);
                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Makes every thumbnail a thumbnailSize square, so in grid mode a row of
                    // columnCount thumbnails spans the display width.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View view) {
                // The holder's current position becomes the "index_position" extra read by the
                // detail screen.
                int pos = getAdapterPosition();
                Class<?> imageGalleryDetailClass;
                try {
                    // The detail activity is found by name at run time; if the class cannot be
                    // loaded, the tap does nothing.
                    imageGalleryDetailClass  = Class.forName("com.Albelio.Backgroundsofthegames.Gallery120199_Content");
                    Intent intent = new Intent(Gallery120199.this, imageGalleryDetailClass);
                    // Clear the back stack when returning to index
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Position of thumbnail is passed to detail activity
                    intent.putExtra("index_position", pos);
                    IntentLauncher.launch(Gallery120199.this, intent);
                } catch (ClassNotFoundException e) {
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes each menu item's id, and group ids 1 and 3 match the cases
                // in onContextItemSelected.
                int pos = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (canSetWallpaper) {
                    menu.add(1, pos, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(3, pos, 0, R.string.photo_context_menu_share);
                }
            }
        }

        /**
         * Instantiates a new gallery adapter.
         *
         * @param context Current context
         */
        public GalleryAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);

            // The cache comes from ImageCache.getInstance for this context rather than being
            // created here.
            this.imageCache = ImageCache.getInstance(context);
        }

        @Override
        public final int getItemCount() {
            // The count follows the photo_index_files array, not the photo_files array that
            // getAssetPath reads.
            return photoFiles.length;
        }


        /**
         * Binds the thumbnail at the given position to the view holder.
         *
         * @param viewHolder The holder of the thumbnail view
         * @param position Position of the thumbnail in the gallery
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ImageLoadTask imageLoadTask;

            // Get objects from view holder
            ThumbnailHolder holder = (ThumbnailHolder) viewHolder;

            // Find the ImageView for this thumbnail
            if (holder != null && holder.thumbnail != null) {
                // Get filename for thumbnail at this position
                final String imgFile = "Gallery120199/gallery_724455_605259_120199/" + photoFiles[position];

                // A new load task is created on every bind and given to the cache together with
                // the file path.
                imageLoadTask = new ImageLoadTask(holder.thumbnail, imgFile);

                // The tag holds the file path while no drawable has come from the cache. It is
                // cleared below when the cache returns one straight away.
                holder.thumbnail.setTag(imgFile);

                // Get bitmap for this thumbnail from the cache,
                // and display it in the thumbnail's ImageView
                BitmapDrawable bitmap = imageCache.getDrawable(imgFile, imageLoadTask);
                if (bitmap != null) {
                    holder.thumbnail.setImageDrawable(bitmap);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates without attaching to the parent; RecyclerView attaches the view itself, and
            // the holder then sizes the thumbnail.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(v);
        }

        /** The inflater */
        private final LayoutInflater inflater;
    }
}
