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

@SuppressWarnings("unused")
public class Gallery120249 extends AndromoActivity {

	PhotoAdapter adapter; // the thumbnail adapter
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	private static ParentActivityChecker parentChecker = new ParentActivityChecker();
	int themeId = -1;
	private int lastSelectedIndex = -1; // last selected index position
	/**
	 * Evaluated once, when the activity is constructed.
	 */
	private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported(); // whether set picture as wallpaper is enabled
	private boolean shareEnabled = true; // whether share picture is enabled
	private boolean wallpaperSetPending = false; // whether a wallpaper is being set by this activity
	private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperReceiver(); // detect wallpaper changes
	private int thumbnailSize = 0; // thumbnail size
	private int columnCount = 0; // number of columns
	private int layoutType = 1; // index layout type (0=list, 1=grid)
	int permissionRequestCode;
	private int pendingPosition;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery120249_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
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
		return parentChecker.isReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// register broadcast receiver to detect wallpaper changes
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered in onCreate and unregistered in onDestroy, so the pair stays balanced over
		// the activity's life. The broadcast also arrives for changes made by other apps, and
		// wallpaperSetPending filters those out.
		registerReceiver(wallpaperChangedReceiver, intentFilter);

		// -1 marks the theme as not yet resolved.
		if (themeId == -1) {
			themeId = AppConfig.getThemeId(this);
		}
		setToolbarTitle(R.string.Gallery120249_activity_title); // set toolbar title
		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			// calculate number of columns to layout photos on screen
			Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
			// calculate initial thumbnail size based on screen size
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			// calculate number of columns
			columnCount = display.getWidth() / thumbnailSize;
			// Rounds the column count up when the width is not an exact multiple of the first
			// size. Example: a 1000x1920 screen gives min(333, 640) = 333 and 1000 / 333 = 3.
			// Since 3 < 3.003, that becomes 4 columns with a final size of 1000 / 4 = 250. A
			// 1080-wide screen gives exactly 3 columns of 360.
			if (columnCount < ((double) display.getWidth() / thumbnailSize)) {
				columnCount += 1;
			}
			// calculate final thumbnail size
			thumbnailSize = display.getWidth() / columnCount;

			// Adapter changes never resize the RecyclerView itself, which lets it skip full
			// relayouts on updates.
			recyclerView.setHasFixedSize(true);

			switch (layoutType) {
				case 0: // setup list layout
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1: // setup grid layout
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				default: // setup list layout
					layoutManager = new LinearLayoutManager(this);
			}

			recyclerView.setLayoutManager(layoutManager);
			// create and set photo adapter
			adapter = new PhotoAdapter(this);
			// Spacing applies only to the grid. layoutType is always 1 here, so the list branches
			// above are never taken.
			if (layoutType == 1) {
				// add space between grid items
				recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0f));
			}
			recyclerView.setAdapter(adapter);
		}

		AdLoader.loadAd(this, this.findViewById(R.id.contentAdLayout)); // load ad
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

		unregisterReceiver(wallpaperChangedReceiver); // unregister broadcast receiver
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Get path of the photo asset (returns empty string if file index position is not valid)
	 *
	 * @param index photo index position
	 * @return photo asset path
	 */
	private String getAssetPath(int index) {
		String photoAssetPath = ""; // photo asset path to be returned; default is empty

		String[] photoFiles = getResources().getStringArray(R.array.Gallery120249_photo_files);
		if (!"".equals(photoFiles[index])) {
			photoAssetPath = "Gallery120249/gallery_724455_605259_120249/" + photoFiles[index];
		}

		return photoAssetPath;
	}

	/**
	 * Check and return unique file path
	 *
	 * @param parentPath parent path of file name
	 * @param baseName   base name of the path
	 * @param extension  file extension
	 * @return unique path to the file name
	 */
	private static String uniqueFilePath(String parentPath, String baseName, String extension) {
		String fileName = baseName + extension; // file name with extension

		// while the file exists, append an increasing number to the base name
		int filecount = 0;
		File fileObj = new File(parentPath, fileName);
		// Probes name, name1, name2 and so on until one is free. Example: with wallpaper.jpg and
		// wallpaper1.jpg present, the result ends in /wallpaper2.jpg.
		while (fileObj.exists()) {
			filecount = filecount + 1;
			fileName = baseName + String.valueOf(filecount) + extension;
			fileObj = new File(parentPath, fileName);
		}

		return "file://" + parentPath + File.separator + fileName; // return unique path to photo file
	}

	/**
	 * Write file stream of the asset to the file specified
	 *
	 * @param assetFileDescriptor asset file descriptor for the source asset file resource
	 * @param file                target file object where to write the asset file resource to
	 * @throws IOException IO exception
	 */
	private static void copyStream(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
		InputStream is = null;
		OutputStream os = null;
		try {
			byte[] buffer = new byte[8192];
			is = new BufferedInputStream(assetFileDescriptor.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(file));
			for (int count; (count = is.read(buffer)) != -1; ) {
				os.write(buffer, 0, count);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Printed and rethrown, so callers still see the failure; the streams are closed in
			// finally either way.
			throw e;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
					throw e;
				}
			}
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
					throw e;
				}
			}
		}
	}

	/**
	 * Set photo as wallpaper from the index specified
	 *
	 * @param index photo index position
	 */
	private void setAsWallpaper(int index) {
		if (wallpaperEnabled) {
			// below API 9, unless the helper allows it, the wallpaper is set directly;
			// otherwise the photo is offered to other apps through a "set as" chooser
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperHelper.prefersChooser()) { // use primary set wallpaper method
				if (wallpaperEnabled) {
					String photoAssetPath = getAssetPath(index); // photo asset path
					if (photoAssetPath != "") { // if photo asset path is valid then set wallpaper
						// The chooser target receives a copy in shared storage, not the asset
						// itself.
						Uri fileUri = copyAssetToStorage(index, wallpaperEnabled);
						File imageFile = new File(fileUri.getPath());
						String absoluteImagePath = imageFile.getAbsolutePath();

						ContentResolver cr = getContentResolver();
						Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								new String[]{MediaStore.Images.Media._ID},
								MediaStore.Images.Media.DATA + "=? ",
								new String[]{ absoluteImagePath }, null);
						if (cursor != null && cursor.moveToFirst()) {
							int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
							fileUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						} else if (imageFile.exists()) {
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, absoluteImagePath);
							fileUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						} else {
							fileUri = null;
						}
						if (cursor != null) {
							cursor.close();
						}

						if (fileUri != null) {
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(fileUri, "image/*");
							intent.putExtra("mimeType", "image/*");
							// Lets the receiving app open the content URI.
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
							chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivityTitleForAnalytics();
							try {
								// If no app handles ACTION_ATTACH_DATA, the catch opens the
								// wallpaper picker, or else sets the wallpaper straight from the
								// asset.
								startActivity(chooserIntent);
							} catch (ActivityNotFoundException e) {
								if (WallpaperHelper.canOpenWallpaperPicker()) {
									WallpaperHelper.openWallpaperPicker(this);
								} else {
									try {
										if (photoAssetPath != "") { // if photo asset path is valid then set wallpaper
											try (InputStream is = getResources().getAssets().open(photoAssetPath)) {
												// Must be set before setStream so that
												// WallpaperReceiver shows the success message on the
												// resulting ACTION_WALLPAPER_CHANGED broadcast. It
												// is reset on failure so an unrelated change shows
												// nothing.
												wallpaperSetPending = true; // wallpaper "setting" started
												WallpaperManager.getInstance(this).setStream(is); // set photo as wallpaper
												getActivityTitleForAnalytics();
											} catch (IOException e2) { // if wallpaper set was not successful then display message
												wallpaperSetPending = false; // wallpaper "setting" failed
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									} catch (NullPointerException e2) {
										return;
									}
								}
							}
						}
					}
				}
			} else { // set wallpaper directly (below API 9)
				String photoAssetPath = getAssetPath(index); // photo asset path
				if (photoAssetPath != "") { // if photo asset path is valid then set wallpaper
					try (InputStream is = getResources().getAssets().open(photoAssetPath)) {
						// Same ordering as the chooser fallback: the flag is raised before
						// setStream.
						wallpaperSetPending = true; // wallpaper "setting" started
						WallpaperManager.getInstance(this).setStream(is); // set photo as wallpaper
						getActivityTitleForAnalytics();
					} catch (IOException e) { // if wallpaper set was not successful then display message
						wallpaperSetPending = false; // wallpaper "setting" failed
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	/**
	 * Copy image asset file to the storage and return its URI
	 *
	 * @param index photo index position
	 * @param setasWallpaper whether the copy is named as a wallpaper file
	 * @return URI of the target file or null if the asset path is not valid
	 */
	private Uri copyAssetToStorage(int index, boolean setasWallpaper) {
		File file = null;
		Uri result = null;
		String photoAssetPath = getAssetPath(index);
		if (photoAssetPath != "") { // if photo asset path is valid then copy photo asset to file and get URI
			Uri photoAssetUri = Uri.parse(photoAssetPath); // asset URI

			if (photoAssetUri != null) {
				String fileName = photoAssetUri.getLastPathSegment(); // photo asset file name with extension
				String extension = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf(".")); // get file extension
				// A wallpaper copy keeps only the asset's extension and is always named wallpaper,
				// so repeated sets yield wallpaper.png, wallpaper1.png and so on.
				if (setasWallpaper) {
					if ((fileName == null) || "".equals(fileName)) {
						fileName = "wallpaper";
						extension = ".jpg";
					} else {
						extension = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf(".")); // get file extension
						fileName = "wallpaper";
					}
				} else {
					if ((fileName == null) || "".equals(fileName)) {
						fileName = "image";
						extension = ".jpg";
					}
				}

				File parentPath; // storage folder for the copied photos

				// getExternalStoragePublicDirectory exists from API 8; older devices build the
				// same Pictures path by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					parentPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "Wallpapers of the Games"); // root folder for app storage
				} else {
					parentPath = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wallpapers of the Games"); // root folder for storage
				}
				if (!parentPath.exists()) {
					parentPath.mkdirs(); // make directories if they don't exist
				}
				String absoluteParentPath = parentPath.getAbsolutePath();

				if (absoluteParentPath != null) {
					String uniqueFilePath = uniqueFilePath(absoluteParentPath, fileName, extension); // photo file path to save
					if (uniqueFilePath != null) { // if unique file name is valid then create URI
						result = Uri.parse(uniqueFilePath);
						if (result != null) {
							file = new File(result.getPath()); // target file object
						}
					}
				}

				// file is set only once a target path was built. A failed copy is removed and
				// the URI is still returned, so callers check that the file exists.
				if (file != null) { // check whether target file path is valid
					try {
						copyStream(getResources().getAssets().openFd(photoAssetPath), file); // copy asset file to target file

						//send broadcast message to media scanner otherwise it can't be viewed in gallery
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result);
						sendBroadcast(intent);
					} catch (IOException e) { // if copying photo asset was not successful then print and show the error
						e.printStackTrace();
						file.delete(); // remove the partial copy
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}

		return result;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int position = item.getItemId(); // get the position from the menu item
		// Item ids carry the adapter position and group ids the action (1 wallpaper, 3 share), as
		// added in onCreateContextMenu. -1 is RecyclerView.NO_POSITION.
		if (position != RecyclerView.NO_POSITION) { // check whether the menu item position is within a selected photo
			switch (item.getGroupId()) { // check whether menu item is to set as wallpaper or share photo
				case 1:
					if (wallpaperEnabled) {
						// Request code 2 must match the case in onRequestPermissionsResult. The
						// direct request below uses the literal 2 rather than this field.
						permissionRequestCode = 2;
						// Kept in a field because the permission may be granted later, and
						// onRequestPermissionsResult resumes with this position.
						pendingPosition = position;
						// Write access is needed because the wallpaper is first copied into the
						// shared Pictures folder.
						if (ContextCompat.checkSelfPermission(Gallery120249.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery120249.this,
									Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								String message = getString(R.string.file_save_permission_request);
								final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
									@Override
									public final void onClick(DialogInterface dialog, int which) {
										switch (which) {
											// Any button other than BUTTON_POSITIVE leaves the
											// permission unrequested and the wallpaper unset.
											case DialogInterface.BUTTON_POSITIVE:
												ActivityCompat.requestPermissions(Gallery120249.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
														permissionRequestCode);
												return;
											default:
										}
									}
								};
								final AlertDialog dialog = new AlertDialog.Builder(Gallery120249.this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create();
								dialog.show();
							} else {
								// request the permission directly
								ActivityCompat.requestPermissions(Gallery120249.this,
										new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
							}
						} else {
							setAsWallpaper(pendingPosition);
						}
					}
					return true;
				case 2:
					// Consumed with no action; onCreateContextMenu adds no items in group 2.
					return true;
				case 3:
					if (shareEnabled) {
						Intent chooserIntent = null;
						if (shareEnabled) { // if share has been enabled
							String photoAssetPath = getAssetPath(position); // photo asset path
							if (photoAssetPath != "") { // if photo asset path is valid then share it
								Intent intent = new Intent(Intent.ACTION_SEND);
								// The type is fixed to image/jpeg whatever the file's extension.
								// The stream is the asset path appended to the provider's content
								// authority.
								intent.setType("image/jpeg");
								// share the picture through the asset content provider
								intent.putExtra(Intent.EXTRA_STREAM,
										Uri.parse("content://com.Albelio.Backgroundsofthegames.provider.FileAssetProvider/" + photoAssetPath));
								chooserIntent = Intent.createChooser(intent, getString(R.string.share_using));
							}
						}

						// check if the intent was created
						if (chooserIntent != null) {
							// start picture share activity
							startActivity(chooserIntent);
						}
					}
					return true;
				default:
					return super.onContextItemSelected(item);
			}
		} else {
			return super.onContextItemSelected(item);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Resumes the wallpaper action deferred in onContextItemSelected.
					setAsWallpaper(pendingPosition);
				}
				return;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Inner photo adapter class of the photo index to display the photo thumbnails,
	 * using an in-memory image cache.
	 */
	public final class PhotoAdapter extends RecyclerView.Adapter {

		private Context context; // application context
		private final LayoutInflater inflater; // view inflater
		private ImageCache imageCache = null; // in-memory image cache
		private Resources resources = null; // app resources used to get the photo files from the string arrays
		int photoIndexRes = R.array.Gallery120249_photo_index_files; // photo files
		String[] photoFiles;

		/**
		 * Default constructor for the {@link PhotoAdapter} inner class
		 *
		 * @param context application context
		 */
		public PhotoAdapter(Context context) {
			this.context = context;

			this.inflater = LayoutInflater.from(context);

			imageCache = ImageCache.getInstance(context);
			resources = Gallery120249.this.getResources();
			// Adapter positions index this array and are passed unchanged to getAssetPath, which
			// reads R.array.Gallery120249_photo_files. Both arrays must have the same length and
			// order.
			photoFiles = resources.getStringArray(photoIndexRes);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);

			// return the view holder
			return new PhotoViewHolder(itemView);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			PhotoViewHolder photoHolder = (PhotoViewHolder)holder;
			String photoAsset = "Gallery120249/gallery_724455_605259_120249" + "/" + photoFiles[position];

			if (photoHolder != null && photoHolder.thumbnail != null) {
				ImageLoadTask task = new ImageLoadTask(photoHolder.thumbnail, photoAsset);
				// add tag to the thumbnail to check whether image view was reused (e.g., on list or grid scroll) for other content
				photoHolder.thumbnail.setTag(photoAsset);

				// try to get photo thumbnail bitmap drawable from the in-memory image cache, if successful then set it to the thumbnail
				// otherwise the cache uses the load task
				BitmapDrawable photoThumbnailDrawable = imageCache.getDrawable(photoAsset, task);
				if (photoThumbnailDrawable != null) { // if cache entry was found
					photoHolder.thumbnail.setImageDrawable(photoThumbnailDrawable); // assign bitmap drawable to the image view

					// reset tag
					photoHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public int getItemCount() {
			return photoFiles.length;
		}

		/**
		 * {@link android.support.v7.widget.RecyclerView.ViewHolder} as view holder for grid/list items.
		 * This class implements the click behaviour for individual grid/list items, which launches the detail view.
		 * Further, it registers the context menu for each thumbnail image.
		 */
		public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

			ImageView thumbnail = null; // thumbnail image view

			/**
			 * Method to create PhotoViewHolder instance
			 *
			 * @param itemView Grid/ List item view
			 */
			public PhotoViewHolder(View itemView) {
				super(itemView);

				itemView.setOnClickListener(this); // set click listener

				// check whether set as wallpaper and/ or share is enabled and if yes then add context menu for each thumbnail
				if (wallpaperEnabled || shareEnabled) {
					// With neither option enabled no context menu is created.
					itemView.setOnCreateContextMenuListener(this); // add context menu
				}

				thumbnail = itemView.findViewById(R.id.thumbnail);
				// set thumbnail size
				if (thumbnail != null) {
					// Square cells of the size computed in onCreate, so each thumbnail fills
					// exactly one column.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}

			/**
			 * Click event handler for grid/ list item
			 *
			 * @param v view on which the click received (i.e., photo thumbnail)
			 */
			@Override
			public void onClick(View v) {
				// May be -1 (RecyclerView.NO_POSITION) if the holder is not bound; it is passed on
				// as is.
				int position = getAdapterPosition();
				try {
					// Loaded by name so the index works without the detail activity; a missing
					// class turns the click into a no-op.
					Class<?> cls = Class.forName("com.Albelio.Backgroundsofthegames.Gallery120249_Content");
					Intent intent = new Intent(Gallery120249.this, cls);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("index_position", position);
					IntentLauncher.launch(Gallery120249.this, intent);
				} catch (ClassNotFoundException e) {
					// detail activity is not available; ignore the click
				}
			}

			/**
			 * Show photo thumbnail's context menu with Wallpaper and Share options
			 *
			 * @param menu context menu
			 * @param v    view on which context menu was triggered (i.e., photo thumbnail)
			 * @param menuInfo menu info
			 */
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}

	/**
	 * Broadcast receiver to detect wallpaper changes and display message
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// True only between a setStream call here and the next wallpaper change. Clearing it
			// means one success shows one message.
			if (wallpaperSetPending) { // if photo set as wallpaper was as a result of the activity
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show(); // display message
				wallpaperSetPending = false; // wallpaper "setting" handled
			}
		}
	}
}
