/*
 * Shows a scrolling grid of photos that are stored as app assets and listed in string array
 * resources, and handles taps and long-press menus on them. onCreate sizes square thumbnails to
 * the screen and attaches a PhotoAdapter. A tap opens a detail activity with the photo's index.
 * The long-press menu offers setting the photo as wallpaper or sharing it. The wallpaper path may
 * first ask for storage permission. It then copies the asset into the public Pictures folder,
 * registers the copy with the MediaStore and opens a "set as" chooser, with direct
 * WallpaperManager fallbacks. The wallpaperPending flag is shared with a broadcast receiver, which
 * shows a success toast when the system reports the wallpaper change.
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
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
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
 * Activity that presents a thumbnail index for a photo gallery.
 */
public class Gallery120263 extends AndromoActivity {

    // CONSTANTS

    /** Amount of spacing between grid elements in dp. */
    private static final float GRID_SPACING_DP = 4.0f;

    /** Layout entries in a vertically scrolling grid. */
    private static final int GRID = 1;

    /** Layout entries in a vertically scrolling list. */
    @SuppressWarnings("unused")
    private static final int LIST = 0;

    /** Which layout type should the activity use? One of GRID or LIST. */
    private int layoutType = GRID;

    // FIELDS
    /** Theme resource id. */
    int themeId = -1;

    private int lastIndex = -1;

    /** Whether the set-as-wallpaper option is offered. */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();

    /**
     * Always true here; gates the share entry in the context menu and in onContextItemSelected.
     */
    private boolean shareEnabled = true;

    /** Flag to indicate that a wallpaper change is pending (reset once the change broadcast arrives). */
    private boolean wallpaperPending = false;

    /** Wallpaper change broadcast receiver to show toasts. */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();

    /** Thumbnail size in pixels (width and height are equal). */
    private int thumbnailSize = 0;
    /**
     * GridLayoutManager in grid mode, LinearLayoutManager otherwise; chosen in onCreate.
     */
    protected RecyclerView.LayoutManager layoutManager;
    /** Number of columns for grid layout (based on screen width and thumbnail size). */
    private int columnCount = 0;
    /**
     * Stays null if the layout has no recycler view, in which case no adapter is created.
     */
    protected RecyclerView recyclerView;

    // ANDROID ACTIVITY METHODS

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize broadcast receiver to show toasts based on result of wallpaper changes instigated from this Activity.
        final IntentFilter wallpaperChangeIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered for the whole activity lifetime; onDestroy unregisters it, so the two calls
        // must stay paired.
        registerReceiver(wallpaperChangeReceiver, wallpaperChangeIntentFilter);

        // -1 marks the theme id as not yet read; only then is the configured value looked up.
        if (themeId == -1) {
            themeId = AppConfig.getThemeId(this);
        }

        setToolbarTitle(R.string.Gallery120263_activity_title);

        // Create layout manager and adapter
        recyclerView = findViewById(R.id.recycler);
        // The grid is only set up when the layout has a recycler view; without it, adapter,
        // thumbnailSize and columnCount keep their defaults.
        if (recyclerView != null) {
            // Determine column count from a third of the smaller screen side, then fit the thumbnail size to the screen width
            final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            final Display display = wm.getDefaultDisplay();
            final int screenWidth = display.getWidth(), screenHeight = display.getHeight();
            // Start from a third of the shorter screen side, so portrait and landscape give the
            // same base size.
            thumbnailSize = Math.min(screenWidth / 3, screenHeight / 3);
            columnCount = screenWidth / thumbnailSize;
            // Rounds the column count up when the width is not an exact multiple. For example,
            // 1920x1080 gives min(640, 360) = 360, then 1920 / 360 = 5, and 5 < 5.33 bumps it to 6
            // columns.
            if (columnCount < (double) screenWidth / thumbnailSize) {
                columnCount++;
            }
            // Shrink the thumbnail so the columns fill the width exactly. In the 1920 example that
            // gives 1920 / 6 = 320 px; for 1080x1920 it stays 360 px with 3 columns.
            thumbnailSize = screenWidth / columnCount;

            // Improve performance if content changes do not affect layout size
            recyclerView.setHasFixedSize(true);

            // Create layout manager
            switch (layoutType) {
                case GRID:
                    // One span per column, so columnCount thumbnails of thumbnailSize px fill each
                    // row.
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // Initialize layout adapter
            adapter = new PhotoAdapter(this);

            // Add margins on the cell edges for grid layout
            if (layoutType == GRID) {
                // Spacing is only added in grid mode, 4 dp between cells.
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, GRID_SPACING_DP));
            }

            // thumbnailSize is already final here; view holders read it when they are created.
            recyclerView.setAdapter(adapter);
        }

        // The ad container is looked up after the grid and handed to AdLoader as it is.
        final LinearLayout contentAd = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentAd);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; leaving it out would leak the receiver after the
        // activity is gone.
        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks
        return super.onOptionsItemSelected(item);
    }

    // METHODS

    /**
     * Copy a photo asset to the public Pictures folder.
     *
     * @param position Index of photo.
     * @param asWallpaper Save under the name "wallpaper" instead of the asset's own name.
     * @return File URI of the saved copy, or null if the photo has no path.
     */
    private Uri saveWallpaperToStorage(final int position, final boolean asWallpaper) {
        // Prepare asset for save operation
        final String photoPath = getPhotoPath(position);
        // getPhotoPath returns "" for an empty array entry; such a photo is skipped and the method
        // ends with null.
        if (photoPath != "") {
            String wallpaperFilename = "wallpaper";
            String wallpaperExtension = ".jpg";
            Uri wallpaperAssetUri;

            // Determine file path of asset
            wallpaperAssetUri = Uri.parse(photoPath);

            // Determine asset file extension and set as wallpaper extension
            if (wallpaperAssetUri != null) {
                final String wallpaperAssetFilename = wallpaperAssetUri.getLastPathSegment();
                // The extension keeps its dot, e.g. "sky.png" gives ".png"; a name without a dot
                // gives "".
                wallpaperExtension = wallpaperAssetFilename.lastIndexOf(".") < 0 ? "" : wallpaperAssetFilename.substring(wallpaperAssetFilename.lastIndexOf("."));

                // In wallpaper mode the file is always named "wallpaper" plus the asset's
                // extension, falling back to ".jpg" when the asset name is empty.
                if (asWallpaper) {
                    // Use asset extension for saving local wallpaper file
                    if (wallpaperAssetFilename != null && !"".equals(wallpaperAssetFilename)) {
                        wallpaperExtension = wallpaperAssetFilename.lastIndexOf(".") < 0 ? "" : wallpaperAssetFilename.substring(wallpaperAssetFilename.lastIndexOf("."));
                        wallpaperFilename = "wallpaper";
                    } else {
                        wallpaperFilename = "wallpaper";
                        wallpaperExtension = ".jpg";
                    }
                } else {

                    // Use asset filename for saving local image file
                    if (wallpaperAssetFilename == null || "".equals(wallpaperAssetFilename)) {
                        wallpaperFilename = "image";
                        wallpaperExtension = ".jpg";
                    } else {
                        // In image mode the asset's own last path segment becomes the base name.
                        wallpaperFilename = wallpaperAssetFilename;
                    }
                }

                // Locate public Pictures folder and append subfolder for saved wallpapers
                File wallpaperDirectory;
                // Very old platforms lack the public-directory API, so the Pictures path is built
                // by hand on external storage.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
                    wallpaperDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpapers of the Games");
                } else {
                    // Both branches end in the same "Wallpapers of the Games" subfolder under
                    // Pictures.
                    wallpaperDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Wallpapers of the Games");
                }

                // Create public folder if necessary
                if (!wallpaperDirectory.exists()) {
                    wallpaperDirectory.mkdirs();
                }

                // Prepare local wallpaper file reference; append index to avoid overwriting previously exported wallpapers
                String wallpaperFileUri = wallpaperDirectory.getAbsolutePath();
                if (wallpaperFileUri != null) {
                    wallpaperFileUri = uniqueFileUri(wallpaperFileUri, wallpaperFilename, wallpaperExtension);
                }
                // From here the variable holds the destination URI rather than the asset URI; it
                // is what the method returns.
                wallpaperAssetUri = null;
                File wallpaperFile = null;
                if (wallpaperFileUri != null) {
                    wallpaperAssetUri = Uri.parse(wallpaperFileUri);
                    if (wallpaperAssetUri != null) {
                        // Converting the file URI back to a path gives the File to copy into.
                        wallpaperFile = new File(wallpaperAssetUri.getPath());
                    }
                }

                // Copy asset to local storage
                if (wallpaperFile != null) {
                    try {
                        // openFd needs the asset to be stored uncompressed in the package;
                        // otherwise it throws an IOException. That failure is shown below, and
                        // the destination URI is still returned.
                        final AssetFileDescriptor assetFileDescriptor = getResources().getAssets().openFd(photoPath);
                        // Streams the asset bytes into the new file; any read or write failure
                        // lands in the catch below.
                        copyAssetToFile(assetFileDescriptor, wallpaperFile);

                        // Scan file to notify media applications that a new file is available for access
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, wallpaperAssetUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes the partly written file so a broken copy is not left in
                        // Pictures.
                        wallpaperFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

                return wallpaperAssetUri;
            }

        }

        // Reached for an empty photo entry or when the asset path could not be parsed.
        return null;
    }

    /**
     * Generate path to asset photo file.
     *
     * @param index Photo index.
     * @return Full path to image photo file.
     */
    private String getPhotoPath(final int index) {
        // Paths come from Gallery120263_photo_files; the adapter lists a different array, so the
        // two arrays must stay in the same order for positions to match.
        final Resources resources = getResources();
        final String[] photoNames = resources.getStringArray(R.array.Gallery120263_photo_files);
        // Index out of range throws ArrayIndexOutOfBoundsException. A name like "a.jpg" becomes
        // "Gallery120263/gallery_724455_605259_120263/a.jpg", relative to the assets root.
        return (!"".equals(photoNames[index]) ? "Gallery120263" + "/gallery_724455_605259_120263/" + photoNames[index] : "");
    }

    /**
     * Build file URI from input parameters; if initial URI exists then a unique filename is generated by appending an incremented index to the filename.
     *
     * @param directory File directory.
     * @param name      File name.
     * @param extension File extension.
     * @return File URI.
     */
    private static String uniqueFileUri(final String directory, final String name, final String extension) {
        // The first try has no counter, e.g. "wallpaper.jpg".
        String uniqueName = name + extension;
        File uniqueFile = new File(directory, uniqueName);
        int i = 0;
        // Counts up until a free name is found. If wallpaper.jpg and wallpaper1.jpg exist, the
        // result is wallpaper2.jpg.
        while (uniqueFile.exists()) {
            uniqueName = name + (++i) + extension;
            uniqueFile = new File(directory, uniqueName);
        }
        // Only the name is checked; the file is not created here, so a caller writing later gets
        // the first free name found at call time.
        return "file://" + directory + File.separator + uniqueName;
    }

    /**
     * Copy asset to file.
     *
     * @param assetFileDescriptor Asset to copy.
     * @param destFile            Destination file.
     */
    private static void copyAssetToFile(final AssetFileDescriptor assetFileDescriptor, final File destFile) throws IOException {
        InputStream inStream = null;
        OutputStream outStream = null;
        try {
            // Copies in 8 KiB chunks, so large images never sit whole in memory.
            final byte[] buffer = new byte[8 * 1024];
            inStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outStream = new BufferedOutputStream(new FileOutputStream(destFile));
            int bytesRead;
            // read returns -1 at end of stream; only the bytes actually read in each pass are
            // written.
            while ((bytesRead = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Both streams are closed in finally whether or not the copy succeeded; closing the
            // buffered output also flushes its last chunk.
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Sets a photo as wallpaper. Usually it saves a copy, finds or creates its MediaStore entry
     * and opens a "set as" chooser. If no app can handle that, it opens a wallpaper picker or
     * writes the asset straight to WallpaperManager. On very old platforms it writes the stream
     * directly.
     */
    @SuppressWarnings("ConstantConditions")
    private void applyWallpaper(final int position) {
        if (wallpaperEnabled) {
            // The chooser path needs a saved file and a MediaStore URI; the other branch writes
            // the asset stream directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersChooser()) {
                if (wallpaperEnabled) {
                    final String photoPath = getPhotoPath(position);
                    if (photoPath != "") {
                        // wallpaperEnabled is true here, so the copy is saved as wallpaper,
                        // wallpaper1, … rather than under the asset's name.
                        final Uri wallpaperUri = saveWallpaperToStorage(position, wallpaperEnabled);
                        // Validate file by resolving to Media Store URI
                        Uri mediaStoreUri = null;
                        final File wallpaperFile = new File(wallpaperUri.getPath());
                        final String wallpaperPath = wallpaperFile.getAbsolutePath();
                        final ContentResolver contentResolver = getContentResolver();
                        // Looks up an existing MediaStore image row whose DATA column equals the
                        // saved file's absolute path.
                        final Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{wallpaperPath}, null);
                        // A found row gives a content URI built from its _ID, e.g.
                        // …/images/media/42.
                        if (cursor != null && cursor.moveToFirst()) {
                            final int idCol = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                            final int wallpaperImageId = cursor.getInt(idCol);
                            mediaStoreUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(wallpaperImageId));
                        } else if (wallpaperFile.exists()) {
                            // Register wallpaper file on Media Store for use locally
                            final ContentValues values = new ContentValues();
                            // No row yet, but the file exists: a new image row is inserted with
                            // only its path, and the returned URI is used.
                            values.put(MediaStore.Images.Media.DATA, wallpaperPath);
                            mediaStoreUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        // Closed after both branches, since the cursor may be non-null even when
                        // it has no rows.
                        if (cursor != null) {
                            cursor.close();
                        }
                        // Without a MediaStore URI nothing is launched and the user gets no
                        // feedback.
                        if (mediaStoreUri != null) {
                            // Launch Set As wallpaper activity
                            final Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            // The type is given both as the data type and as a "mimeType" extra
                            // for receivers that read either one.
                            attachIntent.setDataAndType(mediaStoreUri, "image/*");
                            attachIntent.putExtra("mimeType", "image/*");
                            // Lets the chosen app open the content URI without its own storage
                            // permission.
                            attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            final Intent chooserIntent = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                            // Needed because the chooser may be started outside this activity's
                            // task.
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();
                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException e) {
                                // Fallback order when no activity handles ATTACH_DATA: the
                                // helper's picker if it is available, otherwise setting the stream
                                // directly.
                                if (WallpaperHelper.canOpenWallpaperPicker()) {
                                    WallpaperHelper.openWallpaperPicker(this);
                                } else {
                                    try {
                                        if (photoPath != "") {
                                            // Open asset as stream for setting as wallpaper
                                            final AssetManager assetManager = getResources().getAssets();
                                            try (final InputStream inputStream = assetManager.open(photoPath)) {
                                                // Set before setStream so the WALLPAPER_CHANGED
                                                // broadcast that follows shows the success toast.
                                                wallpaperPending = true;
                                                final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                                wallpaperManager.setStream(inputStream);
                                                getActivityTitleForAnalytics();
                                            } catch (IOException e2) {
                                                // Cleared on failure so a later wallpaper change
                                                // from elsewhere does not show a false success
                                                // toast.
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException e2) {
                                        // Ignored
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Direct path: no copy is saved and no MediaStore entry is made; the asset bytes
                // go straight to WallpaperManager.
                final String photoPath = getPhotoPath(position);
                if (photoPath != "") {
                    // Open asset as stream for setting as wallpaper
                    final AssetManager assetManager = getResources().getAssets();
                    // try-with-resources closes the asset stream once setStream returns or throws.
                    try (final InputStream inputStream = assetManager.open(photoPath)) {
                        wallpaperPending = true;
                        final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        wallpaperManager.setStream(inputStream);
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    // INNER CLASSES

    /**
     * Wallpaper change broadcast receiver to show a toast once a wallpaper set from this activity is applied.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {

        /**
         * Receives every system wallpaper change while the activity exists, including ones made by
         * other apps.
         */
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Only a change that this activity started through setStream produces a toast.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Reset so each pending change yields at most one toast.
                wallpaperPending = false;
            }
        }

    }

    // Data set adapter implementation
    PhotoAdapter adapter;

    /**
     * Binds one entry per name in Gallery120263_photo_index_files; each entry is a square
     * thumbnail loaded through the shared ImageCache.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {
        private ImageCache imageLoader = null;
        int photoIndexRes = R.array.Gallery120263_photo_index_files;
        Resources resources = getResources();
        /**
         * Read once when the adapter is built; the item count and the paths bound below both come
         * from this array.
         */
        String[] photoNames = resources.getStringArray(photoIndexRes);
        private final LayoutInflater inflater;
        private Context context;
        protected static final String FILE_PATH = "Gallery120263" + "/gallery_724455_605259_120263/";

        public PhotoAdapter(final Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            // The cache instance comes from ImageCache.getInstance for this context rather than
            // being created per adapter.
            imageLoader = ImageCache.getInstance(context);
        }

        @Override
        public int getItemCount() {
            // Entries are counted from the index array, not from the photo array getPhotoPath
            // uses.
            return photoNames.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            final PhotoViewHolder photoViewHolder = (PhotoViewHolder) viewHolder;
            if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
                // Same asset folder prefix as getPhotoPath, applied to the index file name at this
                // position.
                final String photoPath = (FILE_PATH+ photoNames[position]);
                final ImageLoadTask imageLoadTask = new ImageLoadTask(photoViewHolder.thumbnail, photoPath);
                // The tag records the path this view is currently waiting for; it is set before
                // the cache is asked.
                photoViewHolder.thumbnail.setTag(photoPath);
                final BitmapDrawable drawable = imageLoader.getDrawable(photoPath, imageLoadTask);

                // When the cache returns a drawable at once it is shown and the tag cleared;
                // otherwise the load task handed over above works with the view and path it was
                // built with.
                if (drawable != null) {
                    photoViewHolder.thumbnail.setImageDrawable(drawable);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            final LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
            // Inflated against the parent for correct layout params but not attached; the
            // RecyclerView attaches it.
            final View view = layoutInflater.inflate(R.layout.index_grid_entry, viewGroup, false);
            return (new PhotoViewHolder(view));
        }

        /**
         * Each holder handles its own tap and long press and reads its position from
         * getAdapterPosition at event time.
         */
        public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            public PhotoViewHolder(View view) {
                super(view);
                view.setOnClickListener(this);
                // The context menu is only hooked up when at least one of its two options is on.
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces each thumbnail to a thumbnailSize x thumbnailSize square, so it
                    // relies on onCreate having computed the size before the adapter was set.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public void onClick(View v) {
                final int index = getAdapterPosition();
                final String className = "com.Albelio.Backgroundsofthegames.Gallery120263_Content";

                try {
                    // The detail activity is looked up by name, so its absence shows up only at
                    // click time.
                    final Class<?> detailActivityClazz = Class.forName(className);
                    final Intent contentIntent = new Intent(Gallery120263.this, detailActivityClazz);
                    // Reuses an existing detail activity in the back stack instead of stacking
                    // another one.
                    contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The detail activity receives the adapter position under "index_position".
                    contentIntent.putExtra("index_position", index);
                    IntentLauncher.launch(Gallery120263.this, contentIntent);
                } catch (ClassNotFoundException e) {
                    // Detail activity not present; ignore the click
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                final int index = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // Group 1 means wallpaper and the item id carries the adapter position;
                    // onContextItemSelected decodes both.
                    menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    // Group 3 means share, with the same position-as-item-id scheme.
                    menu.add(3, index, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Supplies photo_index_main, the layout that must hold the recycler and contentAdLayout views
     * looked up in onCreate.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }
    
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery120263_activity_title);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared static checker with the "material" argument.
        return parentChecker.isReachable(this, "material");
    }


    @Override
    public String[] getParentClassNamesArray() {
        // Parent class names come from the activity_000_classes array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * One checker instance shared by all instances of this activity.
     */
    private static AndromoActivity.ParentActivityChecker parentChecker = new ParentActivityChecker();

    /** Runtime permissions: request code for file save operation. */
    int permissionRequestCode;
    /**
     * Remembers the photo chosen for wallpaper while a permission request is in flight;
     * onRequestPermissionsResult reads it back.
     */
    private int pendingPosition;

    /**
     * Handles the items added in onCreateContextMenu: the group id picks the action and the item
     * id is the adapter position.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final int position = item.getItemId();
        // NO_POSITION is left to the base class; any handled group ends in returning true.
        if (position != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // Request code 2 must match the case in onRequestPermissionsResult, or a
                        // granted permission would never apply the wallpaper.
                        permissionRequestCode = 2;
                        // Stored before any permission prompt, since the answer arrives later in a
                        // separate callback.
                        pendingPosition = position;
                        // Writing to the public Pictures folder needs WRITE_EXTERNAL_STORAGE;
                        // without it the request flow runs instead of applyWallpaper.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // After an earlier denial, an explanation dialog is shown first and
                            // the request is only made if the user taps OK.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                final String message = getString(R.string.file_save_permission_request);
                                final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            // Only the positive button requests the permission;
                                            // Cancel closes the dialog and nothing else happens.
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery120263.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                                                break;
                                        }
                                    }
                                };
                                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                            } else {
                                // First request, or the user chose not to see the rationale again:
                                // request straight away.
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                            }
                        } else {
                            // Permission already held, so the wallpaper is applied at once.
                            applyWallpaper(pendingPosition);
                        }
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        // The type is set to image/jpeg whatever the asset's extension is.
                        final Intent intent = shareEnabled ? new Intent(Intent.ACTION_SEND) : null;
                        if (intent != null) {
                            intent.setType("image/jpeg");
                            String photoPath = getPhotoPath(position);
                            if (photoPath != "") {
                                 {
                                    // The asset path is served through the app's FileAssetProvider
                                    // content URI, so other apps can read the file without storage
                                    // access.
                                    photoPath = "content://com.Albelio.Backgroundsofthegames.provider.FileAssetProvider/" + photoPath;
                                }
                                // An empty photo entry skips sharing entirely and no chooser
                                // appears.
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(photoPath));
                                final Intent chooserIntent = Intent.createChooser(intent, getString(R.string.share_using));
                                startActivity(chooserIntent);
                            }
                        }
                    }
                    break;
                default:
                    // Groups other than 1, 2 and 3 belong to the base class.
                    return super.onContextItemSelected(item);
            }
        } else {
            return super.onContextItemSelected(item);
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
             // Matches the code set for the wallpaper action in onContextItemSelected.
             case 2: {
                // If request is cancelled results array is empty
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Resumes the wallpaper flow with the position saved before the prompt; a
                    // denial does nothing.
                    applyWallpaper(pendingPosition);
                }
                break;
            }
            default:
                // Other request codes are passed on to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * These lifecycle callbacks only call the base class; the receiver is tied to onCreate and
     * onDestroy, not to start/stop or resume/pause.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
