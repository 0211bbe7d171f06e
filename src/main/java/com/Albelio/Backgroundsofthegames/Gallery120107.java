/*
 * Shows a grid of bundled photo thumbnails and lets the user open one, set it as wallpaper or
 * share it. onCreate sizes square thumbnails from the display and binds PhotoAdapter, which loads
 * each image through ImageCache. A tap opens the content activity, and a long press builds a
 * context menu whose group id selects the action. Setting a wallpaper first obtains storage write
 * permission, then copies the asset to the public Pictures folder, finds or registers it in
 * MediaStore and offers it to a "set as" chooser, falling back to the system picker or
 * WallpaperManager. Sharing passes a content URI that FileAssetProvider resolves back to the
 * asset.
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

public class Gallery120107 extends AndromoActivity
{
    /**
     * Photo index kept across the permission request so onRequestPermissionsResult can set that
     * wallpaper once access is granted.
     */
    private int selectedPosition;
    /**
     * -1 means no theme has been read yet; onCreate fills it from AppConfig.
     */
    int themeId = -1;

    /**
     * One checker shared by all instances of the activity, consulted by isParentReachable.
     */
    private static AndromoActivity.ParentActivityChecker parentActivityChecker = new AndromoActivity.ParentActivityChecker();

    private int defaultIndex = -1;
    /**
     * False on devices DeviceCapabilities reports as lacking wallpaper support; it hides the
     * wallpaper menu entry and makes setWallpaper return at once.
     */
    private boolean canSetWallpaper = !DeviceCapabilities.isWallpaperUnsupported();
    private boolean canShare = true;
    /**
     * Set just before WallpaperManager.setStream and cleared on failure or by the receiver, so the
     * success toast appears only for changes this screen started.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    PhotoAdapter photoAdapter;

    /**
     * Thumbnail edge in pixels and grid column count, both derived from the display in onCreate
     * before the adapter creates any holder.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 gives a grid with spacing, 0 or any other value a plain list.
     */
    private int layoutType = 1;

    /**
     * Set to 2 before a permission request so the rationale dialog asks with the same code
     * onRequestPermissionsResult handles.
     */
    int  permissionRequestCode;


    private Uri getWallpaperUri(int index, boolean asWallpaper) {
        final String photoPath = getPhotoAssetPath(index);
        if (photoPath == "") {
            return null;
        }

        Uri asset = Uri.parse(photoPath);
        if (asset == null) {
            return null;
        }

        String fileName = asset.getLastPathSegment();
        // The suffix includes the dot, so "a.jpg" gives ".jpg"; a name without a dot gives "".
        String fileExt = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));

        // For a wallpaper, Gallery/x.png becomes prefix wallpaper with suffix .png; an empty name
        // falls back to wallpaper plus .jpg.
        if (asWallpaper) {
            if (fileName == null || "".equals(fileName)) {
                fileName = "wallpaper";
                fileExt = ".jpg";
            } else {
                fileExt = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));
                fileName = "wallpaper";
            }
        } else {
            if (fileName == null || "".equals(fileName)) {
                fileName = "image";
                fileExt = ".jpg";
            }
        }

        File outFile;
        // From FROYO on, the platform's public Pictures directory is used; older versions build
        // the same Pictures path under external storage by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            outFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                File.separator+"Wallpapers of the Games");
        } else {
            outFile = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"+File.separator
                    +"Wallpapers of the Games");
        }

        // Creates the folder and any missing parents on first use.
        if (!outFile.exists()) {
            outFile.mkdirs();
        }
        String outDirPath = outFile.getAbsolutePath();
        String outPath = (outDirPath!= null ? Gallery120107.uniqueFilePath(outDirPath, fileName, fileExt) : null);
        asset = null;
        if (outPath != null) {
            asset = Uri.parse(outPath);
            if (asset != null) {
                outFile = new File(asset.getPath());
            } else {
                outFile = null;
            }
        } else {
            outFile = null;
        }
        try
        {
            if (outFile != null) {
                // Opening the asset through a descriptor ties this copy to assets stored
                // uncompressed; an IOException here lands in the catch below.
                AssetFileDescriptor assetFD = getResources().getAssets().openFd(photoPath);
                Gallery120107.copyAssetToFile(assetFD, outFile);

                // request Media Scanner to scan the file
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, asset);
                sendBroadcast(scanIntent);
            }

            return asset;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // On a copy failure the partial file is removed and the failure shown; the target URI
            // is still returned.
            outFile.delete();
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            return asset;
        }
    }

    /**
     * Maps an index in the photo_files array to its path under the gallery asset folder; an empty
     * entry yields an empty string, which callers test to skip the photo, and an index outside the
     * array throws ArrayIndexOutOfBoundsException.
     */
    private String getPhotoAssetPath(int index) {
        final String[] idxFiles = getResources().getStringArray(R.array.Gallery120107_photo_files);
        return (!"".equals(idxFiles[index]) ? "Gallery120107/gallery_724455_605259_120107/" + idxFiles[index] : "");
    }

    private static String uniqueFilePath(String dirPath, String filePrefix, String fileSuffix) {
        File dir = new File(dirPath);

        String fileName = filePrefix + fileSuffix;
        File file = new File(dir, fileName);

        int i = 0;
        while (file.exists()) {
            i += 1;
            fileName = filePrefix + i + fileSuffix;
            file = new File(dir, fileName);
        }

        return "file://" + dirPath + File.separator + fileName;
    }

    /**
     * Copies the asset in 8 KB chunks until read returns -1; both streams are closed in the
     * finally block, and IOExceptions are logged and rethrown to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFD, File outFile) throws IOException {
        BufferedOutputStream outOS = null;
        BufferedInputStream inIS = null;
        try {
            final byte[] buffer = new byte[8 * 1024];

            inIS = new BufferedInputStream(assetFD.createInputStream());
            outOS = new BufferedOutputStream(new FileOutputStream(outFile));

            while (true) {
                int byteCount = inIS.read(buffer);
                if (byteCount == -1) {
                    break;
                }
                outOS.write(buffer, 0, byteCount);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally {
            try {
                if (inIS != null) {
                    inIS.close();
                }
                if (outOS != null) {
                    outOS.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Does nothing when wallpapers are unsupported or the index has no asset path. Otherwise the
     * photo is applied directly through WallpaperManager on old systems, or copied out and handed
     * to another app through a chooser.
     */
    private void setWallpaper(int idx) {
        if (!canSetWallpaper) {
            return;
        }

        // Before GINGERBREAD, unless WallpaperHelper prefers a chooser, the asset stream goes
        // straight to WallpaperManager without copying a file.
        if ( (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperHelper.prefersChooser() )
        {
            final String photoPath = getPhotoAssetPath(idx);
            if (photoPath == "") {
                return;
            }

            // try-with-resources closes the asset stream once setStream returns or throws.
            try (final InputStream stream = getResources().getAssets().open(photoPath))
            {
                // Raised before setStream so the WALLPAPER_CHANGED broadcast that follows finds it
                // set and shows the success toast.
                wallpaperPending = true;
                final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                wallpaperManager.setStream(stream);
                getActivityTitleForAnalytics();
            }
            catch (IOException e)
            {
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
        else if (canSetWallpaper)
        {
            final String photoPath = getPhotoAssetPath(idx);
            if (photoPath == "") {
                return;
            }

            // Copies the asset out first, because the receiving app needs a real file that
            // MediaStore can index.
            Uri outUri = getWallpaperUri(idx, canSetWallpaper);
            File outFile = new File(outUri.getPath());

            String path = outFile.getAbsolutePath();
            Uri imageUri = null;

            // Looks up an existing MediaStore row whose DATA column equals the copied file's path,
            // so a file already known reuses its content URI; otherwise a new row is inserted when
            // the file exists.
            Cursor cursor = getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] { MediaStore.Images.Media._ID },
                    MediaStore.Images.Media.DATA + "=? ",
                    new String[] { path },
                    null);

            if (cursor != null && cursor.moveToFirst()) {
                int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);

                int imageIdInt = cursor.getInt(idColumn);

                imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    String.valueOf(imageIdInt));
            }
            else if (outFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);
                imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            if (cursor != null) {
                cursor.close();
            }

            if (imageUri != null) {
                // ACTION_ATTACH_DATA offers the image to apps that can use it, such as wallpaper
                // setters, and the grant flags give the chosen app access to the MediaStore URI.
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(imageUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent chooserIntent = Intent.createChooser(intent,
                    getString(R.string.set_as_chooser_title));
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                getActivityTitleForAnalytics();
                try
                {
                    startActivity(chooserIntent);
                }
                catch (ActivityNotFoundException e) {
                    if (WallpaperHelper.canOpenWallpaperPicker()) {
                        WallpaperHelper.openWallpaperPicker(this);
                    }
                    else
                    {
                        try
                        {
                            if (photoPath != "") {
                                try (final InputStream stream = getResources().getAssets().open(photoPath))
                                {
                                    wallpaperPending = true;
                                    final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                    wallpaperManager.setStream(stream);
                                    getActivityTitleForAnalytics();
                                }
                                catch (IOException e2)
                                {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        catch (NullPointerException e2) {
                        }
                    }
                }
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Gallery120107_activity_title);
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
        return false;
    }

    @Override
    public String[] getParentClassNamesArray()
    {
        // Class names from activity_000_classes, supplied as this screen's possible parents.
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
        // Delegates the up-navigation check to the shared checker with the material style.
        return parentActivityChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Context-menu items carry the photo position as item id and the action as group id, 1 for
     * wallpaper and 3 for share, as added in onCreateContextMenu.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // An item id of NO_POSITION (-1) comes from a holder that was no longer bound, so the
            // item is passed to the superclass.
            case RecyclerView.NO_POSITION:
                return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            case 1:
                if (this.canSetWallpaper) {
                    this.permissionRequestCode = 2;
                    this.selectedPosition = item.getItemId();

                    // Writing the copy needs storage permission; when it is missing, a rationale
                    // dialog or a direct request follows, and onRequestPermissionsResult resumes
                    // with selectedPosition.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                public final void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        // Any button other than BUTTON_POSITIVE closes the
                                        // rationale without asking.
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery120107.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                Gallery120107.this.permissionRequestCode);
                                            return;
                                        default:
                                            return;
                                    }
                                }
                            };
                            new AlertDialog.Builder(this).setMessage(message)
                                    .setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
                        }
                        else
                            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);

                    }
                    else {
                        // Permission is already held, so the wallpaper is set at once.
                        setWallpaper(this.selectedPosition);
                    }
                }
                return true;
            case 2:
                return true;
            case 3:
                if (this.canShare)
                {
                    Intent intent = null;

                    if (canShare)
                    {
                        intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");

                        // The item id is the adapter position, used directly as the photo_files
                        // index.
                        String photoPath = getPhotoAssetPath(item.getItemId());

                        if (photoPath != "") {
                            // FileAssetProvider drops the first character of the URI path, so the
                            // leading slash here is removed and the remaining
                            // Gallery120107/gallery_724455_605259_120107/ path opens the asset.
                            intent.putExtra(Intent.EXTRA_STREAM,
                                        Uri.parse("content://com.Albelio.Backgroundsofthegames.provider.FileAssetProvider/" + photoPath));
                            intent = Intent.createChooser(intent, getString(R.string.share_using));
                        } else {
                            intent = null;
                        }
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                return true;

            default:
                return super.onContextItemSelected(item);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registered before anything else in onCreate so a wallpaper change started from this
        // screen is always seen; onDestroy undoes it.
        final IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        // The theme id is read from AppConfig only while still unset (-1).
        if (this.themeId == -1) this.themeId = AppConfig.getThemeId(this);

        setToolbarTitle(R.string.Gallery120107_activity_title);

        this.recyclerView = findViewById(R.id.recycler);

        if (this.recyclerView != null)
        {
            Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

            // A third of the shorter display side seeds the size; for a 1000x1800 display,
            // min(333, 600) = 333 and 1000 / 333 = 3 columns.
            this.thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            columnCount = display.getWidth()/thumbnailSize;

            // Integer division rounds down, so the count is raised when a remainder exists: 3 <
            // 1000 / 333.0 = 3.003 gives 4 columns.
            if (columnCount < (double) display.getWidth()/thumbnailSize)
                columnCount++;

            // The width is then shared evenly, 1000 / 4 = 250 pixels, so the columns fill the
            // screen.
            thumbnailSize = display.getWidth()/columnCount;

            recyclerView.setHasFixedSize(true);
            switch (this.layoutType)
            {
                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    this.layoutManager = new GridLayoutManager(this, this.columnCount);
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager(this);
            }

            this.recyclerView.setLayoutManager(this.layoutManager);

            photoAdapter = new PhotoAdapter(this);

            // Spacing is added only for the grid layout.
            if (this.layoutType == 1)
                this.recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));

            recyclerView.setAdapter(this.photoAdapter);
        }

        // Loads an ad into the content ad container, if the layout has one.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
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
        // Matches the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // grantResults is empty when the request was cancelled, in which case nothing is
                // set.
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    setWallpaper(this.selectedPosition);
                return;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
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
    protected void setContentView() {
        // Inflates the photo index layout that holds the recycler view found in onCreate.
        this.setContentView(R.layout.photo_index_main);
    }

    /**
     * Binds thumbnail names from photo_index_files to square image cells; positions are also used
     * as photo_files indexes for wallpaper and share, so both arrays are read by the same index.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter
    {
        private Context context;
        private final LayoutInflater inflater;

        String[] photoNames;
        int photoArrayRes;
        Resources resources;
        private ImageCache imageCache = null;

        public PhotoAdapter(Context context) {
            this.context = context;

            this.photoArrayRes = R.array.Gallery120107_photo_index_files;
            this.resources = Gallery120107.this.getResources();
            this.photoNames = this.resources.getStringArray(this.photoArrayRes);
            this.inflater = LayoutInflater.from(context);

            this.imageCache = ImageCache.getInstance(context);
        }

        public final int getItemCount()
        {
            return this.photoNames.length;
        }

        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PhotoViewHolder photoViewHolder = ((PhotoViewHolder)viewHolder);
            if ((photoViewHolder != null) && (photoViewHolder.thumbnail != null))
            {
                // The view is tagged with the path it is waiting for; a drawable already cached is
                // shown at once and the tag cleared, otherwise the task handed to getDrawable
                // carries the view and path.
                String resPath = "Gallery120107/gallery_724455_605259_120107/" +this.photoNames[position];

                ImageLoadTask task = new ImageLoadTask(photoViewHolder.thumbnail, resPath);
                photoViewHolder.thumbnail.setTag(resPath);

                BitmapDrawable bitmap = imageCache.getDrawable(resPath, task);
                if (bitmap != null)
                {
                    photoViewHolder.thumbnail.setImageDrawable(bitmap);
                    photoViewHolder.thumbnail.setTag(null);
                }

                return;
            }
        }

        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new PhotoViewHolder(LayoutInflater.from(viewGroup.getContext()).
                    inflate(R.layout.index_grid_entry, viewGroup, false));
        }

        public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;

            /**
             * Clicks always open the photo, while the context menu is attached only when wallpaper
             * or sharing is available; the thumbnail is sized to the square edge computed in
             * onCreate.
             */
            public PhotoViewHolder(View view) {
                super(view);

                view.setOnClickListener(this);
                if ((Gallery120107.this.canSetWallpaper) || (Gallery120107.this.canShare)) {
                    view.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = view.findViewById(R.id.thumbnail);
                if (this.thumbnail != null)
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(Gallery120107.this.thumbnailSize, Gallery120107.this.thumbnailSize));

                return;
            }

            /**
             * Opens the content activity, resolved by class name, at the tapped position;
             * CLEAR_TOP reuses an instance already on the back stack.
             */
            public final void onClick(View view)
            {
                int position = getAdapterPosition();
                try
                {
                    Intent intent = new Intent(Gallery120107.this,
                        Class.forName("com.Albelio.Backgroundsofthegames.Gallery120107_Content"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", position);
                    IntentLauncher.launch(Gallery120107.this, intent);
                    return;
                }
                catch (ClassNotFoundException e)
                {
                }
            }

            /**
             * Adds one item per available action, with the position as item id and group 1 or 3
             * read back in onContextItemSelected.
             */
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery120107.this.canSetWallpaper)
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                if (Gallery120107.this.canShare)
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                return;
            }
        }
    }

    /**
     * On any wallpaper change while a direct set is pending, shows the success toast once and
     * clears the flag.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver
    {
        public final void onReceive(Context context, Intent intent) {
            if (Gallery120107.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery120107.this.wallpaperPending = false;
            }
        }
    }
}
