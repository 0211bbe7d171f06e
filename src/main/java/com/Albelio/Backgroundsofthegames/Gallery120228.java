/*
 * Shows the gallery's bundled images as a RecyclerView of square thumbnails. A tap opens a detail
 * activity, and a long press offers "set as wallpaper" and "share". The inner adapter takes file
 * names from a string-array resource and fetches thumbnails through ImageCache. Its view holder
 * starts the detail activity on tap and builds the context menu; the menu's group id tells
 * onContextItemSelected which action to run. Wallpaper requests first check write-storage
 * permission and keep the position in pendingItemId so onRequestPermissionsResult can resume them.
 * A receiver registered in onCreate and unregistered in onDestroy shows a success toast while
 * wallpaperPending is set.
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

/**
 * Activity showing a grid of photo thumbnails that can be set as wallpaper or shared.
 */
public class Gallery120228 extends AndromoActivity
{
    /**
     * The custom adapter that supplies image views with the thumbnails for images used by this activity.
     */
    public final class PhotoGridAdapter extends RecyclerView.Adapter
    {
        private Context context;
        private final LayoutInflater inflater;

        /**
         * Handles asynchronous loading and caching of images.
         */
        private ImageCache imageLoader = null;

        /**
         * Names from this array only feed the thumbnails; getPhotoPath looks up the full image at
         * the same position in a different array, so both arrays must list their files in the same
         * order.
         */
        int photoIndexArrayId = R.array.Gallery120228_photo_index_files;

        /**
         * These field initializers run when the adapter is constructed, so the thumbnail name list
         * is read once per adapter; getResources resolves to the enclosing activity.
         */
        Resources resources = getResources();
        String[] photoIndexNames = resources.getStringArray(photoIndexArrayId);

        /**
         * Ctor.
         *
         * @param context - Context reference for this adapter.
         */
        public PhotoGridAdapter(Context context)
        {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageCache.getInstance(context);
        }

        /**
         * Returns the total number of elements served by the adapter, which will map to the total number of views
         * or cells in the grid.
         * 
         * @return The total number of elements served by this adapter.
         */
        @Override
        public final int getItemCount()
        {
            // The grid has exactly one cell per entry in the thumbnail array; an empty array gives
            // an empty grid.
            return photoIndexNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index)
        {
            // The cast holds because onCreateViewHolder only ever creates ThumbnailHolder
            // instances.
            ThumbnailHolder holder = (ThumbnailHolder) viewHolder;

            if(holder != null && holder.thumbnail != null)
            {
                // Uses the same folder prefix as getPhotoPath, so a thumbnail and its full image
                // resolve under the same directory.
                String photoFile = "Gallery120228/gallery_724455_605259_120228/" + photoIndexNames[index];

                ImageLoadTask imageLoadTask = new ImageLoadTask(holder.thumbnail, photoFile);
                // The tag marks the view as waiting for this path; it is cleared below only when
                // the cache can answer at once.
                holder.thumbnail.setTag(photoFile);
                // A non-null result is shown immediately; on null the view keeps no new image here
                // and is left with imageLoadTask, which was built with this view and path.
                BitmapDrawable newDrawable = imageLoader.getDrawable(photoFile, imageLoadTask);

                if(newDrawable != null)
                {
                    holder.thumbnail.setImageDrawable(newDrawable);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Inflating with attachToRoot false leaves attaching the cell to the RecyclerView.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view);
        }

        /**
         * Recyclable implementation of a view holder for the recycling view.
         */
        public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;

            public ThumbnailHolder(View view)
            {
                super(view);
                view.setOnClickListener(this);

                // The long-press menu listener is attached only when at least one action is
                // enabled, so with both disabled a long press opens no menu.
                if (wallpaperMenuEnabled || shareMenuEnabled)
                {
                    view.setOnCreateContextMenuListener(this);
                }

                thumbnail = view.findViewById(R.id.thumbnail);

                if(thumbnail != null)
                {
                    // thumbnailSize is computed in onCreate before the adapter is attached, so
                    // every holder gets the final square size.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            /**
             * Handles user interaction with each thumbnail.
             */
            @Override
            public final void onClick(View view)
            {
                // Get thumbnail's position
                int index = getAdapterPosition();

                try
                {
                    // The detail activity is looked up by name at run time; if the class cannot be
                    // loaded, the exception is caught and the tap does nothing.
                    Class<?> detailViewClass = Class.forName("com.Albelio.Backgroundsofthegames.Gallery120228_Content");
                    Intent detailViewIntent = new Intent(Gallery120228.this, detailViewClass);
                    // With CLEAR_TOP, if the detail activity is already in the task, the
                    // activities above it are closed and that instance receives the intent.
                    detailViewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    detailViewIntent.putExtra("index_position", index);
                    IntentLauncher.launch(Gallery120228.this, detailViewIntent);
                }
                catch (ClassNotFoundException noDetailViewException)
                {
                    // No detail view defined; nothing to open.
                }
            }

            /**
             * Called when the user long-clicks an image on the grid.
             * @param menu a context menu that you can add items to
             * @param view view that opened the context menu
             * @param menuInfo extra information about the item for which the context menu was shown
             */
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
            {
                // The adapter position becomes the menu item id and the action is encoded in the
                // group id: Menu.FIRST (1) for wallpaper, 3 for share. onContextItemSelected
                // decodes both.
                int index = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperMenuEnabled)
                {
                    menu.add(Menu.FIRST, index, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareMenuEnabled)
                {
                    menu.add(3, index, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Used to detect changes to current wallpaper.
     */
    private final class WallpaperChangedReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            // Any wallpaper change while the flag is set counts as success; clearing the flag
            // limits the toast to one per request.
            if (wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    protected RecyclerView recyclerView;

    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Created in onCreate only when the recycler view is found in the layout.
     */
    PhotoGridAdapter adapter;
    /**
     * Request code used when asking for the storage permission.
     */
    int permissionRequestCode;

    /**
     * Position of the image selected to be set as wallpaper.
     */
    private int pendingItemId;
    /**
     * -1 means the theme has not been read yet; onCreate then loads it from AppConfig.
     */
    private int themeId = -1;

    private int selectedIndex = -1;

    /**
     * Gates both the wallpaper menu entry and setAsWallpaper on devices that DeviceCapabilities
     * reports as unsupported.
     */
    private boolean wallpaperMenuEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    private boolean shareMenuEnabled = true;
    /**
     * Set just before the wallpaper stream is handed to WallpaperManager, cleared on failure or by
     * the receiver after it shows the toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Used to detect changes to current wallpaper.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangedReceiver();
    /**
     * Both are 0 until onCreate derives them from the display size.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    // 0: list, 1: grid
    private int layoutType = 1;

    /**
     * Checks whether the parent activity can be reached.
     */
    private static AndromoActivity.ParentActivityChecker parentChecker = new AndromoActivity.ParentActivityChecker();

    private Uri getWallpaperUri(int id, boolean asWallpaper)
    {
        Uri result = null;
        File outFile = null;
        String assetPath = getPhotoPath(id);

        if(assetPath != "")
        {
            AssetFileDescriptor in;

            Uri assetUri = Uri.parse(assetPath);
            if(assetUri != null)
            {
                String file = assetUri.getLastPathSegment();

                // The extension keeps its leading dot, e.g. ".png"; a name without a dot gives an
                // empty extension.
                String extension = file.lastIndexOf(".") < 0 ? "" : file.substring(file.lastIndexOf("."));

                String name;

                if(asWallpaper)
                {
                    name = "wallpaper";
                    if(file != null && !"".equals(file))
                    {
                        extension = file.lastIndexOf(".") < 0 ? "" : file.substring(file.lastIndexOf("."));
                    }
                    else
                    {
                        extension = ".jpg";
                    }
                }
                else
                {
                    name = "image";
                    if(file != null && !"".equals(file))
                    {
                        name = file;
                    }
                    else
                    {
                        extension = ".jpg";
                    }
                }

                File directory;

                // From Froyo on, the public Pictures directory comes from the platform API; older
                // versions build the same path by string concatenation.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    directory =  new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Wallpapers of the Games");

                }
                else
                {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpapers of the Games");
                }

                // The folder is created on first use, together with any missing parent folders.
                if(!directory.exists()) // create directory if it does not exist
                {
                    directory.mkdirs();
                }

                String dir = directory.getAbsolutePath();
                String filePath = null;

                if(dir != null)
                {
                    // Create an output filename
                    filePath = uniqueFileUri(dir, name, extension);
                }

                if(filePath != null)
                {
                    result = Uri.parse(filePath);

                    if(result != null)
                    {
                        outFile = new File(result.getPath());
                    }
                }

                if(outFile != null)
                {
                    try
                    {
                        in = getResources().getAssets().openFd(assetPath);
                        // After the copy, a media-scanner broadcast for the new file lets gallery
                        // and media apps index it.
                        copyAssetToFile(in, outFile);

                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        // Removes the partly written file so a failed copy leaves nothing behind.
                        outFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns the full-size image path for a grid position, or "" when that entry in the
     * photo_files array is empty. A position past the end of the array throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int id)
    {
        String result = "";
        String[] photoFiles = getResources().getStringArray(R.array.Gallery120228_photo_files);

        if(!"".equals(photoFiles[id]))
        {
            result = "Gallery120228/gallery_724455_605259_120228/" + photoFiles[id];
        }

        return result;
    }

    private static String uniqueFileUri(String directory, String name, String extension)
    {
        String newName = name + extension;
        File file = new File(directory, newName);

        for (int i = 1; file.exists(); i++)
        {
            newName = name + i + extension;
            file = new File(directory, newName);
        }

        return "file://" + directory + File.separator + newName;
    }

    /**
     * Streams the asset into outFile in 8 KB chunks through buffered streams. Both streams are
     * closed in finally, and any IOException, from copying or from closing, is logged and rethrown
     * to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor in, File outFile) throws IOException
    {

        BufferedInputStream is = null;
        BufferedOutputStream os = null;

        try
        {
            byte buffer[] = new byte[8192];
            int read;

            is = new BufferedInputStream(in.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(outFile));

            // read returns -1 only at end of stream; each chunk writes just the read bytes, so a
            // short last chunk writes no stale buffer data.
            while ((read = is.read(buffer)) != -1)
            {
                os.write(buffer, 0, read);
            }
        }
        catch(IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            try
            {
                if (is != null)
                {
                    is.close();
                }

                if (os != null)
                {
                    os.close();
                }
            }
            catch(IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Applies the image at position id as wallpaper in one of two ways. Before Gingerbread, unless
     * WallpaperHelper prefers a chooser, the asset is streamed straight to WallpaperManager.
     * Otherwise it is copied to public storage, given a MediaStore Uri and offered to other apps
     * through an "attach data" chooser.
     */
    private void setAsWallpaper(int id)
    {
        if(wallpaperMenuEnabled)
        {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD &&
               !WallpaperHelper.prefersChooser())
            {
                String photoFile = getPhotoPath(id);
                if(photoFile != "")
                {
                    try (InputStream in = getResources().getAssets().open(photoFile))
                    {
                        // The flag is raised before setStream so the resulting wallpaper-changed
                        // broadcast triggers the success toast.
                        wallpaperPending = true;
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        wallpaperManager.setStream(in);
                        getActivityTitleForAnalytics();
                    }
                    catch (IOException e)
                    {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
            else
            {
                if(wallpaperMenuEnabled)
                {
                    String photoFile = getPhotoPath(id);
                    if(photoFile != "")
                    {
                        Uri uri = null;
                        // The copy is always named from the "wallpaper" base, because
                        // wallpaperMenuEnabled is true inside this branch.
                        Uri wallpaperUri = getWallpaperUri(id, wallpaperMenuEnabled);

                        File newFile =  new File(wallpaperUri.getPath());
                        String filePath = newFile.getAbsolutePath();

                        // Looks for an existing MediaStore row whose DATA column equals the copied
                        // file's path. If found, its _ID gives a content Uri; otherwise a new row
                        // is inserted, but only when the file really exists.
                        Cursor cur = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.ImageColumns._ID},
                                MediaStore.Images.ImageColumns.DATA + "=? ",
                                new String[]{filePath}, null);

                        if (cur != null && cur.moveToFirst())
                        {
                            int imageId = cur.getInt(cur.getColumnIndex(MediaStore.MediaColumns._ID));
                            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
                        }
                        else if (newFile.exists())
                        {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.MediaColumns.DATA, filePath);

                            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        // The cursor is closed on both branches, after its id has been read.
                        if (cur != null)
                        {
                            cur.close();
                        }

                        if (uri != null)
                        {
                            // ACTION_ATTACH_DATA with an image type lets the user pick a "set as"
                            // handler. The grant flags give that app access to the MediaStore Uri,
                            // and NEW_TASK is needed for the chooser to start its own task.
                            Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            wallpaperIntent.setDataAndType(uri, "image/*");
                            wallpaperIntent.putExtra("mimeType", "image/*");
                            wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooserIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            getActivityTitleForAnalytics();

                            try {
                                startActivity(chooserIntent);
                            }
                            catch (ActivityNotFoundException e)
                            {
                                // With no handler for the chooser, the system wallpaper picker is
                                // tried first; if that is unavailable, the asset is streamed
                                // directly to WallpaperManager, as on older versions.
                                if(WallpaperHelper.canOpenWallpaperPicker())
                                {
                                    WallpaperHelper.openWallpaperPicker(this);
                                }
                                else
                                {
                                    try
                                    {
                                        if (photoFile != "")
                                        {
                                            try (InputStream in = getResources().getAssets().open(photoFile))
                                            {
                                                wallpaperPending = true;
                                                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                                wallpaperManager.setStream(in);
                                                getActivityTitleForAnalytics();
                                            }
                                            catch (IOException ioe)
                                            {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }
                                    catch(NullPointerException npe)
                                    {
                                        // Nothing to do
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Gallery120228_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        // Fixed type label reported to analytics for this screen.
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        // Tells the base activity not to apply its custom window color here.
        return false;
    }

    @Override
    public String[] getParentClassNamesArray()
    {
        // Candidate parent activities are listed in a shared string-array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity()
    {
        return false;
    }

    @Override
    protected boolean isParentReachable()
    {
        // Whether the up/parent navigation target exists is decided by the shared checker with the
        // "material" argument.
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Called when a menu item from the context menu is selected.
     * @param item The menu item selected from the context menu.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // The menu item id is the adapter position stored by onCreateContextMenu. NO_POSITION
        // (-1), the value for a holder with no current position, passes the item to the base class
        // instead.
        boolean result = true;

        int id = item.getItemId();

        if(id != RecyclerView.NO_POSITION)
        {
            switch (item.getGroupId())
            {
                // Group 1 is Menu.FIRST, used for the wallpaper entry.
                case 1: // set as wallpaper
                    if(wallpaperMenuEnabled)
                    {
                        permissionRequestCode = 2;
                        pendingItemId = id;
                        // Writing the wallpaper copy to public storage needs
                        // WRITE_EXTERNAL_STORAGE; without it the request is deferred until the
                        // permission result arrives.
                        int hasWriteExternalStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                        if(hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED)
                        {
                            // When the platform says a rationale is due, a dialog explains why;
                            // only OK goes on to request the permission, while Cancel does
                            // nothing.
                            if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                            {
                                String message = getString(R.string.file_save_permission_request);

                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which)
                                    {
                                        switch (which)
                                        {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery120228.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                };

                                new AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create()
                                        .show();
                            }
                            else
                            {
                                // Uses the literal 2, the same value stored in
                                // permissionRequestCode above.
                                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        }
                        else
                        {
                            setAsWallpaper(pendingItemId);
                        }
                    }
                    break;

                // No menu entry is created with group 2, so this case has no action.
                case 2:
                    break;

                case 3: // share
                    if(shareMenuEnabled)
                    {
                        Intent shareIntent = null;
                        if(shareMenuEnabled)
                        {
                            // Shares the full image as image/jpeg through the app's
                            // FileAssetProvider authority with the asset path appended, wrapped in
                            // a chooser; an empty path means no share intent is started.
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            String photoPath = getPhotoPath(id);

                            if(photoPath != "")
                            {
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.Albelio.Backgroundsofthegames.provider.FileAssetProvider/" + photoPath));
                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            }
                            else
                            {
                                shareIntent = null;
                            }
                        }

                        if(shareIntent != null)
                        {
                            startActivity(shareIntent);
                        }
                    }
                    break;

                default:
                    // Group ids other than 1, 2 and 3 come from other menus and are handed to the
                    // base class.
                    result = super.onContextItemSelected(item);
                    break;
            }
        }
        else
        {
            result = super.onContextItemSelected(item);
        }

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // The receiver registered here must be unregistered in onDestroy to avoid leaking it.
        registerReceiver(wallpaperChangedReceiver, intentFilter);

        if (themeId == -1)
        {
            themeId = AppConfig.getThemeId(this);
        }

        setToolbarTitle(R.string.Gallery120228_activity_title);

        recyclerView = findViewById(R.id.recycler);

        if(recyclerView != null)
        {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // Cells are about a third of the shorter screen side, then rounded so whole columns
            // fill the width. Example 1000x1600: min(333,533)=333, 1000/333=3, and 3 < 3.003
            // raises it to 4 columns, so cells are 1000/4=250. Example 1080x1920: 360, exactly 3
            // columns, cells 360.
            thumbnailSize = Math.min(display.getWidth()/3, display.getHeight()/3);
            columnCount = display.getWidth()/thumbnailSize;

            // The comparison with the floating-point ratio rounds the column count up whenever
            // integer division dropped a remainder.
            if(columnCount < (double)display.getWidth()/thumbnailSize)
            {
                columnCount++;
            }

            // Recomputing the size from the final column count makes the columns span the full
            // width, minus rounding.
            thumbnailSize = display.getWidth()/columnCount;

            // The item count does not change the RecyclerView's own size, which lets it skip
            // relayout when items change.
            recyclerView.setHasFixedSize(true);
            // layoutType 1 gives a grid with the computed column count; 0 and any other value fall
            // back to a vertical list.
            switch (layoutType)
            {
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

            recyclerView.setLayoutManager(layoutManager);

            adapter = new PhotoGridAdapter(this);

            if(layoutType == 1)
            {
                // The 4.0f spacing decoration is added only for the grid layout.
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0f));
            }

            // The adapter is attached after thumbnailSize is final, so every holder created for it
            // uses the final size.
            recyclerView.setAdapter(adapter);
        }

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        // The ad is placed in contentAdLayout whether or not the recycler view was found.
        AdLoader.loadAd(this, adLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperChangedReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        // Code 2 is the storage request made from onContextItemSelected; any other code is passed
        // to the base class.
        switch (requestCode)
        {
            case 2:
            {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // An empty result array means the request was cancelled, so nothing is set; a
                    // grant resumes the image saved in pendingItemId.
                    setAsWallpaper(pendingItemId);
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void setContentView()
    {
        // Supplies the photo index layout, which must contain the recycler and contentAdLayout
        // views that onCreate looks up.
        setContentView(R.layout.photo_index_main);
    }


}
