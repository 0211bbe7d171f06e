/*
 * Shows the bundled gallery photos as a grid of square thumbnails. Tapping one opens a detail
 * screen, and a long press offers a menu to set the photo as wallpaper or to share it. onCreate
 * sizes the cells from the display and attaches PhotoGridAdapter, which loads thumbnails through
 * ImageCache. Choosing wallpaper stores the position, checks the storage write permission, and
 * calls setAsWallpaper either at once or from onRequestPermissionsResult. setAsWallpaper copies
 * the full-size asset to public storage, finds or inserts its MediaStore row and offers an
 * ATTACH_DATA chooser, falling back to WallpaperManager.setStream. wallpaperPending is shared with
 * WallpaperChangedReceiver, which is registered in onCreate and unregistered in onDestroy.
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

public class Gallery120231 extends AndromoActivity {

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult to
     * resume the wallpaper action.
     */
    private static final int REQUEST_IMAGE_SAVE = 2;

    /**
     * -1 means no theme loaded yet; onCreate fills it from AppConfig only while it still holds -1.
     */
    int themeId = -1;

    private int selectedPosition = -1;

    // Index position of clicked item
    private int pendingItemId;

    // Determines whether we will set wallpaper as an intent return for the ATTACH_DATA intent
    private boolean wallpaperPending = false;

    // Activity class related private variables
    private static AndromoActivity.ParentActivityChecker parentChecker = new AndromoActivity.ParentActivityChecker();

    /**
     * Fixed when the activity is built; when false, no wallpaper menu entry is added and
     * setAsWallpaper does nothing.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    /**
     * Nothing in this class changes it; together with wallpaperEnabled it decides whether cells
     * get a context menu at all.
     */
    private boolean shareEnabled = true;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoGridAdapter adapter;

    /**
     * Set just before the rationale dialog is shown, because the dialog's OK button reads it
     * later, after this method has returned.
     */
    int permissionRequestCode;

    /**
     * The same instance must be passed to unregisterReceiver in onDestroy, so it is held in a
     * final field.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
    /**
     * Side of each square cell in pixels; it stays 0 until onCreate computes it, and
     * PhotoViewHolder reads it when each cell is created.
     */
    private int thumbnailSize = 0;
    private int spanCount = 0;

    /**
     * 1 selects the spaced grid; 0 or any other value gives a plain vertical list.
     */
    private int layoutStyle = 1;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Register our intent handlers
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Lets WallpaperChangedReceiver see every wallpaper change while the activity exists,
        // including ones made through setStream below.
        registerReceiver(wallpaperReceiver, filter);

        // Get the theme id
        if (themeId == -1) {
            themeId = AppConfig.getThemeId(this);
        }

        setToolbarTitle(R.string.Gallery120231_activity_title);

        // Get the recycler view
        recyclerView = findViewById(R.id.recycler);

        // Without R.id.recycler in the layout, no adapter is attached and thumbnailSize stays 0.
        if (recyclerView != null) {
            // Calculate grid thumbnail size
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display d = wm.getDefaultDisplay();

            // A first guess of one third of the shorter side; for a 1000x1800 display this gives
            // min(333, 600) = 333.
            thumbnailSize = Math.min(d.getWidth()/3, d.getHeight()/3);

            // Integer division truncates, so 1000 / 333 gives 3 columns here.
            spanCount = d.getWidth() / thumbnailSize;

            // Rounds the column count up when the width is not an exact multiple: 1000 / 333.0 is
            // about 3.003, so spanCount becomes 4.
            if (spanCount < (double)d.getWidth() / thumbnailSize) {
                spanCount += 1;
            }

            // Recomputes the cell so spanCount cells fill the width: 1000 / 4 = 250 pixels; any
            // remainder of the division is left over as spare pixels.
            thumbnailSize = d.getWidth() / spanCount;


            // The list's own size does not depend on its items, since the item count comes from a
            // fixed resource array.
            recyclerView.setHasFixedSize(true);

            // The column count computed above is used only by the grid case.
            switch (layoutStyle) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;

                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;

                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;

            }

            recyclerView.setLayoutManager(layoutManager);

            adapter = new PhotoGridAdapter(this);

            // Set up the grid spacing
            if (layoutStyle == 1) {
                // Spacing is added only in grid mode, so a list layout gets none.
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }

        // Load the banner ad
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    /**
     * Supplies photo_index_main; it must contain R.id.recycler for the grid to appear.
     */
    protected void setContentView()
    {
        setContentView(R.layout.photo_index_main);
    }


    protected boolean isDetailActivity()
    {
        return false;
    }


    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery120231_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }



    @Override
    protected boolean isParentReachable()
    {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Get the asset path to a specific full size image
     */
    private String getAssetPath(int index) {
        // An empty string is the result when the name at index is empty; every caller here checks
        // for "" before using the path.
        String result = "";
        Resources res = getResources();
        // Full-size names come from a different array than the thumbnails, but are looked up by
        // the same adapter position, so the two arrays must line up and index must be within range
        // or the lookup throws.
        String[] photoNames = res.getStringArray(R.array.Gallery120231_photo_files);

        if (!"".equals(photoNames[index])) {
            // The same folder prefix as the thumbnail paths built in onBindViewHolder.
            result = "Gallery120231/gallery_724455_605259_120231/" + photoNames[index];
        }

        return result;
    }

    /**
     * Adapter to format display contents of the photo index grid
     */
    public final class PhotoGridAdapter extends RecyclerView.Adapter {

        /**
         * Shared cache obtained once in the constructor; every bind goes through it.
         */
        private ImageCache imageCache = null;

        /**
         * The resource array of thumbnail image resource names as strings
         */
        int photoArrayId = R.array.Gallery120231_photo_index_files;

        Resources resources = getResources();

        /**
         * Read when the adapter is built; its length is the item count and each entry names a
         * thumbnail asset.
         */
        String[] photoNames = resources.getStringArray(photoArrayId);

        private final LayoutInflater inflater;
        private Context context;

        /**
         * Holds one cell, opens the detail screen on tap and builds the long-press menu.
         */
        public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView) {
                super(itemView);

                itemView.setOnClickListener(this);

                // A cell registers for a context menu only when at least one of its actions is
                // available.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                // Get the thumbnail ImageView
                thumbnail = itemView.findViewById(R.id.thumbnail);
                    if (thumbnail != null) {
                        // Forces the thumbnail into a thumbnailSize square so spanCount cells span
                        // the screen width.
                        thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                    }
            }

            /**
             * Handle click
             */
            @Override
            public void onClick(View view) {
                // May be RecyclerView.NO_POSITION if the tap lands during a layout change; the
                // value is passed on unchanged.
                int position = getAdapterPosition();

                try {
                    // The detail activity is resolved by name at run time; if it cannot be found
                    // the exception is swallowed and the tap does nothing.
                    Class<?> detailClass = Class.forName("com.Albelio.Backgroundsofthegames.Gallery120231_Content");
                    Intent intent = new Intent(Gallery120231.this, detailClass);
                    // If the detail activity is already in the back stack, activities above it are
                    // cleared instead of stacking another copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The detail screen reads the selected photo from the "index_position" extra.
                    intent.putExtra("index_position", position);
                    IntentLauncher.launch(Gallery120231.this, intent);
                }
                catch (ClassNotFoundException e) {
                }
            }

            /**
             * Create context menu
             */
            @Override
            public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {

                // The adapter position becomes the menu item id, and the group id picks the
                // action; onContextItemSelected decodes both.
                int itemPosition = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    // Group 1 is handled as the wallpaper action in onContextItemSelected.
                    menu.add(1, itemPosition, 0, R.string.photo_context_menu_wallpaper);
                }


                if (shareEnabled) {
                    // Group 3 is handled as the share action in onContextItemSelected.
                    menu.add(3, itemPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }

        public PhotoGridAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);

            imageCache = ImageCache.getInstance(context);
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching to parent, since RecyclerView adds the view itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            String assetName;
            PhotoViewHolder itemHolder = (PhotoViewHolder) viewHolder;

            if ((itemHolder != null) && (itemHolder.thumbnail != null)) {
                // Thumbnails live in the same asset folder as the full-size images returned by
                // getAssetPath.
                assetName = "Gallery120231/gallery_724455_605259_120231/" + photoNames[position];

                ImageLoadTask imageTask = new ImageLoadTask(itemHolder.thumbnail, assetName);

                // The tag records which asset this recycled view now expects; it is cleared below
                // once the drawable is set directly.
                itemHolder.thumbnail.setTag(assetName);

                // The task is handed to the cache together with the key; a non-null result is
                // shown at once, while on null nothing more happens here and the view keeps its
                // tag.
                BitmapDrawable thumbnail = imageCache.getDrawable(assetName, imageTask);

                if (thumbnail != null) {
                    itemHolder.thumbnail.setImageDrawable(thumbnail);
                    itemHolder.thumbnail.setTag(null);
                }


            }
        }

        @Override
        public int getItemCount() {
            // The thumbnail array fixes the item count, so every position must also be valid in
            // the full-size array used by getAssetPath.
            return photoNames.length;
        }
    }


    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Holds the adapter position stored by onCreateContextMenu.
        int itemId = item.getItemId();

        // Items from a cell with no adapter position are left to the superclass.
        if (itemId == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    permissionRequestCode = REQUEST_IMAGE_SAVE;
                    // Kept in a field because the permission result arrives later, in
                    // onRequestPermissionsResult.
                    pendingItemId = itemId;

                    int permissionCheck = ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        // True when the user has denied the permission before, so an explanation
                        // is shown first.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Show an explanation to the user asynchronously
                            String message = getString(R.string.file_save_permission_request);

                            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only OK requests the permission; Cancel closes the dialog
                                    // and the wallpaper action is dropped.
                                    switch (which){
                                        case DialogInterface.BUTTON_POSITIVE:
                                            //Yes button clicked
                                            ActivityCompat.requestPermissions(Gallery120231.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                            break;
                                    }
                                }
                            };

                            new AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, onClickListener)
                                    .setNegativeButton(android.R.string.cancel, onClickListener)
                                    .create()
                                    .show();

                        } else {
                            // No explanation needed, we can request the permission.

                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    REQUEST_IMAGE_SAVE);
                        }
                    } else {
                        // Permission already held, so the wallpaper is set immediately.
                        setAsWallpaper(pendingItemId);
                    }
                }
                // The item counts as handled even when wallpaper is disabled or the request is
                // still pending.
                return true;

            case 2:
                return true;

            case 3:
                if (shareEnabled) {
                    // getShareIntent gives null when the photo has no full-size asset, and then
                    // nothing is started.
                    Intent shareIntent = getShareIntent(itemId);
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                return true;

            default:
                return super.onContextItemSelected(item);
        }
    }

    /**
     * Two routes: on GINGERBREAD or later, or when WallpaperHelper prefers a chooser, the image is
     * copied to storage and offered to other apps; otherwise the asset is streamed straight into
     * WallpaperManager.
     */
    @SuppressWarnings("deprecation")
    private void setAsWallpaper(int itemPosition) {
        Cursor cursor;

        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersChooser()) {
                    if (wallpaperEnabled) {
                        Uri wallpaperUri = null;

                        // Get the asset path of the full size image
                        String assetPath = getAssetPath(itemPosition);
                        if (assetPath != "") {
                            // Save the image as a file
                            Uri fileUri = saveWallpaperImage(itemPosition, wallpaperEnabled);

                            String path = fileUri.getPath();
                            File fileImage = new File(path);

                            String absolutePath = fileImage.getAbsolutePath();
                            String[] projection = {MediaStore.Images.Media._ID};

                            // Match on the file path
                            String selection = MediaStore.Images.Media.DATA + "=? ";
                            String[] selectionArgs = {absolutePath};

                            // Query MediaStore for the image
                            cursor = getContentResolver().query(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);

                            // Get the MediaStore URI
                            if (cursor != null && cursor.moveToFirst()) {
                                // The row id is appended to the images content Uri; an id of 42
                                // gives EXTERNAL_CONTENT_URI followed by "/42".
                                int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                                Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                                wallpaperUri = Uri.withAppendedPath(baseUri, String.valueOf(imageId));

                            } else if (fileImage.exists()) {
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.DATA, absolutePath);
                                wallpaperUri = getContentResolver().insert(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                            }
                            // Closed on both branches, whether or not a row was found.
                            if (cursor != null) {
                                cursor.close();
                            }

                            // Set the wallpaper from the ATTACH_DATA intent
                            if (wallpaperUri != null) {
                                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                                intent.setDataAndType(wallpaperUri, "image/*");
                                intent.putExtra("mimeType", "image/*");
                                // Lets the app picked from the chooser read the content Uri.
                                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                        | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                // The returned title is not used.
                                getActivityTitleForAnalytics();

                                // If no app accepts ATTACH_DATA, the system wallpaper picker is
                                // opened if available; otherwise the asset is streamed directly.
                                try {
                                    startActivity(chooserIntent);
                                } catch (ActivityNotFoundException e) {
                                    if (WallpaperHelper.canOpenWallpaperPicker()) {
                                        WallpaperHelper.openWallpaperPicker(this);
                                    } else {
                                        try {
                                            // Attempt to set wallpaper with a InputStream
                                            if (assetPath != "") {
                                                try (InputStream imageStream = getResources().getAssets().open(assetPath)) {
                                                    // Set before setStream so the change broadcast shows
                                                    // the success toast; reset on failure so a later
                                                    // unrelated change shows nothing.
                                                    wallpaperPending = true;
                                                    WallpaperManager wm = WallpaperManager.getInstance(this);
                                                    wm.setStream(imageStream);

                                                    getActivityTitleForAnalytics();

                                                } catch (IOException excep)
                                                {
                                                    wallpaperPending = false;
                                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        } catch (NullPointerException ex2) {
                                        }
                                    }
                                }
                            }
                        }
                    }
            } else {
                // Older route without a chooser: the asset is streamed into WallpaperManager with
                // no file copy.
                String assetPath = getAssetPath(itemPosition);

                if (assetPath != "") {
                    try (InputStream imageStream = getResources().getAssets().open(assetPath)) {
                        // Same wallpaperPending handshake with WallpaperChangedReceiver as the
                        // fallback above.
                        wallpaperPending = true;
                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        wm.setStream(imageStream);

                        getActivityTitleForAnalytics();

                    } catch (IOException excep)
                    {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }

                }
            }
        }
    }

    /**
     * Create full size image files in public external storage appropriate for setting as wallpaper for the fragment
     */
    @SuppressWarnings("deprecation")
    private Uri saveWallpaperImage(int itemPosition, boolean asWallpaper) {
        Uri fileUri = null;
        File file = null;

        Uri assetUri = null;
        String assetPath = getAssetPath(itemPosition);

        if (assetPath != "") {
            // Parsed as a Uri only to take the last path segment; a path ending in "pic.png" gives
            // "pic.png".
            assetUri = Uri.parse(assetPath);
        } else {
            return null;
        }

        if (assetUri != null) {
            String filename = assetUri.getLastPathSegment();
            // The extension keeps the dot, for example "a.png" gives ".png"; a name without a dot
            // has none.
            String extension = filename.lastIndexOf(".") < 0 ? "" : filename.substring(filename.lastIndexOf("."));

            String base;

            // With asWallpaper set, every copy is named "wallpaper" plus the asset's extension, and
            // uniqueFilePath then adds a counter.
            if (asWallpaper) {
                if ((filename == null) || ("".equals(filename))) {
                    base = "wallpaper";
                    extension = ".jpg";
                } else {
                    extension = filename.lastIndexOf(".") < 0 ? "" : filename.substring(filename.lastIndexOf("."));
                    base = "wallpaper";
                }
            } else {
                if ((filename == null) || ("".equals(filename))) {
                    base = "image";
                    extension = ".jpg";
                } else {
                    base = filename;
                }
            }

            File exportDir = null;
            // The copy goes into a "Wallpapers of the Games" folder under the public Pictures
            // directory.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                exportDir = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), File.separator + "Wallpapers of the Games");
            } else {
                exportDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" +
                        File.separator + "Wallpapers of the Games");
            }

            if (!exportDir.exists()) {
                exportDir.mkdirs();
            }

            String dir = exportDir.getAbsolutePath();

            // Determine a non-conflicting filename
            String filePath = null;
            if (dir != null) {
                // An existing "wallpaper.png" makes the copy "wallpaper1.png", so earlier copies
                // are never overwritten.
                filePath = uniqueFilePath(dir, base, extension);
            }

            if (filePath != null) {
                fileUri = Uri.parse(filePath);
                if (fileUri != null) {
                    file = new File(fileUri.getPath());
                }
            }

            if (file != null) {
                try {
                    // AssetManager.openFd works only for assets stored uncompressed. Otherwise it
                    // throws. The partial file is then removed and the failure shown, while the
                    // Uri is still returned.
                    AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
                    copyAssetToFile(afd, file);
                    // Asks the media scanner to index the new file so MediaStore and gallery apps
                    // can find it.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));

                } catch (IOException e) {
                    e.printStackTrace();
                    file.delete();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }

        return fileUri;
    }

    /**
     * Get a filepath for the specified directory, base filename, and extension
     */
    private static String uniqueFilePath(String dir, String base, String ext) {
        // Tries base+ext first, then base1+ext, base2+ext and so on; with "wallpaper.png" and
        // "wallpaper1.png" taken it returns the path for "wallpaper2.png".
        File file;
        String filename = base + ext;
        file = new File(dir , filename);

        int i = 0;
        while (file.exists()) {
            i++;
            filename = base + i + ext;
            file = new File(dir, filename);
        }

        return "file://" + dir + File.separator + filename;
    }

    /**
     * Write an asset file to the specified file location
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File file) throws IOException {
        // Copies the descriptor's bytes into file in 8 KB chunks; read and write failures are
        // printed and rethrown to the caller.
        InputStream in = null;
        OutputStream out = null;
        try
        {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));

            int length;
            // read returns -1 at the end of the stream, and only the bytes actually read are
            // written.
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        }
        catch (IOException e) {e.printStackTrace(); throw e;}
        finally
        {
            try
            {
                if (in != null) in.close();
                // Closing the buffered output stream also flushes its last partial chunk to the
                // file.
                if (out != null) out.close();
            }
            catch (IOException e) { e.printStackTrace(); throw e; }
        }
    }


    private Intent getShareIntent(int itemId) {
        // Returns a chooser wrapping an ACTION_SEND intent, or null when sharing is off or the
        // photo has no full-size asset.
        Intent shareIntent = null;

        if (shareEnabled) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // The MIME type is image/jpeg whatever the asset's extension.
            intent.setType("image/jpeg");

            String assetPath = getAssetPath(itemId);
            if (assetPath != "") {
                // Identify the asset through the asset provider
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.Albelio.Backgroundsofthegames.provider.FileAssetProvider/" + assetPath));

                shareIntent = Intent.createChooser(intent, getString(R.string.share_using));
            }
        }

        return shareIntent;
    }

    @Override
    public void onBackPressed() {
        // Call the super class
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(wallpaperReceiver);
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only REQUEST_IMAGE_SAVE is handled here; an empty result array, as on a cancelled
        // request, sets nothing.
        switch (requestCode) {
            case REQUEST_IMAGE_SAVE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Resumes the wallpaper action for the item stored when the menu entry was
                    // chosen.
                    setAsWallpaper(pendingItemId);

                }
                return;
            }
        }

        // Any other request code goes to the superclass.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * A BroadCastReceiver that notifies us when the wallpaper image has been changed. We use this
     * notification to display a Toast to notify the user that we have changed their wallpaper.
     */
     private final class WallpaperChangedReceiver extends BroadcastReceiver {

        /**
         * The broadcast fires for any wallpaper change, but the toast appears only after this
         * activity set wallpaperPending through setStream; the chooser route never sets it, so it
         * gives no toast.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // If we are waiting for notification that the wallpaper has been successfully
            // set, display a toast
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Cleared so one setStream call produces at most one toast.
                wallpaperPending = false;
            }
        }
    }
}
