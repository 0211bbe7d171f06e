/*
 * Shows the app's bundled gallery images as a grid of thumbnails. Tapping one opens a detail
 * screen, and a long press offers two actions: set the image as wallpaper or share it. onCreate
 * sizes the grid from the display and attaches PhotoAdapter, which binds thumbnails through
 * ImageCache. The wallpaper action checks storage permission and keeps the chosen position in
 * pendingItemId across the prompt. setWallpaper then either streams the asset to WallpaperManager
 * or copies it to public storage and offers a "set as" chooser. The wallpaperPending flag is
 * shared with a broadcast receiver that lives from onCreate to onDestroy and shows one success
 * toast per wallpaper change started here.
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
import android.provider.MediaStore.Images;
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

/**
 * The overrides for toolbar, parent, detail, content view and analytics supply values for hooks
 * declared by AndromoActivity; the rest of the class is the gallery itself.
 */
public class Gallery120243 extends AndromoActivity {
    
    /**
     * Stays null when the layout has no view with the recycler id; onCreate then skips all grid
     * setup and no adapter is created.
     */
    protected RecyclerView recyclerView = null;
    protected RecyclerView.LayoutManager layoutManager = null;
    PhotoAdapter adapter = null;
    /**
     * -1 means not yet set; onCreate fills it from AppConfig only in that case.
     */
    int themeId = -1;
    private int lastPosition = -1;
    /**
     * Wallpaper actions are off whenever DeviceCapabilities.isWallpaperUnsupported() returns true.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    /**
     * Always true here, so the share menu entry and share() are reachable for any valid position.
     */
    private boolean shareEnabled = true;
    /**
     * Set true just before a wallpaper stream is handed to WallpaperManager and false when that
     * fails. WallpaperSetReceiver reads it so the success toast appears only for changes started
     * from this screen, then clears it.
     */
    private boolean wallpaperPending = false;
    /**
     * Set to 2 before each storage permission request; onRequestPermissionsResult matches that
     * same value to resume the wallpaper action.
     */
    int permissionRequestCode;
    /**
     * Adapter position of the image waiting on the permission prompt, kept so the grant callback
     * knows which image to use.
     */
    private int pendingItemId;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens for the whole life of
     * the activity, not only while it is visible.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperSetReceiver();

    /**
     * Edge length in pixels of each square thumbnail; it is 0 until onCreate computes it, and
     * every ThumbnailViewHolder uses it.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects the grid layout with spacing decoration; 0 or any other value selects a
     * single-column list.
     */
    private int layoutType = 1;
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Parent activity class names come from a string array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override 
    protected boolean isToolbarEnabled() {
        return true;
    }
    
    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }
    
    @Override
    protected boolean isParentReachable() {
        // Reachability is decided by the shared static checker, with "material" passed as it
        // stands.
        return parentActivityChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Static, so one checker instance is shared by every instance of this activity.
     */
    private static AndromoActivity.ParentActivityChecker parentActivityChecker = new AndromoActivity.ParentActivityChecker();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered before any wallpaper can be set from this screen, so no
        // change broadcast for an action started here comes too early.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangedReceiver, intentFilter);

        // The theme id is read from config only when it has not been set yet.
        if (this.themeId == -1) {
            this.themeId = AppConfig.getThemeId(this);
        }
        
        setToolbarTitle(R.string.Gallery120243_activity_title);
        
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE); 
            Display display = wm.getDefaultDisplay();

            // Thumbnails start at a third of the shorter screen side. The column count is then
            // rounded up and the size recomputed so the columns fill the width, apart from the
            // integer remainder. Example: 1920x1080 gives min(640,360)=360 and 1920/360=5; since 5
            // < 5.33 there are 6 columns, and 1920/6 gives 320 px thumbnails. On 1080x1920 the
            // result is 3 columns of 360 px.
            this.thumbnailSize = Math.min(display.getWidth()/3, display.getHeight()/3); 
            this.columnCount = display.getWidth()/this.thumbnailSize; 
            // The cast to double keeps the fractional part that integer division drops. Any
            // remainder adds one column, so thumbnails shrink rather than leave a gap at the edge.
            if (this.columnCount < (double) display.getWidth()/this.thumbnailSize) this.columnCount++;
            this.thumbnailSize = display.getWidth()/this.columnCount;
            // Tells RecyclerView that adapter content changes do not change its own size.
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
            case 1:
                layoutManager = new GridLayoutManager(this, columnCount);
                break;
            case 0:
            default:
                layoutManager = new LinearLayoutManager(this);
                break;
            }
            recyclerView.setLayoutManager(layoutManager);
            
            adapter = new PhotoAdapter(this);
            
            if (layoutType == 1) {
                // Spacing is added only in grid mode; the list layout gets none.
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4f));
            }

            recyclerView.setAdapter(adapter);
        }
        
        // Load ads
        LinearLayout adLayoutBottomWrapper = findViewById(R.id.contentAdLayout);
        // Ads load even when the recycler view is absent.
        AdLoader.loadAd(this, adLayoutBottomWrapper);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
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
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; without it the receiver would stay registered
        // after the activity is destroyed.
        unregisterReceiver(wallpaperChangedReceiver);
    }

    /**
     * Maps an adapter position to the full-size asset path using the photo_files array. The
     * adapter counts and draws from photo_index_files, and the same position indexes both arrays.
     * An empty array entry yields "", which every caller treats as no image and skips. A position
     * outside the array throws.
     */
    private String getPhotoPath(int pos) {
        String photoPath = "";
        
        int photoFilesArrayId = R.array.Gallery120243_photo_files;
        Resources resources = getResources();
        String[] filenames = resources.getStringArray(photoFilesArrayId);
        if (!"".equals(filenames[pos])) photoPath = "Gallery120243/gallery_724455_605259_120243/" + filenames[pos];
        
        return photoPath;
    }
    
    /**
     * Its data is the photo_index_files string array, read once when the adapter is built. Item
     * count is that array's length, and each entry is a file name inside the gallery asset folder.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {
        
        /**
         * Obtained from ImageCache.getInstance in the constructor; onBindViewHolder asks it for
         * each thumbnail.
         */
        private ImageCache imageLoader = null;
        
        private final LayoutInflater inflater;
        int photoFilesArrayId = R.array.Gallery120243_photo_index_files;
        Resources resources = getResources();
        /**
         * Field initializers run before the constructor body, using the outer activity's
         * getResources.
         */
        String[] photoFiles = resources.getStringArray(photoFilesArrayId);

        public PhotoAdapter(Context context) {
            super();
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            imageLoader = ImageCache.getInstance(context);
        }

        private Context context;

        @Override
        final public int getItemCount() {
            return photoFiles.length;
        }
        
        @Override
        final public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the parent's context rather than the stored inflater. Each row is
            // index_grid_entry, wrapped in a ThumbnailViewHolder that sizes the image and wires up
            // clicks.
            final View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            
            return new ThumbnailViewHolder(itemView);
        }

        @Override
        final public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            
            ThumbnailViewHolder thumbnailViewHolder = (ThumbnailViewHolder) viewHolder;
            ImageView thumbnail = null;
            if (thumbnailViewHolder != null && (thumbnail = thumbnailViewHolder.thumbnail) != null) {
                // The thumbnail path is built from the index array entry, separate from the
                // full-size path that getPhotoPath builds.
                String imageFilename = "Gallery120243/gallery_724455_605259_120243/" + photoFiles[position];
                ImageLoadTask task = new ImageLoadTask(thumbnail, imageFilename);
                // The tag is set to the requested file before the cache lookup and cleared only
                // when a drawable comes back at once. A view left holding a tag therefore had no
                // image applied here.
                thumbnail.setTag(imageFilename);
                BitmapDrawable photo = imageLoader.getDrawable(imageFilename, task);
                if (photo != null) {
                    thumbnail.setImageDrawable(photo);
                    thumbnail.setTag(null);
                }
            }
        }
        
        /**
         * One grid cell: a tap opens the detail screen and a long press builds the context menu.
         */
        public final class ThumbnailViewHolder extends RecyclerView.ViewHolder 
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            
            ImageView thumbnail = null;

            public ThumbnailViewHolder(View itemView) {
                super(itemView);
                
                itemView.setOnClickListener(this);
                // With both actions off no menu listener is set, so a long press shows nothing.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                
                this.thumbnail = itemView.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Forces the image to the square size computed in onCreate.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    this.thumbnail.setLayoutParams(layoutParams);
                }
            }

            @Override
            final public void onClick(View v) {
                
                // The position may be RecyclerView.NO_POSITION (-1) if the item is being removed;
                // it is passed on unchanged as index_position.
                int position = getAdapterPosition();
                
                try {
                    // The detail activity is found by name at run time; if that class is absent,
                    // the tap does nothing.
                    Class<?> contentActivityClass = Class.forName("com.Albelio.Backgroundsofthegames.Gallery120243_Content");
                    Intent intent = new Intent(
                            Gallery120243.this, 
                            contentActivityClass
                    );

                    // CLEAR_TOP reuses an existing detail activity in the task and finishes those
                    // above it instead of stacking another copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", position);
                    IntentLauncher.launch(Gallery120243.this, intent);
                } catch (ClassNotFoundException e) {
        
                }
            }

            @Override
            final public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id and the action becomes the group id (1
                // wallpaper, 3 share), which onContextItemSelected decodes.
                int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                if (shareEnabled) menu.add(3, position, 0, R.string.photo_context_menu_share);
            }
        }

    };
    
    @Override
    public boolean onContextItemSelected(MenuItem item){
        // Handles the long-press menu built by ThumbnailViewHolder, where the item id carries the
        // adapter position and the group id the action.
        boolean retValue = true;
        int menuItemIndex = item.getItemId();
        // An item id of NO_POSITION means the cell had no valid position when the menu was built,
        // so the item goes to the base class instead.
        if (menuItemIndex == RecyclerView.NO_POSITION) {
            retValue = super.onContextItemSelected(item);
        } else {
            switch (item.getGroupId()) {
            case 1:
                if (this.wallpaperEnabled) {
                    // Code and position are stored before any prompt so onRequestPermissionsResult
                    // can finish the same request later.
                    permissionRequestCode = 2;
                    pendingItemId = menuItemIndex;
                    
                    if (ContextCompat.checkSelfPermission(this, 
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                        // When the system says a rationale should be shown, an explanation dialog
                        // comes first and the request is made only on OK. Cancel does nothing, so
                        // the wallpaper stays unchanged.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, 
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            String filePermissionRequestMessage = getString(R.string.file_save_permission_request);
                            
                            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                
                                @Override
                                final public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Gallery120243.this,
                                                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                        break;
                                    default:
                                        break;
                                    }
                                }
                            };

                            new AlertDialog.Builder(this)
                            .setMessage(filePermissionRequestMessage)
                            .setPositiveButton(android.R.string.ok, onClickListener)
                            .setNegativeButton(android.R.string.cancel, onClickListener)
                            .create().show();

                        } else {
                            ActivityCompat.requestPermissions(Gallery120243.this,
                                    new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                        }
                    } else {
                        // Permission is already held, so the wallpaper is set at once.
                        setWallpaper(pendingItemId);
                    }
                }
                break;
            // onCreateContextMenu never adds group 2, so it is consumed with no action.
            case 2:
                break;
            case 3:
                if (this.shareEnabled) {
                    share(menuItemIndex);
                }
                break;
            // Any other group id goes to the base class.
            default:
                retValue = super.onContextItemSelected(item);
                break;
            }
        }
        
        return retValue;
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
        // Matches the code stored in permissionRequestCode; pendingItemId still holds the position
        // chosen before the prompt.
        case 2: 
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setWallpaper(pendingItemId);
            }
            break;
        default:
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            break;
        }
    }
    
    /**
     * Sets the image at a position as wallpaper by one of two routes. Below Gingerbread, unless
     * WallpaperHelper prefers a chooser, the asset stream goes straight to WallpaperManager.
     * Otherwise the asset is copied to public storage, resolved to a MediaStore content URI and
     * offered to a "set as" chooser.
     */
    private void setWallpaper(int menuItemIndex) {
        if (this.wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser()) {
                String photoPath = getPhotoPath(menuItemIndex);
                if (photoPath != "") {
                    try (InputStream is = getResources().getAssets().open(photoPath)) {
                        // Marked before setStream so the WALLPAPER_CHANGED broadcast that follows
                        // shows the success toast. It is reset on failure so a later unrelated
                        // change shows none.
                        wallpaperPending = true;
                        WallpaperManager.getInstance(this).setStream(is);
    
                        getActivityTitleForAnalytics();
                    } catch (IOException e2) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                if (this.wallpaperEnabled) {
                    String src = getPhotoPath(menuItemIndex);
                    if (src != "") {
                        Uri imageFileUri = prepareWallpaperUri(menuItemIndex, this.wallpaperEnabled);
                        
                        File imageFile = new File(imageFileUri.getPath());
                        String filename = imageFile.getAbsolutePath();
                        String[] projection = { Images.Media._ID };
                        // Finds an existing MediaStore row whose DATA column equals the copied
                        // file's absolute path.
                        String selection = Images.Media.DATA + "=? ";
                        String[] selectionArgs = new String[] {filename};
                        Cursor cursor = getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndex(Images.Media._ID);
                            int id = cursor.getInt(columnIndex);
                            // An existing row gives a content URI of the form
                            // EXTERNAL_CONTENT_URI/<id>, for example .../images/media/42 for id
                            // 42.
                            imageFileUri = Uri.withAppendedPath(Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (imageFile.exists()) {
                            // With no row yet, one is inserted holding only the file path, which
                            // produces a new content URI.
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filename);
                            imageFileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        } else {
                            // No media store entry to hand to the chooser
                            imageFileUri = null;
                        }
                        // Closed only after both branches have finished reading from it.
                        if (cursor != null) {
                            cursor.close();
                        }
                        
                        if (imageFileUri != null) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(imageFileUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // Read and write grants let the receiving app open the content URI.
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            
                            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            // NEW_TASK starts the chooser as its own task.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            
                            getActivityTitleForAnalytics();
                            
                            try {
                                startActivity(chooser);
                            } catch (ActivityNotFoundException e) {
                                // No app handled ATTACH_DATA. The code falls back to
                                // WallpaperHelper's picker, which is given only the activity and
                                // not the image, or, when no picker is available, to the direct
                                // stream route.
                                if (WallpaperHelper.canOpenWallpaperPicker()) {
                                    WallpaperHelper.openWallpaperPicker(this);
                                } else {
                                    try {
                                        if (src != "") {
                                            try (InputStream is = getResources().getAssets().open(src)) {
                                                wallpaperPending = true;
                                                WallpaperManager.getInstance(this).setStream(is);
    
                                                getActivityTitleForAnalytics();
                                            } catch (IOException e2) {
                                                wallpaperPending = false;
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
            }
        }
    }
    
    private Uri prepareWallpaperUri(int menuItemIndex, boolean asWallpaper) {
        File imageFile = null;
        Uri imageFileUri = null;
        String src = getPhotoPath(menuItemIndex);
        
        if (src != "") {
            Uri srcUri = Uri.parse(src);
            if (srcUri != null) {
                
                // Last path segment of the asset path, i.e. the bare file name.
                String filename = srcUri.getLastPathSegment();
                // The extension is everything from the last dot, or empty if the asset file name
                // has no dot.
                String ext = filename.lastIndexOf(".") < 0 ? "" : filename.substring(filename.lastIndexOf("."));
                if (asWallpaper) {
                    if (filename != null && !"".equals(filename)) {
                        ext = filename.lastIndexOf(".") < 0 ? "" : filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    } else {
                        ext = ".jpg";
                        filename = "wallpaper";
                    }
                } else if (filename == null || "".equals(filename)) {
                    ext = ".jpg";
                    filename = "image";
                }
                
                File dir;
                // getExternalStoragePublicDirectory needs Froyo; older releases build the same
                // Pictures path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dir = new File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Wallpapers of the Games"
                    );
                } else {
                    dir = new File(
                            Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpapers of the Games"
                    );
                }
                // Creates any missing parent folders; if that fails, the error surfaces later when
                // the copy cannot open the file.
                if (!dir.exists()) dir.mkdirs();
                
                String absoluteDirPath = dir.getAbsolutePath();
                String imageFilePath = null; 
                if (absoluteDirPath != null) {
                    imageFilePath = buildUniqueFileUri(absoluteDirPath, filename, ext);
                }

                if (imageFilePath != null) {
                    imageFileUri = Uri.parse(imageFilePath);
                    if (imageFileUri != null) {
                        imageFile = new File(imageFileUri.getPath());
                    }
                }
                
                if (imageFile != null) {
                    AssetFileDescriptor afd;
                    try {
                        afd = getResources().getAssets().openFd(src);
                        copyAssetToFile(afd, imageFile);
                        
                        // Asks the media scanner to index the new file; setWallpaper also inserts
                        // a row directly if none exists yet.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageFileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        imageFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        
        return imageFileUri;
    }

    private static String buildUniqueFileUri(final String dir, final String filename, final String ext) {
        int iteration = 0;
        String newFilename = filename + ext;
        File newFile = new File(dir, newFilename);
        while (newFile.exists()) {
            iteration++;
            newFilename = filename + iteration + ext;
            newFile = new File(dir, newFilename);
        }
        return "file://" + dir + File.separator + newFilename;
    }
    
    /**
     * Streams the asset to outfile through an 8 KB buffer. A read or write error is saved and
     * rethrown after both streams are closed. An error while closing is thrown straight from the
     * finally block instead.
     */
    private static void copyAssetToFile(final AssetFileDescriptor afd, final File outfile) throws IOException {
        
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        IOException exception = null;

        try {
            final byte[] buf = new byte[8192]; // 8K buffer
            
            in = new BufferedInputStream(
                    afd.createInputStream()
            );
            out = new BufferedOutputStream(new FileOutputStream(outfile));

            while (true) {
                final int numRead = in.read(buf);
                // read returns -1 at end of stream; any other count, including 0, is written as
                // is.
                if (numRead == -1)
                    break;
                out.write(buf, 0, numRead);
            }
        } catch (IOException e) {
            exception = e;
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                    in = null;
                }
                if (out != null) {
                    out.close();
                    out = null;
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                throw e2;
            }
        }
        
        // Rethrown only after the streams are closed, so the file is released before
        // prepareWallpaperUri deletes it.
        if (exception != null) throw exception;
    }
    
    /**
     * Sends the full-size asset via ACTION_SEND, wrapped in a chooser, with a content URI made of
     * the FileAssetProvider authority plus the asset path. An empty path leaves the intent null,
     * so nothing starts. The MIME type is always image/jpeg, whatever the file's extension.
     */
    private void share(final int menuItemId) {
        Intent intent = null;
        if (this.shareEnabled) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            
            String photoFile = getPhotoPath(menuItemId);
            if (photoFile != "") {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.Albelio.Backgroundsofthegames.provider.FileAssetProvider/" + photoFile));
                intent = Intent.createChooser(intent, getString(R.string.share_using));
            } else {
                intent = null;
            }
        }
        
        if (intent != null) startActivity(intent);
    }

    /**
     * Reacts to every ACTION_WALLPAPER_CHANGED while registered but shows the toast only when
     * wallpaperPending is set. It then clears the flag, so one change gives one toast.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {}

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(
                        context, 
                        R.string.wallpaper_set_successfully, 
                        Toast.LENGTH_LONG
                ).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    protected void setContentView() {
        // onCreate looks up R.id.recycler and R.id.contentAdLayout in this layout.
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        // Fixed type label reported to analytics for this screen.
        return "Photo Index";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery120243_activity_title);
    }
    
}
