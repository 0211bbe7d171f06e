/*
 * Shows the gallery's photos as a grid of square thumbnails loaded from an asset folder, and lets
 * each one be opened, set as wallpaper or shared. PhotoAdapter binds one grid cell per entry of a
 * string-array resource and fetches bitmaps through ImageCache. A tap starts the content activity
 * with the grid position; a long press builds a context menu whose group id selects the action and
 * whose item id carries that position. Setting a wallpaper first needs external-storage write
 * permission, so the position waits in pendingItemId until the permission result arrives, after
 * which setAsWallpaper copies the asset into the public Pictures folder and offers its MediaStore
 * URI through a "set as" chooser. A receiver registered for the activity's lifetime confirms
 * wallpaper changes this screen started, while sharing sends a content URI for the asset without
 * copying it.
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
 * The overrides at the top answer hooks of AndromoActivity: layout, toolbar, analytics labels and
 * parent navigation for this photo index screen.
 */
public class Gallery120207 extends AndromoActivity
{
  /**
   * Static, so one checker is shared by every instance of this activity.
   */
  private static AndromoActivity.ParentActivityChecker parentActivityChecker = new AndromoActivity.ParentActivityChecker();

  @Override
  public String[] getParentClassNamesArray()
  {
    return getResources().getStringArray( R.array.activity_000_classes );
  }

  @Override
  protected String getActivityTitleForAnalytics()
  {
    return getString( R.string.Gallery120207_activity_title );
  }

  @Override
  protected String getActivityTypeForAnalytics()
  {
    return "Photo Index";
  }

  @Override
  protected boolean isParentReachable()
  {
    return parentActivityChecker.isReachable( this, "material" );
  }

  @Override
  protected boolean isDetailActivity()
  {
    return false;
  }

  @Override
  protected void setContentView()
  {
    setContentView( R.layout.photo_index_main );
  }

  @Override
  protected boolean getHandleCustomWindowColor()
  {
    return false;
  }

  /**
   * Context menu group ids: onContextItemSelected switches on the group to pick the action, so the
   * two values must stay distinct.
   */
  static final int WALLPAPER_CONTEXT_MENU_BASE = 1;
  static final int SHARE_PHOTO_MENU_BASE = 3;

  /**
   * Grid index adapter class
   *
   */
  public final class PhotoAdapter extends RecyclerView.Adapter
  {
    private final LayoutInflater inflater;
    private ImageCache imageLoader = null;
    /**
     * These initializers run when the adapter is constructed, so the file list, and with it
     * getItemCount, is fixed for the adapter's lifetime; each entry is a file name inside the
     * gallery asset folder.
     */
    int photoArrayResId = R.array.Gallery120207_photo_index_files;
    Resources resources = getResources();
    String[] photoFiles = resources.getStringArray( photoArrayResId );
    private Context context;

    public PhotoAdapter( Context context )
    {
      this.context = context;
      inflater = LayoutInflater.from( context );
      imageLoader = ImageCache.getInstance( context );
    }

    /**
     * One grid cell; the same object handles the cell's tap and builds its long-press menu.
     */
    public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
    {
      ImageView thumbnail = null;

      public ThumbnailHolder( View itemView )
      {
        super( itemView );
        itemView.setOnClickListener( this );
        // The long-press menu is attached only if at least one of its two actions is available, so
        // a device that can neither set wallpaper nor share gets no menu.
        if ( canSetWallpaper || canShare )
        {
          itemView.setOnCreateContextMenuListener( this );
        }
        thumbnail = itemView.findViewById( R.id.thumbnail );

        if ( thumbnail != null )
        {
          // Forces a square cell of thumbnailSize pixels, computed in onCreate before the adapter
          // is created, so columnCount cells span the screen width apart from any remainder of the
          // integer division.
          thumbnail.setLayoutParams( new LinearLayout.LayoutParams( thumbnailSize, thumbnailSize ) );
        }
      }

      @Override
      public final void onClick( View v )
      {
        // The current position of this cell is passed unchanged as the "index_position" extra of
        // the content activity.
        int position = getAdapterPosition();
        // Launch the content activity for this photo
        Class<?> photoContentClass = null;
        Intent intent = null;
        try
        {
          // The content activity is looked up by name; if the class cannot be loaded the exception
          // is swallowed and the tap does nothing. FLAG_ACTIVITY_CLEAR_TOP brings an existing
          // instance in the task to the front and closes the activities above it.
          photoContentClass = Class.forName( "com.Albelio.Backgroundsofthegames.Gallery120207_Content" );
          intent = new Intent( Gallery120207.this, photoContentClass );
          intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
          intent.putExtra( "index_position", position );
          IntentLauncher.launch( Gallery120207.this, intent );
        }
        catch( ClassNotFoundException e )
        {
        }
      }

      @Override
      public final void onCreateContextMenu( ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo )
      {
        // The item id is the cell position and the group id names the action; long-pressing the
        // fifth cell, for example, adds items (group 1, id 4) and (group 3, id 4).
        int position = getAdapterPosition();
        menu.setHeaderTitle( R.string.photo_context_menu_title );

        if ( canSetWallpaper )
        {
          menu.add( WALLPAPER_CONTEXT_MENU_BASE, position, 0, R.string.photo_context_menu_wallpaper );
        }
        if ( canShare )
        {
          menu.add( SHARE_PHOTO_MENU_BASE, position, 0, R.string.photo_context_menu_share );
        }
      }
    }

    @Override
    public final int getItemCount()
    {
      return photoFiles.length;
    }

    @Override
    public final void onBindViewHolder( RecyclerView.ViewHolder holder, final int index )
    {
      ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;

      // A holder that is null or a layout without a thumbnail view leaves the cell unbound.
      if ( thumbnailHolder == null )
      {
        return;
      }

      ImageView thumbnailView = thumbnailHolder.thumbnail;
      if ( thumbnailView == null )
      {
        return;
      }

      // The file name from the index array is appended to the gallery's asset folder; the result
      // is both the cache key and the tag on the view.
      String assetName = "Gallery120207/gallery_724455_605259_120207/" + photoFiles[index];

      ImageLoadTask imageLoadTask = new ImageLoadTask( thumbnailView, assetName );
      // The tag is set before the cache lookup and cleared only when getDrawable returns a
      // drawable at once; when it returns null the tag stays set and the view is not changed here.
      thumbnailView.setTag( assetName );
      BitmapDrawable drawable = imageLoader.getDrawable( assetName, imageLoadTask );
      if ( drawable != null )
      {
        thumbnailView.setImageDrawable( drawable );
        thumbnailView.setTag( null );
      }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType )
    {
      // Each cell is inflated from index_grid_entry with attachToRoot false, since the
      // RecyclerView attaches the view itself.
      View view = LayoutInflater.from( parent.getContext() ).inflate( R.layout.index_grid_entry, parent, false );
      return new ThumbnailHolder( view );
    }

  }

  PhotoAdapter adapter;
  int themeId = -1;
  private int unusedIndex = -1;
  /**
   * Evaluated once per instance; it decides both whether cells get a context menu and whether the
   * wallpaper action runs.
   */
  private boolean canSetWallpaper = !DeviceCapabilities.isWallpaperUnsupported();
  private boolean canShare = true;
  /**
   * Request code used by the rationale dialog; it is set to 2 before use, matching the case
   * handled in onRequestPermissionsResult.
   */
  int permissionRequestCode;
  /**
   * True only between starting a wallpaper change from this screen and the next wallpaper-changed
   * broadcast, so changes made elsewhere produce no success toast.
   */
  private boolean awaitingWallpaperResult = false;
  private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperSetReceiver();
  /**
   * Side length in pixels of each square thumbnail and the grid's column count, both derived from
   * the display size in onCreate.
   */
  private int thumbnailSize = 0;
  private int columnCount = 0;
  /**
   * Selects the layout manager in onCreate: 1 is a grid, 0 or any other value a vertical list.
   * With 1, the grid branch and its spacing decoration are used.
   */
  private int layoutType = 1;
  protected RecyclerView recyclerView;
  protected RecyclerView.LayoutManager layoutManager;

  @Override
  protected boolean isToolbarEnabled()
  {
    return true;
  }

  /** Called when the activity is first created. */
  @Override
  public void onCreate( Bundle savedInstanceState )
  {
    super.onCreate( savedInstanceState );

    // Listen for wallpaper changes
    IntentFilter wallpaperChangedIntentFilter = new IntentFilter( Intent.ACTION_WALLPAPER_CHANGED );
    // Registered here and unregistered in onDestroy, so the receiver lives as long as this
    // instance.
    registerReceiver( wallpaperChangeReceiver, wallpaperChangedIntentFilter );

    // -1 marks the theme id as not yet loaded, so AppConfig is asked only once per instance.
    if ( themeId == -1 )
    {
      themeId = AppConfig.getThemeId( this );
    }

    // Set up the toolbar title
    setToolbarTitle( R.string.Gallery120207_activity_title );

    // Set up the RecyclerView adapters
    recyclerView = findViewById( R.id.recycler );
    if ( recyclerView != null )
    {
      final Display display = ( (WindowManager) getSystemService( WINDOW_SERVICE ) ).getDefaultDisplay();
      // Starts from a third of the shorter screen side, rounds the column count up so cells are
      // never wider than that, then splits the width evenly. For 1080x1920: min(360, 640) = 360,
      // 1080/360 = 3 exactly, size 360. For 1000x2000: min(333, 666) = 333, 1000/333 = 3 but 3 <
      // 3.003, so 4 columns and size 1000/4 = 250.
      thumbnailSize = Math.min( display.getWidth() / 3, display.getHeight() / 3 );
      columnCount = display.getWidth() / thumbnailSize;
      if ( columnCount < (double) display.getWidth() / thumbnailSize )
      {
        columnCount++;
      }
      thumbnailSize = display.getWidth() / columnCount;

      // Declares that adapter changes do not alter the RecyclerView's own size, so it need not
      // relayout itself when items change.
      recyclerView.setHasFixedSize( true );

      switch ( layoutType )
      {
      case 0:
        layoutManager = new LinearLayoutManager( this );
        break;
      case 1:
        layoutManager = new GridLayoutManager( this, columnCount );
        break;
      default:
        layoutManager = new LinearLayoutManager( this );
      }
      recyclerView.setLayoutManager( layoutManager );

      // specify an adapter
      adapter = new PhotoAdapter( this );


      if ( layoutType == 1 )
      {//Add item spacing decoration in case it's a GridLayout
        recyclerView.addItemDecoration( new SpacingItemDecoration( this, 4.0F ) );
      }

      recyclerView.setAdapter( adapter );
    }

    AdLoader.loadAd( this, findViewById( R.id.contentAdLayout ) );

  }

  @Override
  protected void onStart()
  {
    super.onStart();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
  }

  @Override
  protected void onPause()
  {
    super.onPause();
  }

  @Override
  protected void onStop()
  {
    super.onStop();
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Pairs with the registration in onCreate; unregistering a receiver that is not registered
    // throws IllegalArgumentException.
    unregisterReceiver( wallpaperChangeReceiver );
  }

  @Override
  public boolean onCreateOptionsMenu( Menu menu )
  {
    return super.onCreateOptionsMenu( menu );
  }

  @Override
  public boolean onOptionsItemSelected( MenuItem item )
  {
    return super.onOptionsItemSelected( item );
  }

  @Override
  public void onBackPressed()
  {
    super.onBackPressed();
  }

  /**
   * Maps a grid position to the full photo's asset path, reading photo_files rather than the
   * adapter's photo_index_files, so the two arrays correspond by position. An empty entry yields
   * "", which each caller checks for and treats as nothing to use; a position outside the array
   * throws ArrayIndexOutOfBoundsException.
   */
  private String getAssetPath( int index )
  {
    String[] photoFiles = getResources().getStringArray( R.array.Gallery120207_photo_files );
    return ( !"".equals( photoFiles[index] ) ) ? "Gallery120207/gallery_724455_605259_120207/" + photoFiles[index] : "";
  }

  /**
   * Copies one photo from the APK assets into a subfolder of the public Pictures directory and
   * returns its file URI, or null when the position has no asset. With setAsWallpaper the base
   * name becomes "wallpaper" and the asset's extension is kept, so dragon.png is saved as
   * wallpaper.png, or wallpaper1.png if that exists; otherwise the asset's own name is kept.
   */
  private Uri copyPhotoToPictures( int index, boolean setAsWallpaper )
  {
    String assetPath = getAssetPath( index );

    if ( assetPath == "" )
    {
      return null;
    }

    Uri assetUri = Uri.parse( assetPath );

    if ( assetUri == null )
    {
      return null;
    }

    // Find the file information
    String fileName = assetUri.getLastPathSegment();
    // The extension includes the dot and comes from the last one, so "a.b.jpg" gives ".jpg"; a
    // name without a dot gives "".
    String extension = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));

    if ( setAsWallpaper )
    {
      if ( fileName != null && !"".equals( fileName ) )
      {
        extension = fileName.lastIndexOf( "." ) < 0 ? "" : fileName.substring( fileName.lastIndexOf( "." ) );
        fileName = "wallpaper";
      }
      else
      {
        fileName = "wallpaper";
        extension = ".jpg";
      }
    }
    else
    {
      // Fallback name for an asset URI with no last segment, used only when not saving as
      // wallpaper.
      if ( fileName == null || "".equals( fileName ) )
      {
        fileName = "image";
        extension = ".jpg";
      }
    }

    // Make sure that we have a place to store our photo files
    // If needed, create the destination directory
    File photoDirectory = null;

    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO )
    {
      // Use API level 8 or above
      photoDirectory = new File( Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_PICTURES ), File.separator + "Wallpapers of the Games" );
    }
    else
    {
      // Use API level 7 or below
      photoDirectory = new File( Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpapers of the Games" );
    }

    // mkdirs also creates any missing parent folders.
    if ( !photoDirectory.exists() )
    {
      photoDirectory.mkdirs();
    }

    // Now generate a unique name for our photo

    // Compute the absolute path for our destination photo
    String destinationAbsPath = photoDirectory.getAbsolutePath();
    if ( destinationAbsPath != null )
    {
      destinationAbsPath = uniqueFileUrl( destinationAbsPath, fileName, extension );
    }

    // Convert the file name into a file
    File photo = null;
    Uri photoUri = null;
    if ( destinationAbsPath != null )
    {
      photoUri = Uri.parse( destinationAbsPath );
      if ( photoUri != null )
      {
        photo = new File( photoUri.getPath() );
      }
    }

    // Finally, copy the file
    if ( photo != null )
    {
      try
      {
        // Copy file from asset bundle to our new destination
        copyStream( getResources().getAssets().openFd( assetPath ), photo );

        // The media scanner broadcast asks the system to index the new file, so gallery apps and
        // the MediaStore lookup in setAsWallpaper can find it.
        final Intent mediaScanIntent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri );
        sendBroadcast( mediaScanIntent );

      }
      catch( IOException e )
      {
        // On a failed copy the partial file is deleted and the wallpaper failure message is shown;
        // photoUri is still returned.
        e.printStackTrace();
        photo.delete();
        Toast.makeText( this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG ).show();
      }
    }
    return photoUri;
  }

  /**
   * Generate a unique file url
   *
   * @param pathname The path to store the file
   * @param name The file name
   * @param extension The file extension
   * @return URI pointing to the unique file name
   */
  private static String uniqueFileUrl( String pathname, String name, String extension )
  {

    String newFilename = name + extension;

    File f = new File( pathname, newFilename );
    int count = 0;
    while ( f.exists() )
    {
      count++;
      newFilename = name + count + extension;
      f = new File( pathname, newFilename );
    }

    // Found!  Add the "file:" part and return
    return "file://" + pathname + File.separator + newFilename;
  }

  /**
   * Copy an image from the asset file descriptor to the image file on disk
   */
  private static void copyStream( AssetFileDescriptor assetFileDescriptor, File destination ) throws IOException
  {
    // Copy contents of assetInputStream into destination
    InputStream assetInputStream = null;
    BufferedOutputStream fileOutputStream = null;
    try
    {
      // Copies in 8 KB chunks; read returns -1 at the end of the stream, and each chunk is written
      // only up to the number of bytes read.
      byte[] buffer = new byte[8192];
      assetInputStream = new BufferedInputStream( assetFileDescriptor.createInputStream() );
      fileOutputStream = new BufferedOutputStream( new FileOutputStream( destination ) );
      int read = 0;
      while ( ( read = assetInputStream.read( buffer ) ) != -1 )
      {
        fileOutputStream.write( buffer, 0, read );
      }
    }
    catch( IOException e )
    {
      e.printStackTrace();
      // Rethrown so copyPhotoToPictures can delete the partial file; both streams are closed in
      // the finally block whether the copy succeeds or not.
      throw e;
    }
    finally
    {
      try
      {
        if ( assetInputStream != null )
        {
          assetInputStream.close();
        }
        if ( fileOutputStream != null )
        {
          fileOutputStream.close();
        }
      }
      catch( IOException e )
      {
        e.printStackTrace();
        throw e;
      }
    }
  }

  /**
   * Sets the photo at a grid position as wallpaper by one of two routes, chosen from the platform
   * version and WallpaperHelper.prefersChooser: streaming the asset straight into
   * WallpaperManager, or saving a copy and handing its MediaStore URI to a "set as" chooser.
   */
  private void setAsWallpaper( int index )
  {
    if ( canSetWallpaper )
    {
      if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser() )
      {
        // For older Android versions (< 2.3) use the Android Wallpaper API instead of intent
        String assetPath = getAssetPath( index );
        if ( assetPath != "" )
        {
          try ( InputStream input = getResources().getAssets().open( assetPath ) )
          {
            // Set the wallpaper from the asset stream
            awaitingWallpaperResult = true;
            // The flag is raised before setStream so that WallpaperSetReceiver reports the
            // wallpaper-changed broadcast that follows; on failure it is lowered and an error
            // toast is shown.
            WallpaperManager.getInstance( this ).setStream( input );
            getActivityTitleForAnalytics();
          }
          catch( IOException e )
          {
            awaitingWallpaperResult = false;
            Toast.makeText( this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG ).show();
          }
        }
      }
      else if ( canSetWallpaper )
      {
        // Otherwise use the Intent API
        String assetPath = getAssetPath( index );
        if ( assetPath != "" )
        {
          // Save a copy to the pictures folder
          Uri photoUri = copyPhotoToPictures( index, canSetWallpaper );

          Uri uri = null;
          File f = new File( photoUri.getPath() );
          String path = f.getAbsolutePath();
          // The saved file is looked up in MediaStore by its absolute path in the DATA column; a
          // matching row gives a content URI ending in its _ID, so id 42 gives
          // EXTERNAL_CONTENT_URI plus "/42".
          Cursor c = getContentResolver().query( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]
          { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[]
          { path }, null );
          if ( c != null && c.moveToFirst() )
          {
            int id = c.getInt( c.getColumnIndex( MediaStore.MediaColumns._ID ) );
            uri = Uri.withAppendedPath( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id );
          }
          else if ( f.exists() )
          {
            // No row matched, for example because the scan broadcast has not been handled yet, so
            // a row is inserted for the path to obtain a content URI.
            ContentValues values = new ContentValues();
            values.put( MediaStore.Images.Media.DATA, path );
            uri = getContentResolver().insert( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values );
          }
          // The cursor is closed whichever branch produced the URI.
          if ( c != null )
          {
            c.close();
          }

          if ( uri != null )
          {
            Intent intent = new Intent( Intent.ACTION_ATTACH_DATA );
            intent.setDataAndType( uri, "image/*" );
            intent.putExtra( "mimeType", "image/*" );
            // The grant flags let the app chosen from the chooser open the content URI.
            intent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION );
            Intent chooserIntent = Intent.createChooser( intent, getString( R.string.set_as_chooser_title ) );
            chooserIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
            getActivityTitleForAnalytics();

            try
            {
              startActivity( chooserIntent );
            }
            catch( ActivityNotFoundException e )
            {
              // If no activity accepts the chooser, the system wallpaper picker opens when
              // WallpaperHelper reports it available; otherwise the asset is streamed straight
              // into WallpaperManager, as on the older route.
              if ( WallpaperHelper.canOpenWallpaperPicker() )
              {
                WallpaperHelper.openWallpaperPicker( this );
              }
              else
              {
                // No app handles the ATTACH_DATA intent, so set the wallpaper directly
                try
                {
                  String assetPath2 = getAssetPath( index );
                  if ( assetPath2 != "" )
                  {
                    try ( InputStream input2 = getResources().getAssets().open( assetPath2 ) )
                    {
                      // Set the wallpaper from the asset stream
                      awaitingWallpaperResult = true;
                      WallpaperManager.getInstance( this ).setStream( input2 );
                      getActivityTitleForAnalytics();
                    }
                    catch( IOException e1 )
                    {
                      awaitingWallpaperResult = false;
                      Toast.makeText( this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG ).show();
                    }
                  }
                }
                catch( NullPointerException e1 )
                {
                  // Do nothing
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * Gets every wallpaper-changed broadcast while the activity exists, but toasts only when this
   * screen started the change, then clears the flag so one change gives one toast.
   */
  private final class WallpaperSetReceiver extends BroadcastReceiver
  {
    @Override
    public final void onReceive( Context context, Intent intent )
    {
      if ( awaitingWallpaperResult )
      {
        Toast.makeText( context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG ).show();
        awaitingWallpaperResult = false;
      }
    }
  }

  /**
   * Grid position of the photo waiting for the wallpaper action while storage permission is
   * requested; onRequestPermissionsResult reads it to resume.
   */
  private int pendingItemId;

  @Override
  public boolean onContextItemSelected( MenuItem item )
  {
    boolean result = true;
    // The item id is the grid position and the group id the action, both set in
    // onCreateContextMenu.
    int itemId = item.getItemId();
    Intent intent = null;

    // NO_POSITION (-1) means the cell had no adapter position when the menu was built, so no photo
    // action runs and the item goes to the superclass.
    if ( itemId != RecyclerView.NO_POSITION )
    {
      int groupId = item.getGroupId();
      switch ( groupId )
      {
      case WALLPAPER_CONTEXT_MENU_BASE:
        if ( canSetWallpaper )
        {
          // The request code and position are stored before asking for permission so that case 2
          // of onRequestPermissionsResult can resume with the same photo; when permission is
          // already granted, the wallpaper is set at once.
          permissionRequestCode = 2;
          pendingItemId = itemId;

          // If we have permission to write to external storage then we can proceed
          // Otherwise explain why permission is needed and request the permission
          if ( ContextCompat.checkSelfPermission( this, Manifest.permission.WRITE_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED )
          {
            // Should we show an explanation?
            if ( ActivityCompat.shouldShowRequestPermissionRationale( this, Manifest.permission.WRITE_EXTERNAL_STORAGE ) )
            {
              // When a rationale should be shown, a dialog explains it; only OK goes on to request
              // the permission, while cancel drops the action.
              String permissionDialogMessage = getString( R.string.file_save_permission_request );

              // Display dialog explaining why permission is needed.
              DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
              {
                @Override
                public final void onClick( DialogInterface dialog, int which )
                {
                  switch ( which )
                  {
                  case DialogInterface.BUTTON_POSITIVE:
                    ActivityCompat.requestPermissions( Gallery120207.this, new String[]
                    { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode );
                    break;

                  case DialogInterface.BUTTON_NEGATIVE:
                    break;
                  }
                }
              };

              new AlertDialog.Builder( this ).setMessage( permissionDialogMessage ).setPositiveButton( android.R.string.ok, dialogClickListener ).setNegativeButton( android.R.string.cancel, dialogClickListener ).create().show();

            }
            else
            {
              // Request the permission
              ActivityCompat.requestPermissions( this, new String[]
              { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2 );
            }
          }
          else
          {
            // WRITE_EXTERNAL_STORAGE permission has already been granted, so we can proceed to select a wallpaper
            setAsWallpaper( pendingItemId );
          }
        }
        break;
      case 2:
        break;
      case SHARE_PHOTO_MENU_BASE:
        if ( canShare )
        {
          // Sharing needs no storage permission because no file is written; the asset is exposed
          // through a content URI instead.
          intent = shareImageIntent( itemId );
          if ( intent != null )
          {
            startActivity( intent );
          }
        }
        break;
      default:
        result = super.onContextItemSelected( item );
        break;
      }
    }
    else
    {
      result = super.onContextItemSelected( item );
    }
    return result;
  }

  private Intent shareImageIntent( int itemId )
  {
    if ( canShare )
    {
      String assetPath = getAssetPath( itemId );
      if ( assetPath != "" )
      {
        Intent sendIntent = new Intent( Intent.ACTION_SEND );
        sendIntent.setType( "image/jpeg" );

        // Send the same photo that is used in 'Set As' action
        String assetImageFilePathPrefix = "content://com.Albelio.Backgroundsofthegames.provider.FileAssetProvider/";
        // The asset path is appended to the app's asset provider authority, so entry a.jpg becomes
        // that prefix plus Gallery120207/gallery_724455_605259_120207/a.jpg. The MIME type is
        // declared as image/jpeg for every photo.
        Uri uri = Uri.parse( assetImageFilePathPrefix + assetPath );
        sendIntent.putExtra( Intent.EXTRA_STREAM, uri );

        return Intent.createChooser( sendIntent, getString( R.string.share_using ) );
      }
    }

    return null;
  }

  @Override
  public void onRequestPermissionsResult( int requestCode, String permissions[], int[] grantResults )
  {
    switch ( requestCode )
    {
    case 2:
    {
      // An empty result array, as when the request is interrupted, or a denial leaves the pending
      // wallpaper action unperformed.
      if ( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED )
      {
        // permission was granted, now proceed with whatever we wanted to do
        setAsWallpaper( pendingItemId );
      }
      return;
    }
    default:
    {
      // Request codes other than 2 are left to the superclass.
      super.onRequestPermissionsResult( requestCode, permissions, grantResults );
    }
    }
  }

}
