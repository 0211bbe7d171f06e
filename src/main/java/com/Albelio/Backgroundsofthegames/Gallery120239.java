/*
 * Shows a grid of image thumbnails read from the app's bundled assets and lets the user open,
 * share or set each one as wallpaper. Each grid position indexes both the thumbnail list and the
 * full-image list. Tapping a cell starts the detail screen. A long press opens a context menu
 * whose item id carries the position and whose group id picks the action. Setting a wallpaper
 * first obtains storage permission, using pendingItemId and pendingRequestCode to carry the choice
 * across the permission callback, then copies the image into a public Pictures folder, registers
 * it with MediaStore and offers a "set as" chooser, with fallbacks when no chooser app exists. The
 * wallpaperPending flag links a direct WallpaperManager set to the WALLPAPER_CHANGED receiver that
 * reports success.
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

public class Gallery120239 extends AndromoActivity {
    /**
     * Created in onCreate only when the layout contains the recycler view, so it stays null
     * otherwise.
     */
    GalleryAdapter adapter;
    private int selectedPosition = -1;
    /**
     * Read once when the activity is constructed. It decides whether the wallpaper menu entry is
     * offered and whether applyWallpaper does anything.
     */
    private boolean canSetWallpaper = !DeviceCapabilities.isWallpaperUnsupported();
    private boolean canShare = true;
    /**
     * Raised just before a direct WallpaperManager set and cleared by the receiver or on
     * IOException, so only this activity's own sets produce a success toast.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangeReceiver();
    /**
     * Zero until onCreate derives it from the display. The view holders use it as both the width
     * and the height of every thumbnail.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects a grid with columnCount columns and spacing; 0 or any other value falls back to a
     * vertical list.
     */
    private int layoutMode = 1;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    int themeId = -1;
    /**
     * Holds the grid position between the menu choice and the asynchronous permission result,
     * since onRequestPermissionsResult receives no position.
     */
    private int pendingItemId;
    int pendingRequestCode;
    /**
     * Static, so one checker is shared by every instance of this activity and used by
     * isParentReachable.
     */
    private static AndromoActivity.ParentActivityChecker parentChecker = new AndromoActivity.ParentActivityChecker();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered on every create and unregistered in onDestroy. The two calls must stay
        // paired, or the receiver leaks or the unregister throws.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(this.wallpaperChangedReceiver, intentFilter);
        // -1 means no theme id has been read yet.
        if (this.themeId == -1) {
            this.themeId = AppConfig.getThemeId(this);
        }
        setToolbarTitle(R.string.Gallery120239_activity_title);
        this.recyclerView = findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            // Starts from a third of the shorter screen side. Example: on a 1000x2000 display this
            // gives min(333, 666) = 333.
            this.thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            this.columnCount = (display.getWidth() / this.thumbnailSize);
            // Rounds the column count up when the width isn't an exact multiple. In the 1000-wide
            // example, 1000 / 333 = 3, but 3 < 3.003, so there are 4 columns.
            if (this.columnCount < (double) display.getWidth() / this.thumbnailSize) {
                this.columnCount += 1;
            }
            // Divides the width evenly among the columns so they fill the row with no leftover:
            // 1000 / 4 = 250 pixels per thumbnail.
            this.thumbnailSize = (display.getWidth() / this.columnCount);
            this.recyclerView.setHasFixedSize(true);
            switch (this.layoutMode) {
                default:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    this.layoutManager = new GridLayoutManager(this, this.columnCount);
                    break;
                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
            }
            this.recyclerView.setLayoutManager(this.layoutManager);
            this.adapter = new GalleryAdapter(this);
            if (this.layoutMode == 1) {
                // The spacing decoration is added only in grid mode and only once per create,
                // because each addItemDecoration call stacks another decoration.
                this.recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));
            }
            this.recyclerView.setAdapter(this.adapter);
        }
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    private Uri copyImageToGallery(int index, boolean asWallpaper) {
        File file = null;
        String assetPath = getAssetPath(index);
        if (assetPath != "") {
            Uri uri = Uri.parse(assetPath);
            if (uri != null) {
                String fileName = uri.getLastPathSegment();
                // Takes the extension from the last dot of the asset file name, including the dot,
                // or uses an empty string when there is no dot.
                String extension = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));
                // The only caller passes true here. The base name then becomes "wallpaper" and the
                // original extension is kept, so "city.png" is saved as "wallpaper.png".
                if (asWallpaper) {
                    if ((fileName == null) || ("".equals(fileName))) {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else if ((fileName == null) || ("".equals(fileName))) {
                    fileName = "image";
                    extension = ".jpg";
                }
                File directory;
                // getExternalStoragePublicDirectory exists only from API 8. Older devices build
                // the same Pictures path by hand from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Wallpapers of the Games");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpapers of the Games");
                }
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                String absolutePath = directory.getAbsolutePath();
                if (absolutePath != null) {
                    absolutePath = uniqueFileUri(absolutePath, fileName, extension);
                }
                Uri fileUri;
                if (absolutePath != null) {
                    fileUri = Uri.parse(absolutePath);
                    if (fileUri != null) {
                        file = new File(fileUri.getPath());
                    }
                } else {
                    fileUri = null;
                }
                if (file != null) {
                    try {
                        AssetFileDescriptor descriptor = getResources().getAssets().openFd(assetPath);
                        copyStream(descriptor, file);
                        // Asks the media scanner to index the new file so it appears in gallery
                        // apps and can be found in MediaStore.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy deletes the partly written file so no broken image stays
                        // in the folder.
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return fileUri;
            }
        }
        return null;
    }

    /**
     * Maps a grid position to its full-size asset path via the photo_files array. It returns ""
     * when that entry is empty, and the index must lie within the array.
     */
    private String getAssetPath(int index) {
        Resources resources = getResources();
        String[] photoFiles = resources.getStringArray(R.array.Gallery120239_photo_files);
        if (!"".equals(photoFiles[index])) {
            return "Gallery120239/gallery_724455_605259_120239/" + photoFiles[index];
        }
        return "";
    }

    private static String uniqueFileUri(String directory, String baseName, String extension) {
        String fileName = baseName + extension;
        File file = new File(directory, fileName);
        for (int i = 1; file.exists(); i++) {
            fileName = baseName + i + extension;
            file = new File(directory, fileName);
        }
        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Copies the asset into the file in 8 KB chunks until read returns -1.
     */
    private static void copyStream(AssetFileDescriptor afd, File file) throws IOException {
        byte[] buffer;
        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        try {
            buffer = new byte[8192];
            inputStream = new BufferedInputStream(afd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            inputStream.close();
            outputStream.close();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown so copyImageToGallery can delete the file and show the failure toast. The
            // finally block still closes both streams.
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException closeException) {
                closeException.printStackTrace();
                throw closeException;
            }
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The item count comes from photo_index_files, while the context menu actions use photo_files
     * at the same position.
     */
    public final class GalleryAdapter extends RecyclerView.Adapter {
        private Context context;
        private final LayoutInflater inflater;
        private ImageCache imageCache = null;

        /**
         * Field initializers run before the constructor body, so getResources() here is the outer
         * activity's and the array is loaded before any binding.
         */
        int photoIndexResId = R.array.Gallery120239_photo_index_files;
        Resources resources = getResources();
        String[] photoIndexNames = this.resources.getStringArray(photoIndexResId);

        public int getItemCount() {
            return this.photoIndexNames.length;
        }

        public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
            ThumbnailViewHolder viewHolder = (ThumbnailViewHolder) vh;
            // Bound views without a thumbnail ImageView are left untouched.
            if ((viewHolder == null) || (viewHolder.thumbnail == null)) {
                return;
            }
            String assetPath = "Gallery120239/gallery_724455_605259_120239/" + this.photoIndexNames[position];
            ImageLoadTask asyncTask = new ImageLoadTask(viewHolder.thumbnail, assetPath);
            // The tag records which asset path this view was last bound to. Because RecyclerView
            // reuses views, this tells a pending load which image the view currently expects.
            viewHolder.thumbnail.setTag(assetPath);
            BitmapDrawable drawable = this.imageCache.getDrawable(assetPath, asyncTask);
            // When the cache returns a drawable at once, it is shown right away and the tag is
            // cleared. Otherwise the tag stays set and the ImageLoadTask handed to the cache is
            // left to fill the view.
            if (drawable != null) {
                viewHolder.thumbnail.setImageDrawable(drawable);
                viewHolder.thumbnail.setTag(null);
            }
        }

        public GalleryAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailViewHolder(view);
        }

        /**
         * Each holder handles its own clicks and context menu creation. The position is read at
         * event time, not at bind time.
         */
        public final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public ThumbnailViewHolder(View v) {
                super(v);
                v.setOnClickListener(this);
                // The context menu listener is registered only when at least one of the two
                // actions is available, so no empty menu can appear.
                if ((Gallery120239.this.canSetWallpaper) || (Gallery120239.this.canShare)) {
                    v.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = v.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Sets every thumbnail to a thumbnailSize square, so the cells match the
                    // column width computed in onCreate.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Gallery120239.this.thumbnailSize, Gallery120239.this.thumbnailSize);
                    this.thumbnail.setLayoutParams(layoutParams);
                }
            }

            public void onClick(View view) {
                // Opens the detail screen at this position. The class is looked up by name. If it
                // is missing, the click does nothing.
                int position = getAdapterPosition();
                try {
                    Class<?> contentClass = Class.forName("com.Albelio.Backgroundsofthegames.Gallery120239_Content");
                    Intent intent = new Intent(Gallery120239.this, contentClass);
                    // CLEAR_TOP removes any activities above an existing detail screen in the task
                    // instead of stacking a second copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", position);
                    IntentLauncher.launch(Gallery120239.this, intent);
                } catch (ClassNotFoundException e) {
                }
            }

            public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes the menu item id and the group id marks the action:
                // 1 for wallpaper, 3 for share. onContextItemSelected reads both back.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery120239.this.canSetWallpaper) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery120239.this.canShare) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Decodes the item id back into a grid position. Handled groups return true, and everything
     * else goes to the superclass.
     */
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = true;
        int selectedItem = item.getItemId();
        // getAdapterPosition returns NO_POSITION when the holder was detached or changed while the
        // menu was open, so no position is acted on then.
        if (selectedItem == RecyclerView.NO_POSITION) {
            result = super.onContextItemSelected(item);
        } else {
            switch (item.getGroupId()) {
                default:
                    result = super.onContextItemSelected(item);
                    break;
                case 1:
                    if (this.canSetWallpaper) {
                        // Both values are stored before any permission request, because the grant
                        // can arrive later in onRequestPermissionsResult.
                        this.pendingRequestCode = 2;
                        this.pendingItemId = selectedItem;
                        // With permission already granted, the wallpaper is applied at once.
                        // Otherwise it waits for the permission callback.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // When the system says a rationale should be shown, an explanation
                            // dialog comes first. The request starts only after OK, using the
                            // stored request code.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                    public final void onClick(DialogInterface dialog, int which) {
                                        // Only BUTTON_POSITIVE goes on to request the
                                        // permission. Any other button just closes the dialog.
                                        switch (which) {
                                            default:
                                                return;
                                            case DialogInterface.BUTTON_POSITIVE:
                                        }
                                        ActivityCompat.requestPermissions(Gallery120239.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery120239.this.pendingRequestCode);
                                    }
                                };
                                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
                            } else {
                                // Uses the same code 2 that onRequestPermissionsResult matches.
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        } else {
                            applyWallpaper(this.pendingItemId);
                        }
                    }
                    break;
                case 2:
                    // No menu item is added with group 2, so this case only consumes the event.
                    break;
                case 3:
                    if (this.canShare) {
                        Intent intent = null;
                        if (this.canShare) {
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("image/jpeg");
                            String assetPath = getAssetPath(selectedItem);
                            if (assetPath != "") {
                                // Shares through a content URI built from the app's asset provider
                                // authority plus the asset path, so the receiving app reads the
                                // image without it being copied out.
                                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.Albelio.Backgroundsofthegames.provider.FileAssetProvider/" + assetPath));
                                intent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                            }
                        }
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;
            }
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Only code 2 belongs to this activity's wallpaper flow. Other codes go to the superclass.
        switch (requestCode) {
            case 2:
                // An empty result array, which happens when the request is interrupted, counts as
                // denied, and nothing is applied.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    applyWallpaper(this.pendingItemId);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Wallpaper flow. On SDK 9 and above, or when WallpaperHelper.prefersChooser() says so, the
     * image is copied to the public gallery and handed to a "set as" chooser. Otherwise the asset
     * is streamed straight into WallpaperManager. wallpaperPending is raised before each direct
     * set so the WALLPAPER_CHANGED receiver can confirm it, and it is lowered again on
     * IOException.
     */
    private void applyWallpaper(int index) {
        String assetPath = null;
        if (!this.canSetWallpaper) {
            return;
        }
        // From API 9 the chooser path is always taken. The direct set in the else branch runs only
        // on older devices where prefersChooser returns false.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || (WallpaperHelper.prefersChooser())) {
            if (this.canSetWallpaper) {
                assetPath = getAssetPath(index);
                if (assetPath != "") {
                    // Because canSetWallpaper is true here, the copy is always saved under the
                    // "wallpaper" base name.
                    Uri imageUri = copyImageToGallery(index, this.canSetWallpaper);
                    File imageFile = new File(imageUri.getPath());
                    String absolutePath = imageFile.getAbsolutePath();
                    ContentResolver resolver = getContentResolver();
                    Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{absolutePath}, null);
                    Uri uri = null;
                    if ((cursor != null) && (cursor.moveToFirst())) {
                        int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
                    } else if (imageFile.exists()) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(MediaStore.Images.Media.DATA, absolutePath);
                        // When the scanner hasn't indexed the file yet, a row is inserted with
                        // just its path so a content URI exists right away.
                        uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (uri != null) {
                        Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        attachIntent.setDataAndType(uri, "image/*");
                        attachIntent.putExtra("mimeType", "image/*");
                        // These grants let the chosen app read the MediaStore entry.
                        attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        String chooserTitle = getString(R.string.set_as_chooser_title);
                        Intent chooserIntent = Intent.createChooser(attachIntent, chooserTitle);
                        // NEW_TASK lets the chosen app start in its own task.
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(chooserIntent);
                        } catch (ActivityNotFoundException e) {
                            // If no app handles ATTACH_DATA, the code tries the system wallpaper
                            // picker first. Only if no picker is reported does it set the asset
                            // directly.
                            if (WallpaperHelper.canOpenWallpaperPicker()) {
                                WallpaperHelper.openWallpaperPicker(this);
                            } else {
                                try {
                                    if (assetPath != "") {
                                        // try-with-resources closes the asset stream whether
                                        // setStream succeeds or throws.
                                        try (InputStream inputStream = getResources().getAssets().open(assetPath)) {
                                            this.wallpaperPending = true;
                                            WallpaperManager.getInstance(this).setStream(inputStream);
                                            getActivityTitleForAnalytics();
                                        } catch (IOException ioException) {
                                            this.wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException e2) {
                                }
                            }
                        }
                    }
                }
            }
        } else {
            assetPath = getAssetPath(index);
            if (assetPath != "") {
                try (InputStream inputStream = getResources().getAssets().open(assetPath)) {
                    this.wallpaperPending = true;
                    WallpaperManager.getInstance(this).setStream(inputStream);
                    getActivityTitleForAnalytics();
                } catch (IOException ioException) {
                    this.wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Registered in onCreate and removed in onDestroy. Any WALLPAPER_CHANGED broadcast reaches it,
     * including changes made by other apps.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        public final void onReceive(Context context, Intent intent) {
            // Only a set started here raises the flag, so outside changes show no toast. Clearing
            // the flag limits it to one toast per set.
            if (Gallery120239.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery120239.this.wallpaperPending = false;
            }
        }
    }

    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery120239_activity_title);
    }

    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    /**
     * Returns the class names listed in the activity_000_classes array resource.
     */
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Delegates to the shared static checker, passing the fixed "material" argument.
     */
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    protected boolean isDetailActivity() {
        return false;
    }

    public void onDestroy() {
        super.onDestroy();
        // Unregistered after super.onDestroy, matching the registerReceiver call made on each
        // onCreate.
        unregisterReceiver(this.wallpaperChangedReceiver);
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }
}
