/*
 * Shows the bundled gallery photos as a grid of thumbnails, opens a detail screen when one is
 * tapped, and offers a long-press menu to set a photo as wallpaper or share it. onCreate sizes the
 * thumbnails from the display width, attaches PhotoAdapter to the RecyclerView and registers a
 * receiver for wallpaper changes. Menu items carry the photo position as their item id and the
 * action as their group id. The wallpaper action first checks storage write permission and keeps
 * the position in selectedPosition so that onRequestPermissionsResult can resume it.
 * setAsWallpaper either streams the asset into WallpaperManager or exports it to the public
 * Pictures folder and hands its MediaStore URI to a chooser. The wallpaperPending flag, shared
 * with WallpaperReceiver, decides whether a success toast appears.
 */
package com.Albelio.Backgroundsofthegames;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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

public class Gallery120236 extends AndromoActivity {

    //Adapter of the photo index RecyclerView
    PhotoAdapter adapter;
    /**
     * Photo index RecyclerView
     */
    protected RecyclerView recycler;
    /**
     * Layout manager object of photo index RecyclerView
     */
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * -1 marks the theme id as not yet loaded; onCreate fetches it from the app configuration only
     * in that case.
     */
    int themeId = -1;
    private int selectedIndex = -1;
    /**
     * Helper for detection of parent activity
     */
    private static AndromoActivity.ParentActivityChecker parentChecker = new AndromoActivity.ParentActivityChecker();

    /**
     * Fixed when the activity is constructed; it gates the wallpaper menu entry, its handler and
     * setAsWallpaper itself.
     */
    private boolean canSetWallpaper = !DeviceCapabilities.isWallpaperUnsupported();
    /**
     * It is never reassigned in this class, so the share entry is always offered.
     */
    private boolean canShare = true;
    /**
     * Set to true just before a direct WallpaperManager.setStream call and cleared on failure or
     * once the receiver reports the change; the chooser path never sets it.
     */
    private boolean wallpaperPending = false;

    /**
     * Set to 2 before the rationale dialog is shown; the dialog listener sends it with the
     * permission request, and it matches case 2 in onRequestPermissionsResult.
     */
    int permissionRequestCode;
    /**
     * Holds the chosen photo across the permission prompt, whose result arrives in a separate
     * callback.
     */
    private int selectedPosition;

    /**
     * Receiver to handle ACTION_WALLPAPER_CHANGED event.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Size of one photo thumbnail in the index activity.
     */
    private int thumbnailSize = 0;

    /**
     * Number of columns in the index gallery view.
     */
    private int columnCount = 0;

    /**
     * 1 selects a grid with spacing decoration; 0 or any other value selects a plain vertical
     * list.
     */
    private int layoutType = 1;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it only listens while the activity
     * exists.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(final Context context, final Intent intent) {
            // Only a change that this activity started with setStream gets a toast; resetting the
            // flag keeps it to one toast per request, and changes from other sources pass
            // silently.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
                        .show();
                wallpaperPending = false;
            }
        }
    }

    private Uri exportAssetToGallery(int index, boolean isBackgroundImage) {
        File output = null;
        String assetPath = getAssetPath(index);


        if (assetPath == "") {
            return null;
        }

        Uri assetSrcUri = Uri.parse(assetPath);
        if (assetSrcUri == null) {
            return null;
        }

        String fileName = assetSrcUri.getLastPathSegment();
        // The extension keeps its dot: "sunset.png" gives ".png", and a name with no dot gives "".
        String fileExtension = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));

        if (isBackgroundImage) {
            if (fileName == null || "".equals(fileName)) {
                fileName = "wallpaper";
                fileExtension = ".jpg";
            } else {
                fileExtension = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));
                fileName = "wallpaper";
            }
        } else {
            if (fileName == null || "".equals(fileName)) {
                fileName = "image";
                fileExtension = ".jpg";
            }
        }

        File folder;
        // From Froyo on, the platform supplies the public Pictures directory; older devices build
        // the same path by hand under the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
            folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Wallpapers of the Games");
        else
            folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpapers of the Games");

        // The result of mkdirs is not checked; if the folder is still absent, the copy below
        // throws and the catch branch handles it.
        if (!folder.exists()) {
            folder.mkdirs();
        }

        String folderUri = folder.getAbsolutePath();
        if (folderUri != null) {
            folderUri = uniqueFileUri(folderUri, fileName, fileExtension);        //Adjust file name to prevent possible conflict
        }

        Uri uri = null;
        if (folderUri != null) {
            uri = Uri.parse(folderUri);
            if (uri != null) {
                output = new File(uri.getPath());
            }
        }

        if (output != null) {
            try {
				/*
				 * Obtain a file descriptor from the asset manager.
				 */
                AssetFileDescriptor assetDescriptor = getResources().getAssets().openFd(assetPath);
                // A failed copy removes the partial file and shows the failure; the URI is still
                // returned.
                copyStream(assetDescriptor, output);

                // The media scanner broadcast asks the system to index the new file in MediaStore,
                // which setAsWallpaper then queries. Scanning runs asynchronously, so the row may
                // not exist yet when that query runs.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            } catch (IOException e) {
                e.printStackTrace();
                // Removes the partial copy so that a broken image is not left in the gallery
                // folder.
                output.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }

        return uri;
    }

    /**
     * Maps a position to its asset path through the photo_files array, prefixing the gallery's
     * asset folder. An empty entry yields "", and a position outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getAssetPath(int index) {

        Resources resources = getResources();
        String[] photoFiles = resources.getStringArray(R.array.Gallery120236_photo_files);

        String assetPath = "";
        if (!"".equals(photoFiles[index])) {
            assetPath = "Gallery120236/gallery_724455_605259_120236/" + photoFiles[index];
        }

        return assetPath;
    }

    /**
     * Generates a unique file URI at given folder and using given file name base and extension name.
     *
     * @param folderPath         Path to folder, where the file will be saved into
     * @param fileNameBase       The file name base.
     * @param fileExtensionName: The file extension.
     * @return The file:// URI string of a not yet existing file.
     */
    private static String uniqueFileUri(String folderPath, String fileNameBase, String fileExtensionName) {
        // The first candidate is base plus extension; after that a counter is appended. If
        // wallpaper.jpg and wallpaper1.jpg both exist, the loop stops at wallpaper2.jpg. The name
        // is only checked here, not reserved; copyStream creates the file later.
        String filename = fileNameBase + fileExtensionName;

        File file = new File(folderPath, filename);
        int count = 0;
        while (file.exists()) {
            filename = fileNameBase + (++count) + fileExtensionName;
            file = new File(folderPath, filename);
        }

        return "file://" + folderPath + File.separator + filename;
    }

    /**
     * Copies the asset in 8 KB chunks through buffered streams. Any read or write error is logged
     * and rethrown so that the caller can delete the partial file. Closing in finally also flushes
     * the buffered output, and an error while closing is rethrown as well.
     */
    private static void copyStream(AssetFileDescriptor assetDescriptor, File destinationFile) throws IOException {
        InputStream assetInputStream = null;
        OutputStream destinationStream = null;
        try {
            byte[] buf = new byte[8192];
            assetInputStream = new BufferedInputStream(assetDescriptor.createInputStream());
            destinationStream = new BufferedOutputStream(new FileOutputStream(destinationFile));
            int read;
            while ((read = assetInputStream.read(buf)) != -1) {
                destinationStream.write(buf, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (assetInputStream != null) assetInputStream.close();
                if (destinationStream != null) destinationStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private void setAsWallpaper(int position) {
        if (!canSetWallpaper)
            return;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser()) {
            String assetPath = getAssetPath(position);
            if (assetPath != "") {
                try (InputStream stream = getResources().getAssets().open(assetPath)) {
                    // The flag is raised before setStream, so the receiver already sees it when
                    // the change broadcast arrives.
                    wallpaperPending = true;
                    WallpaperManager manager = WallpaperManager
                            .getInstance(this);
                    manager.setStream(stream);
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else if (canSetWallpaper) {
            String assetPath = getAssetPath(position);
            if (assetPath != "") {
                // canSetWallpaper is true on this branch, so the export uses the "wallpaper" file
                // name.
                Uri exportOutputUri = exportAssetToGallery(position, canSetWallpaper); //Export the asset to  photo gallery folder
                Uri contentUri = null;

                //Determine which type of URI the file currently has (file:// or content://)
                File exportedFile = new File(exportOutputUri.getPath());
                String filePath = exportedFile.getAbsolutePath();
                ContentResolver cr = getContentResolver();
                // Looks up the MediaStore row whose DATA column equals the exported file path, so
                // that other apps receive a content URI instead of a file path.
                Cursor cursor = cr.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media._ID},
                        MediaStore.Images.Media.DATA + "=? ",
                        new String[]{
                                filePath}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int id = cursor.getInt(cursor
                            .getColumnIndex(MediaStore.MediaColumns._ID));
                    contentUri = Uri.withAppendedPath(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            String.valueOf(id));
                } else if (exportedFile.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DATA, filePath);
                    contentUri = getContentResolver()
                            .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    values);
                }
                if (cursor != null) {
                    cursor.close();
                }

                if (contentUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(contentUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The grant flags let the receiving app open the content URI without its own
                    // storage permission.
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException notFound) {
                        // No activity can handle the chooser, set the wallpaper directly
                        if (WallpaperHelper.canOpenWallpaperPicker()) {
                            WallpaperHelper.openWallpaperPicker(this);
                        } else {
                            try {
                                if (assetPath != "") {
                                    try (InputStream stream = getResources().getAssets().open(assetPath)) {
                                        wallpaperPending = true;
                                        WallpaperManager manager = WallpaperManager
                                                .getInstance(this);
                                        manager.setStream(stream);
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e) {
                            }
                        }
                    }
                }

            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery120236_activity_title);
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
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * Uses the shared static checker with the "material" argument as it stands.
     */
    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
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
     * Performs action corresponding to context menu item selection.
     */
    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        boolean actionConsumed = false;
        final int position = item.getItemId();

        // getAdapterPosition returns NO_POSITION when the holder was no longer bound as the menu
        // was built; such items are not acted on here.
        if (position != RecyclerView.NO_POSITION) {
            final int groupId = item.getGroupId();

            switch (groupId) {
                case 1: /* Set photo as wallpaper */
                    if (canSetWallpaper) {
                        permissionRequestCode = 2;
                        selectedPosition = position;
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                            // The rationale is true after an earlier denial. A dialog then
                            // explains the need and requests the permission only on OK, while
                            // Cancel drops the action.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(final DialogInterface dialog, final int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery120236.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                break;
                                        }
                                    }
                                };
                                new AlertDialog.Builder(this).setMessage(getString(R.string.file_save_permission_request)).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                            } else {
                                // The literal 2 equals permissionRequestCode, so the result is
                                // routed to the same case.
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        } else {
                            setAsWallpaper(position);
                        }
                    }

                    // The item counts as consumed even when wallpapers are unsupported, so it
                    // never falls through to the base class.
                    actionConsumed = true;
                    break;

                case 2:
                    actionConsumed = true;
                    break;

                case 3: /* Share photo */
                    if (canShare) {
                        Intent intent = null;
                        if (canShare) {
                            intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                            String assetPath = getAssetPath(position);
                            if (assetPath != "") {
                                // The photo is shared through a content provider URI built from
                                // its asset path, without exporting a file. The MIME type is
                                // always image/jpeg, whatever the extension.
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.Albelio.Backgroundsofthegames.provider.FileAssetProvider/" + assetPath));
                                intent = Intent.createChooser(intent, getString(R.string.share_using));
                            } else {
                                intent = null;
                            }
                        }

                        if (intent != null)
                            startActivity(intent);
                    }

                    actionConsumed = true;
                    break;
            }

        }

        if (!actionConsumed) {
            actionConsumed = super.onContextItemSelected(item);
        }
        return actionConsumed;
    }

    /**
     * Order of setup: receiver registration, theme, toolbar title, recycler layout and adapter,
     * then the ad.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);

        registerReceiver(wallpaperReceiver, filter);

        // The theme id is fetched only while it still has its unset value, -1.
        if (themeId == -1) {
            themeId = AppConfig.getThemeId(this);
        }

        setToolbarTitle(R.string.Gallery120236_activity_title);

        recycler = findViewById(R.id.recycler);

        if (recycler != null) {
            /* Calc optimal thumbnail size for current screen resolution and device orientation */

            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Example: a 1080x1920 display gives min(360, 640) = 360, and 1080/360 = 3 columns
            // exactly. A 1920x1080 display gives 360, but 1920/360 is 5.33, so the column count
            // rounds up to 6 and the thumbnail shrinks to 1920/6 = 320. Rounding up makes the
            // columns fill the width exactly.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            columnCount = display.getWidth() / thumbnailSize;

            if (columnCount < (double) display.getWidth() / thumbnailSize) {
                columnCount++;
            }

            thumbnailSize = display.getWidth() / columnCount;

            // Tells the RecyclerView that adapter changes do not alter its own size.
            recycler.setHasFixedSize(true);

            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;

                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;

                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recycler.setLayoutManager(layoutManager);

            adapter = new PhotoAdapter(this);

            if (layoutType == 1) {
                // The 4.0 spacing decoration is added only for the grid layout.
                recycler.addItemDecoration(new SpacingItemDecoration(this, 4.0F));
            }

            recycler.setAdapter(adapter);
        }

        // The ad is loaded whether or not the recycler view was found.
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Handled in parent class
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the registration in onCreate; without it the activity's receiver would stay
        // registered after it is destroyed.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handled in parent class
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * For code 2, the wallpaper action for selectedPosition resumes only if the single requested
     * permission was granted; a denial does nothing further. Other codes go to the base class.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(selectedPosition);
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

    /**
     * The item count and thumbnails come from the photo_index_files array, while the wallpaper and
     * share actions read photo_files through getAssetPath. Both are indexed by the same position,
     * so each index in the two arrays must describe the same photo.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {
        /**
         * Field initializers run before the constructor body and use the enclosing activity's
         * resources.
         */
        private ImageCache imageCache = null;
        int photoListResId = R.array.Gallery120236_photo_index_files;
        Resources resources = getResources();
        String[] photoFiles = resources.getStringArray(photoListResId);

        private Context context;
        private final LayoutInflater inflater;

        public PhotoAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;

            if ((thumbnailHolder != null) && (thumbnailHolder.thumbnail != null)) {
                // Thumbnails are read from the same asset folder as the full photos, using the
                // names from the index list.
                String assetPath = "Gallery120236/gallery_724455_605259_120236/" + photoFiles[position];
                ImageLoadTask task = new ImageLoadTask(thumbnailHolder.thumbnail, assetPath);

                // The tag records which asset this view is waiting for. When the cache returns a
                // drawable it is shown at once and the tag is cleared; when it returns null, the
                // tag keeps the path and the task built for this view is left with the cache.
                thumbnailHolder.thumbnail.setTag(assetPath);
                BitmapDrawable drawable = imageCache.getDrawable(assetPath, task);
                if (drawable != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(drawable);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent,
                                                                final int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            return new ThumbnailHolder(view);
        }

        public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public ThumbnailHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                // The long-press menu is attached only when at least one of its actions is
                // available.
                if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Each thumbnail is a square of the size computed in onCreate, so the columns
                    // fill the screen width.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            /**
             * Opens the detail activity, looked up by class name, and passes the position as
             * "index_position". CLEAR_TOP closes any activities above an existing instance of it
             * in the task. If the class cannot be found, the tap does nothing.
             */
            @Override
            public final void onClick(final View v) {
                int index = this.getAdapterPosition();

                try {
                    Class<?> detailActivityClass;
                    detailActivityClass = Class.forName("com.Albelio.Backgroundsofthegames.Gallery120236_Content");
                    Intent detailActivity = new Intent(Gallery120236.this, detailActivityClass);

                    detailActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    detailActivity.putExtra("index_position", index);
                    IntentLauncher.launch(Gallery120236.this, detailActivity);

                } catch (ClassNotFoundException e) {

                }
            }

            /**
             * Group ids 1 and 3 match the cases in onContextItemSelected, and the holder's
             * position becomes the item id that handler reads back.
             */
            @Override
            public final void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
                int position = this.getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (canSetWallpaper) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (canShare) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
