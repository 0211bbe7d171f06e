/*
 * Shows the gallery's photos as a grid of square thumbnails loaded from app assets, opens the
 * detail activity on a tap, and offers set-wallpaper and share actions through a long-press
 * context menu. PhotoAdapter binds each cell from one string array through ImageCache, while the
 * activity resolves full-size asset paths from a second array indexed by the same position.
 * Setting a wallpaper first ensures storage write permission, then copies the asset into a public
 * Pictures subfolder, registers it with MediaStore and hands its content URI to a system chooser,
 * falling back to the wallpaper picker or WallpaperManager. The adapter position travels as the
 * context menu item id, and pendingItemId carries it across the permission request;
 * wallpaperPending links the direct WallpaperManager paths to the receiver's success toast.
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

public class Gallery120246 extends AndromoActivity
{
	// STATIC VARIABLES //////////////////////////////////////////////////////////////////////////////////
	private static AndromoActivity.ParentActivityChecker parentActivityChecker = new AndromoActivity.ParentActivityChecker();

	// CLASS /////////////////////////////////////////////////////////////////////////////////////////////
	// broadcast receivers
	private final class WallpaperChangeReceiver extends BroadcastReceiver
	{
		/**
		 * Runs for every wallpaper change while the activity is registered, but reports success
		 * only when this activity streamed the wallpaper itself, since only those paths set
		 * wallpaperPending; a change made through the chooser shows nothing here.
		 */
		public final void onReceive (final Context context, final Intent intent)
		{
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();

				// Cleared so a later wallpaper change from elsewhere does not repeat the toast.
				wallpaperPending = false;
			}
		}
	}

	// PhotoAdapter and its inner ViewHolder class
	public final class PhotoAdapter extends RecyclerView.Adapter
	{
		// INSTANCE VARIABLES ////////////////////////////////////////////////////////////////////////////////
		// constants
		// activity-specific
		int photoFilesArrayId = R.array.Gallery120246_photo_index_files;
		/**
		 * Field initializers run when the adapter is constructed, using the enclosing activity's
		 * resources, so the thumbnail list is read once and stays fixed for the adapter's life.
		 */
		Resources resources = getResources();
		/**
		 * This is the thumbnail list (photo_index_files), separate from photo_files used by
		 * getPhotoPath for full-size images; both are indexed by the same adapter position, so the
		 * two arrays must keep the same length and order.
		 */
		String[] photoFiles = resources.getStringArray(photoFilesArrayId);

		// UI elements
		// context menu
		private Context context;

		private final LayoutInflater inflater;

		// miscellaneous
		private ImageCache imageCache = null;

		public PhotoAdapter(Context context)
		{
			super();
			this.context = context;
			inflater = LayoutInflater.from(this.context);
			imageCache = ImageCache.getInstance(this.context);
		}

		@Override
		public final int getItemCount()
		{
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
		{
			// The cast holds because onCreateViewHolder only ever returns PhotoViewHolder.
			PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
			if (holder != null && holder.thumbnail != null)
			{
				String activityClassName = "Gallery120246";
				// substring(7) drops the first seven characters of "Gallery120246", leaving
				// "120246", so a file "x.jpg" resolves to
				// "Gallery120246/gallery_724455_605259_120246/x.jpg"; getPhotoPath builds the same
				// prefix.
				String assetFolder = "/gallery_724455_605259_" + activityClassName.substring(7);
				String thumbnailPath = activityClassName + assetFolder + "/" + photoFiles[position];

				ImageLoadTask task = new ImageLoadTask(holder.thumbnail, thumbnailPath);
				// The path is stored as the view's tag before the cache lookup, which also
				// receives the load task; when the cache already holds the drawable it is shown at
				// once and the tag cleared, otherwise the tag stays as the path the pending task
				// was built for.
				holder.thumbnail.setTag(thumbnailPath);
				BitmapDrawable drawable = imageCache.getDrawable(thumbnailPath, task);
				if (drawable != null)
				{
					holder.thumbnail.setImageDrawable(drawable);
					holder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			// Inflated without attaching to the parent, since RecyclerView attaches each cell
			// itself.
			final View itemView = LayoutInflater.from(parent.getContext()).
					inflate(R.layout.index_grid_entry, parent, false);

			return new PhotoViewHolder(itemView);
		}

		public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener, View.OnClickListener
		{
			// UI elements
			// common
			ImageView thumbnail = null;

			public PhotoViewHolder(View itemView)
			{
				super(itemView);

				// common
				itemView.setOnClickListener(this);

				// context menu
				if (canSetWallpaper || canShare)
					itemView.setOnCreateContextMenuListener(this); // only allow context menus if either of those features are available

				// thumbnail image view for grid items
				thumbnail = itemView.findViewById(R.id.thumbnail);
				// Sizing relies on onCreate having computed thumbnailSize before the adapter is
				// set; the square equals one grid column's width.
				if (thumbnail != null)
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
			}

			@Override
			public final void onClick(View v)
			{
				// getAdapterPosition can be RecyclerView.NO_POSITION while the item is being
				// removed or re-laid out; the value is forwarded unchecked as index_position.
				final int position = getAdapterPosition();

				try
				{
					// The detail activity is looked up by name at run time; if the class is absent
					// the exception is caught and the tap does nothing.
					Class<?> nextActivity = Class.forName("com.Albelio.Backgroundsofthegames.Gallery120246_Content");

					Intent intent = new Intent(Gallery120246.this, nextActivity);
					// CLEAR_TOP finishes any activities above an existing detail activity in this
					// task instead of stacking a new copy.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("index_position", position);
					IntentLauncher.launch(Gallery120246.this, intent);
				}
				catch (ClassNotFoundException exception)
				{

				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
			{
				final int position = getAdapterPosition();

				menu.setHeaderTitle(R.string.photo_context_menu_title);
				// The group id picks the action in onContextItemSelected (1 wallpaper, 3 share)
				// and the item id carries the adapter position, so no separate record of the
				// pressed item is kept.
				if (canSetWallpaper) menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				if (canShare) menu.add(3, position, 0, R.string.photo_context_menu_share);
			}
		}
	}

	// INSTANCE VARIABLES ////////////////////////////////////////////////////////////////////////////////
	// constants
	private final int STORAGE_PERMISSION_REQUEST_ANDROID6 = 2;

	// UI elements
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter adapter;

	// other
	int themeId = -1;
	private int selectedIndex = -1;

	// miscellaneous
	private boolean canSetWallpaper = !DeviceCapabilities.isWallpaperUnsupported();
	/**
	 * Only read, never changed, in this class; together with canSetWallpaper it decides whether
	 * long-press menus are attached at all.
	 */
	private boolean canShare = true;
	/**
	 * Set only on the direct WallpaperManager paths in setWallpaper; cleared by the receiver or
	 * when the stream fails.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();

	/**
	 * Request code used by the explanation dialog; set to STORAGE_PERMISSION_REQUEST_ANDROID6
	 * right before the dialog is shown.
	 */
	int storagePermissionRequest;

	// computed attributes fields
	private int thumbnailSize = 0;
	/**
	 * Grid column count from onCreate; stays 0 if the layout has no recycler.
	 */
	private int columnCount = 0;
	/**
	 * 1 selects the grid layout and item spacing in onCreate; 0 or any other value gives a
	 * single-column list.
	 */
	private int layoutType = 1;

	// INSTANCE METHODS //////////////////////////////////////////////////////////////////////////////////
	private String getPhotoPath(int index)
	{
		String path = "";

		String activityClassName = "Gallery120246";

		int photoFilesArrayId = R.array.Gallery120246_photo_files;

		// get this class's Resources
		final Resources resources = getResources();

		// get the list of image files to show
		String[] photoFiles = resources.getStringArray(photoFilesArrayId);

		// A blank entry yields "" so the wallpaper and share actions do nothing for that position;
		// an index past the array end throws ArrayIndexOutOfBoundsException.
		if (!"".equals(photoFiles[index]))
		{

			String assetFolder = "/gallery_724455_605259_" + activityClassName.substring(7);

			path = activityClassName + assetFolder + "/" + photoFiles[index];
		}

		return path;
	}

	// prepare Uri for wallpaper access
	private Uri prepareWallpaperUri(int index, boolean forWallpaper)
	{
		String photoPath = getPhotoPath(index);
		// The identity check matches because getPhotoPath returns the interned literal ""
		// unchanged for blank entries.
		if (photoPath == "") return null;

		// The asset path is parsed only to reach its last segment; the URI is replaced below by
		// one for the copied file.
		Uri uri = Uri.parse(photoPath);

		if (uri != null)
		{
			String permanentFileNamePrefix = uri.getLastPathSegment();
			// For example "pic.png" gives ".png"; a name without a dot gives an empty extension.
			String permanentFileNameExtension = permanentFileNamePrefix.lastIndexOf(".") < 0 ? "" : permanentFileNamePrefix.substring(permanentFileNamePrefix.lastIndexOf("."));

			if (forWallpaper)
			{
				if (permanentFileNamePrefix != null && !"".equals(permanentFileNamePrefix))
				{
					permanentFileNameExtension = permanentFileNamePrefix.lastIndexOf(".") < 0 ? "" : permanentFileNamePrefix.substring(permanentFileNamePrefix.lastIndexOf("."));
					// For wallpaper the asset's base name is dropped and only its extension kept,
					// so copies are named wallpaper.png, wallpaper1.png and so on.
					permanentFileNamePrefix = "wallpaper";
				}
				else
				{
					permanentFileNamePrefix = "wallpaper";
					permanentFileNameExtension = ".jpg";
				}
			}
			else
			{
				if (permanentFileNamePrefix == null || "".equals(permanentFileNamePrefix))
				{
					permanentFileNamePrefix = "image";
					permanentFileNameExtension = ".jpg";
				}
			}

			File picturesDirectory;

			// getExternalStoragePublicDirectory exists from API 8; older devices get the same
			// Pictures subfolder built from the storage root by hand.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				picturesDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Wallpapers of the Games");
			else
				picturesDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpapers of the Games");

			// mkdirs also creates missing parents; its result is not checked, so a failure
			// surfaces as an IOException during the copy below.
			if (!picturesDirectory.exists()) picturesDirectory.mkdirs();

			String permanentFilePath = picturesDirectory.getAbsolutePath();

			// For example, if wallpaper.jpg and wallpaper1.jpg exist, the path ends in
			// wallpaper2.jpg.
			if (permanentFilePath != null) permanentFilePath = uniqueFilePath(permanentFilePath, permanentFileNamePrefix, permanentFileNameExtension);

			if (permanentFilePath != null) uri = Uri.parse(permanentFilePath);
			else uri = null;

			File permanentFile = null;

			if (uri != null) permanentFile = new File(uri.getPath());

			if (permanentFile != null)
			{
				try
				{
					// AssetManager.openFd needs the asset stored uncompressed in the package;
					// otherwise it throws FileNotFoundException, which the IOException handler
					// below catches.
					copyAsset(getResources().getAssets().openFd(photoPath), permanentFile);

					// Asks the media scanner to index the new file; setWallpaper also queries and
					// inserts into MediaStore itself.
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
				}
				catch (IOException exception)
				{
					exception.printStackTrace();
					// The partial copy is deleted but the URI is still returned; setWallpaper then
					// finds neither a MediaStore row nor the file and skips the chooser.
					permanentFile.delete();
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}

		return uri;
	}

	/**
	 * Counts upward from 1 until no file with that name exists, so an existing file is not reused;
	 * the name is only free at the moment of the check.
	 */
	private static String uniqueFilePath(String path, String prefix, String suffix)
	{
		String fileName = prefix + suffix;

		File file = new File(path, fileName);
		int i = 0;

		while (file.exists())
		{
			fileName = prefix + (++i) + suffix;
			file = new File(path, fileName);
		}

		return "file://" + path + File.separator + fileName;

	}

	/**
	 * Copies in 8 KB chunks until read returns -1; errors are printed and rethrown so the caller
	 * can delete the partial file, and the streams are closed in finally.
	 */
	private static void copyAsset(AssetFileDescriptor inFileDescriptor, File outFile) throws IOException
	{
		BufferedInputStream in = null;
		BufferedOutputStream out = null;

		try
		{
			in = new BufferedInputStream(inFileDescriptor.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(outFile));

			int read;
			byte[] buffer = new byte[8192];

			while ((read = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, read);
			}
		}
		catch (IOException exception)
		{
			exception.printStackTrace();
			throw exception;
		}
		finally
		{
			try
			{
				if (in != null)
					in.close();

				if (out != null)
					out.close();
			}
			catch (IOException exception)
			{
				exception.printStackTrace();
				throw exception;
			}
		}
	}

	private void setWallpaper(int index)
	{
		// Guards every path, including the call from onRequestPermissionsResult after the
		// permission is granted.
		if (!canSetWallpaper) return;

		// The chooser path is used on Gingerbread and later, or when WallpaperHelper prefers it;
		// otherwise the asset is streamed straight into WallpaperManager.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersChooser())
		{
			if (canSetWallpaper)
			{
				String photoPath = getPhotoPath(index);

				if (photoPath == "") return;

				// canSetWallpaper is true here, so this always produces a "wallpaper"-named copy.
				Uri contentUri = prepareWallpaperUri(index, canSetWallpaper);

				File permanentFile = new File(contentUri.getPath());
				String permanentFilePath = permanentFile.getAbsolutePath();

				// first check whether a URI already exists for this file
				Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { permanentFilePath }, null);

				// A row whose DATA equals the copy's path is reused; for example _ID 42 gives
				// EXTERNAL_CONTENT_URI with "/42" appended.
				if (cursor != null && cursor.moveToFirst())
				{
					int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
					contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
				}
				else
				{
					// no URI exists for this file -- if the file actually exists, add a URI
					if (permanentFile.exists())
					{
						ContentValues value = new ContentValues();
						value.put(MediaStore.Images.Media.DATA, permanentFilePath);
						// Inserting only DATA registers the existing file so the chosen app can
						// read it through a content URI; insert may return null, which skips the
						// chooser.
						contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, value);
					}
					else contentUri = null;
				}
				// Closed after both branches so the lookup cursor does not leak.
				if (cursor != null) cursor.close();

				if (contentUri != null)
				{
					// create intent properly formatted so that Android system wallpaper manager will be launched when fired
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(contentUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					// start the intent
					Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					// NEW_TASK starts the chooser in its own task.
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivityTitleForAnalytics();

					try
					{
						startActivity(chooserIntent);
					}
					catch (ActivityNotFoundException exception)
					{
						// could find nobody to handle this
						// see if we can do it the old way

						if (WallpaperHelper.canOpenWallpaperPicker())
							WallpaperHelper.openWallpaperPicker(this);
						else
						{
							// the old way
							try
							{
								if (photoPath != "")
								{
									// Set before the stream call so the WALLPAPER_CHANGED
									// broadcast that follows triggers the success toast in
									// WallpaperChangeReceiver.
									wallpaperPending = true;

									try (InputStream inputStream = getResources().getAssets().open(photoPath))
									{
										WallpaperManager myWallpaperManager = WallpaperManager.getInstance(this);
										myWallpaperManager.setStream(inputStream);
									}
									getActivityTitleForAnalytics();
								}
							}
							catch (IOException exception2)
							{
								// Reset on failure so an unrelated later wallpaper change does not
								// show a success toast.
								wallpaperPending = false;
								Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							}
							catch (NullPointerException exception2)
							{

							}
						}
					}
				}
			}
		}
		else
		{
			// the old way
			try
			{
				String photoPath = getPhotoPath(index);
				if (photoPath == "") return;

				// Same ordering as the fallback above: the flag must be up before setStream so the
				// receiver sees it.
				wallpaperPending = true;

				try (InputStream inputStream = getResources().getAssets().open(photoPath))
				{
					WallpaperManager myWallpaperManager = WallpaperManager.getInstance(this);
					myWallpaperManager.setStream(inputStream);
				}
				getActivityTitleForAnalytics();
			}
			catch (IOException exception)
			{
				wallpaperPending = false;
				// The flag is reset here for the same reason as in the fallback branch.
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery120246_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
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
		return parentActivityChecker.isReachable(this, "material");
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

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		boolean handled = false;

		// The item id is the adapter position stored by onCreateContextMenu, not a menu resource
		// id.
		final int position = item.getItemId();

		// NO_POSITION (-1) arrives when the holder had no adapter position at long-press time;
		// such items fall through to super.
		if (position != RecyclerView.NO_POSITION)
			switch (item.getGroupId())
			{
				case 1:
					// set wallpaper
					if (canSetWallpaper)
					{
						storagePermissionRequest = STORAGE_PERMISSION_REQUEST_ANDROID6;
						// Remembered so onRequestPermissionsResult can finish the action for the
						// same photo once the user answers.
						pendingItemId = position;

						// Only when permission is already granted does setWallpaper run right
						// away; otherwise the request is asynchronous and the answer arrives in
						// onRequestPermissionsResult.
						if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
						{
							// Permission is not granted
							// Should we show an explanation?
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
							{
								// Show an explanation to the user asynchronously
								final String permissionRequestMessage = getString(R.string.file_save_permission_request);

								// display message with buttons
								DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
								{
									public final void onClick(DialogInterface dialog, int which)
									{
										switch (which)
										{
											case DialogInterface.BUTTON_POSITIVE:
												// storagePermissionRequest was set to
												// STORAGE_PERMISSION_REQUEST_ANDROID6 above, so the
												// answer reaches the same case.
												ActivityCompat.requestPermissions(Gallery120246.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, storagePermissionRequest);
												break;

											case DialogInterface.BUTTON_NEGATIVE:
												// Cancelling leaves the permission ungranted and no
												// wallpaper is set.
												break;
										}
									}
								};

								// show explanation dialog
								new AlertDialog.Builder(this).
										setMessage(permissionRequestMessage).
										setPositiveButton(android.R.string.ok, dialogClickListener).
										setNegativeButton(android.R.string.cancel, dialogClickListener).
										create().
										show();
							}
							else
							{
								// No explanation needed, we can request the permission
								ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, STORAGE_PERMISSION_REQUEST_ANDROID6);
								// STORAGE_PERMISSION_REQUEST_ANDROID6 app-defined int constant. The callback method gets the result of the request
							}
						}
						else setWallpaper(position);
					}

					// Group 1 counts as handled even when canSetWallpaper is false, so super is
					// not consulted.
					handled = true;
					break;

				case 2:
					// no action for this group
					handled = true;
					break;

				case 3:
					// share
					Intent intentShare = null;

					if (canShare)
					{
						if (canShare)
						{
							intentShare = new Intent(Intent.ACTION_SEND);
							intentShare.setType("image/jpeg");
							String photoPath = getPhotoPath(position);

							if (photoPath != "")
							{
								// Shares the asset directly through FileAssetProvider with its
								// path appended, so no file copy is made; the MIME type stays
								// image/jpeg whatever the file's extension.
								intentShare.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.Albelio.Backgroundsofthegames.provider.FileAssetProvider/" + photoPath));
								intentShare = Intent.createChooser(intentShare, getString(R.string.share_using));
							}
							else intentShare = null;
						}
					}

					// A blank entry leaves intentShare null and nothing starts.
					if (intentShare != null) startActivity(intentShare);
					handled = true;
					break;

				default:
					break;
			}

		// Only groups other than 1, 2 and 3 reach super.
		if (!handled) handled = super.onContextItemSelected(item);

		return handled;
	}

	// LIFECYCLE METHODS /////////////////////////////////////////////////////////////////////////////////
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		IntentFilter wallpaperChangeIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy, so the receiver lives for the activity's
		// whole lifetime, not just while visible.
		registerReceiver(wallpaperChangeReceiver, wallpaperChangeIntentFilter);

		// -1 means not yet read, so the theme id is fetched once.
		if (themeId == -1) themeId = AppConfig.getThemeId(this);

		setToolbarTitle(R.string.Gallery120246_activity_title);

		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null)
		{
			// set item dimensions
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Starts from a third of the shorter side, then adjusts to fill the row: for
			// 1000x1920, min(333, 640) = 333 and 1000/333 = 3 columns.
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

			columnCount = display.getWidth() / thumbnailSize;
			// Integer division rounds down; the double comparison detects a remainder and adds a
			// column, so 3 < 3.003 makes 4 columns.
			if (columnCount < ((double) display.getWidth() / thumbnailSize)) columnCount++;

			// Divides the width evenly across columns, dropping remainder pixels: 1000/4 = 250 px
			// per thumbnail. The adapter is created after this, because its view holders size
			// themselves from thumbnailSize.
			thumbnailSize = display.getWidth() / columnCount;

			recyclerView.setHasFixedSize(true); // changes in adapter content cannot change the size of the RecyclerView itself

			// specifying the LayoutManager
			switch (layoutType)
			{
				case 0: // list
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1: // grid
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
			}

			recyclerView.setLayoutManager(layoutManager);

			// specify an adapter
			adapter = new PhotoAdapter(this);

			// if necessary, add some spacing around items
			if (layoutType == 1)
				recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));

			// setting the adapter
			recyclerView.setAdapter(adapter);
		}

		// The ad is loaded whether or not the recycler was found.
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// no option menu items for this Activity
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy()
	{
		// Pairs with the registration in onCreate; without it the receiver would outlive the
		// activity.
		super.onDestroy();

		// remember to unregister the receiver
		unregisterReceiver(wallpaperChangeReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	/**
	 * Adapter position of the photo awaiting permission; read only when the storage request comes
	 * back granted.
	 */
	private int pendingItemId;

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
			// The constant initializer makes this final field a compile-time constant, which lets
			// it label a case.
			case STORAGE_PERMISSION_REQUEST_ANDROID6:
				// if request is cancelled, the result arrays are empty
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					// Only the first result is checked because exactly one permission is
					// requested; a denial drops the action without a message.
					setWallpaper(pendingItemId);
				}
				break;

			default:
				// Other request codes go to the superclass.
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
		// onCreate looks up R.id.recycler and R.id.contentAdLayout by id; a missing recycler
		// leaves the grid empty instead of failing.
		setContentView(R.layout.photo_index_main);
	}
}
