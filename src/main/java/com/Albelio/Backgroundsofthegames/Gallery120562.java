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

/**
 * An Activity class for the Gallery of "photo_index" entry: 
 * for displaying a simple, scrollable, but static layout of the images of a Gallery
 */
public class Gallery120562 extends AndromoActivity {
	/** A helper class to check if this Activity can be reached through Intent navigation. */
	private static ParentActivityChecker parentChecker = new ParentActivityChecker();
	
	/** Adapter for the RecyclerView of photos and thumbnails. */
	PhotoAdapter adapter;

	/** The view containing the photo thumbnails. */
	protected RecyclerView recyclerView;
	
	/** The layout manager of the RecyclerView. */
	protected RecyclerView.LayoutManager layoutManager;
	
	/** A member variable to cache the theme id. */
	int themeId = -1;
	
	/** An index position, -1 if none. */
	private int savedPosition = -1;
	
	/** Is setting the photo as wallpaper allowed? */
	private boolean canSetWallpaper = !DeviceCapabilities.isWallpaperUnsupported();
	
	/** Is sharing the photo allowed? */
	private boolean canShare = true;
	
	/** The item id of the photo selected as wallpaper before the storage permission request. */
	private int pendingItemId;
	
	/** The request code used for the external storage permission request. */ 
	int permissionRequestCode;
	
	/** A flag indicating a pending wallpaper operation. */
	private boolean wallpaperPending = false;
	
	/** A receiver waiting for the wallpaper change event. */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
	
	// Dynamic adjustment of the photo thumbnail size
	/** The size of the photo thumbnails. */
	private int thumbnailSize = 0;
	
	// How many columns to use to display the thumbnails
	/** The number of columns to use for displaying thumbnails. */
	private int columnCount = 0;

	// How should the list be displayed? Let's go with a basic grid layout
	/** The layout type of the photo index. 0 indicates a list layout, while 1 indicates a grid layout. */
	private int layoutType = 1;

	/**
	 * Called when the activity is first created. This is where you should do all of your normal static
	 * set up.
	 * 
	 * @param savedInstanceState The Activity instance's previously frozen state, if there was one.
	 */
	@SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) {
		// Always call super
        super.onCreate(savedInstanceState);

        // Register a receiver for handling the wallpaper related events
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// The receiver is registered here and unregistered in onDestroy. The two calls must stay
		// paired across the activity's lifetime.
		registerReceiver(wallpaperReceiver, filter);

		// Cache the current theme id
		if (themeId == -1) {
			// The theme id is read only once, while it still holds the -1 sentinel.
			themeId = AppConfig.getThemeId(this);
		}
		
        setToolbarTitle(R.string.Gallery120562_activity_title);

        // Set up the photo view
        recyclerView = findViewById(R.id.recycler);
        
        // Without the recycler view in the layout, no adapter is created, and thumbnails and
        // context menus never appear.
        if (recyclerView != null) {
	        // Adjust the photo thumbnail size dynamically based on screen width
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// The sizing picks a column count that fills the screen width exactly. Portrait
			// 1080x1920: min(360, 640) = 360, 1080 / 360 = 3 columns, so thumbnails stay 360.
			// Landscape 1920x1080: min(640, 360) = 360, 1920 / 360 = 5 in integer division.
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnCount = display.getWidth() / thumbnailSize;
			
			// The count is rounded up whenever the width is not an exact multiple. In the
			// landscape example 5 < 5.33, so there are 6 columns and thumbnails shrink to 1920 / 6
			// = 320 rather than leaving a gap at the right edge.
			if (columnCount < display.getWidth() / (double) thumbnailSize) {
				columnCount++;
			}
			
			thumbnailSize = display.getWidth() / columnCount;
	        
	        // The item count comes from a fixed resource array, so item changes never resize the
	        // RecyclerView itself.
	        recyclerView.setHasFixedSize(true);
	
	        // Set up the layout manager for the thumbnails
	        switch (layoutType) {
	        // layoutType is fixed at 1, so the grid is used. 0 and any unknown value fall back to
	        // a single-column list.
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
	        
	        adapter = new PhotoAdapter(this);
	        
	        // Add fixed spacing around the thumbnails to see them separately
	 		if (layoutType == 1) {
	 			// Spacing is added only in grid mode.
	 			recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));
	 		}
	        
	        recyclerView.setAdapter(adapter);
        }

        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

	/**
	 * A simple Adapter class for the photo thumbnails, a standard implementation.
	 */
	public final class PhotoAdapter extends RecyclerView.Adapter {
		/** An id of the string array resource containing the file names of the images to display. */
		int fileArrayResId = R.array.Gallery120562_photo_index_files;
		
		/** Reference to the resources to access string arrays containing the file names of the images to display. */ 
		Resources resources = getResources();
		
		/** The file names of the images. */
		String[] fileNames = resources.getStringArray(fileArrayResId);
		
		/** Loads and caches the thumbnails, and retrieves them when needed. */
		private ImageCache imageLoader = null;
		
		/** The Context of the adapter. */
		private Context context;
		
		/** An inflater to convert the layout resource to a View. */
		private final LayoutInflater inflater;
		
		/**
		 * Non-default constructor. 
		 * 
		 * @param context The context used to access resources, etc.
		 */
		public PhotoAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.imageLoader = ImageCache.getInstance(context);
		}
		
		/**
		 * {@inheritDoc}
		 * 
		 * Returns the number of items in the Adapter. Each item displays a photo thumbnail.
		 * 
		 * @return The total number of the photo thumbnail items in the Adapter.
		 */
		@Override
		public final int getItemCount() {
			return fileNames.length;
		}
		
		/**
		 * {@inheritDoc}
		 * 
		 * Sets the thumbnail image on the PhotoViewHolder.
		 * 
		 * @param holder The PhotoViewHolder to bind the thumbnail
		 * @param position The position of the thumbnail in the Adapter
		 */
		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
			
			// The cast succeeds only for PhotoViewHolder. A layout without a thumbnail view is
			// skipped rather than bound.
			if (viewHolder == null || viewHolder.thumbnail == null) {
				return;
			}
			
			// Thumbnails are named by R.array.Gallery120562_photo_index_files, but wallpaper and
			// share use R.array.Gallery120562_photo_files through getAssetPath. Entries at the
			// same position in the two arrays must describe the same photo.
			String fileNameString = "Gallery120562/gallery_724455_605259_120562/" + fileNames[position];
			
			// Load the thumbnail image from assets
			ImageLoadTask loadTask = new ImageLoadTask(viewHolder.thumbnail, fileNameString);
			
	        // Store the "tag" of the ImageView, to make sure the correct image is loaded onto it
	        // even if the re-use of the Views makes them show other images temporarily
	        viewHolder.thumbnail.setTag(fileNameString);
	        
	        BitmapDrawable cachedDrawable = imageLoader.getDrawable(fileNameString, loadTask);
	        
	        if (cachedDrawable != null) {
	        	viewHolder.thumbnail.setImageDrawable(cachedDrawable);
	        	// On a cache hit the drawable is shown at once and the tag is cleared. On a miss
	        	// nothing is set here; loadTask has been handed to the cache and the tag stays on
	        	// the view.
	        	viewHolder.thumbnail.setTag(null);
	        }
		}

		/**
		 * {@inheritDoc}
		 * 
		 * Creates the view for each item in the Adapter. 
		 * 
		 * @param parent The View that will serve as the parent of the newly created View
		 * @param viewType The view type of the new View
		 * @return The view holder of the photo thumbnail
		 */
		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflate the layout view for the single photo thumbnail
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			// attachToRoot must be false here, because RecyclerView attaches the item view itself.
			View photoGridEntry = inflater.inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(photoGridEntry);
		}
		
		/**
		 * Holds a photo thumbnail and its configuration in the Gallery. 
		 * It implements the onClick and the onCreateContextMenu listeners.
		 */
		public final class PhotoViewHolder extends RecyclerView.ViewHolder implements 
			View.OnClickListener, View.OnCreateContextMenuListener {
			/** The ImageView containing the photo thumbnail. */
			ImageView thumbnail = null;
			
			/**
			 * Non-default constructor. 
			 * 
			 * @param view The layout view of the PhotoViewHolder
			 */
			public PhotoViewHolder(View view) {
				super(view);
				view.setOnClickListener(this);
				
				// Register the context menu to enable OnCreateContextMenu events
				if (canSetWallpaper || canShare) {
					view.setOnCreateContextMenuListener(this);
				}
				
				thumbnail = view.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// The thumbnails are square with the thumbnailSize computed in onCreate.
					// Holders are created after that value is set, because the adapter is attached
					// at the end of the onCreate block.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}
			
			/**
			 * {@inheritDoc}
			 * 
			 * A handler method for tap and key events on the photo thumbnails. 
			 * The event triggers navigation to the detail view.
			 * 
			 * @param v The View where the onClick event occurred
			 */
			@Override
			public final void onClick(View v) {
				// The position of the clicked thumbnail in the layout
				int clickPosition = getAdapterPosition(); 
				
				try {
					// The detail screen is looked up by name. If that class cannot be found, the
					// tap is silently ignored.
					Class<?> detailActivityClass = Class.forName(
							"com.Albelio.Backgroundsofthegames.Gallery120562_Content");
					
					Intent detailIntent = new Intent(Gallery120562.this, detailActivityClass);
					
					// Prepare for going back to the index (avoiding multiple copies of an Activity on pressing back then going up) 
					detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					
					// Send the position of the clicked thumbnail via the index_position tag
					detailIntent.putExtra("index_position", clickPosition);
					
					IntentLauncher.launch(Gallery120562.this, detailIntent); 
				} catch (ClassNotFoundException e) {
				}
			}
			
			/**
			 * {@inheritDoc}
			 * 
			 * Sets up the context menu that's displayed by Android when the user holds down the photo thumbnail. 
			 * 
			 * @param menu The ContextMenu
			 * @param v The View where the onCreateContextMenu event occurred
			 * @param menuInfo Extra information about the item for which the context menu was triggered
			 */
			@Override
			public final void onCreateContextMenu(
					ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// The thumbnail's position in the list
				int clickPosition = getAdapterPosition();
				
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				
				// Add menu items to the list, using the photo position for the id parameter
				if (canSetWallpaper) {
					// The menu item id carries the adapter position and the group id picks the
					// action: 1 is wallpaper and 3 is share. Both numbers must match the switch in
					// onContextItemSelected. While the layout is changing, getAdapterPosition can
					// return -1, and that id is passed on to super there.
					menu.add(1, clickPosition, Menu.NONE, 
							R.string.photo_context_menu_wallpaper);
				}
				
				if (canShare) {
					menu.add(3, clickPosition, Menu.NONE, 
							R.string.photo_context_menu_share);
				}
			}
		}
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * Sets the correct layout for the index.
	 */
	@Override
	protected void setContentView() {
		// Show the basic structure first
        setContentView(R.layout.photo_index_main);
	}
	
	@Override
	protected void onStart() {
		super.onStart(); // Always call the superclass method first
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
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * Unregisters the wallpaper change receiver.
	 */
	@Override
	public void onDestroy() {
	    super.onDestroy();

	    unregisterReceiver(wallpaperReceiver);
	}
	
	/**
     * {@inheritDoc}
     * 
     * Sets up the Activity menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	return super.onCreateOptionsMenu(menu);
    }

	/**
     * {@inheritDoc}
     * 
     * Handles the selection of an options menu item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	return super.onOptionsItemSelected(item);
    }
	
    /**
     * {@inheritDoc}
     * 
     * Runs when a menu (list) item is selected for the index.
     */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = true;
		int selectedPhotoItem = item.getItemId();
		
		if (selectedPhotoItem != RecyclerView.NO_POSITION) {
			// Separate wallpaper and share operations
			switch (item.getGroupId()) {
			case 1:
				if (canSetWallpaper) {
					// Store the position of the selected photo
					permissionRequestCode = 2;
					// The position is kept in a field because, when permission must be asked, the
					// result arrives later in onRequestPermissionsResult. Only the last selection
					// is remembered.
					pendingItemId = selectedPhotoItem;

					// Get the permission to save the image to the gallery
					if (ContextCompat.checkSelfPermission(
							this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						if (ActivityCompat.shouldShowRequestPermissionRationale(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							DialogInterface.OnClickListener permissionDialogClickListener = 
									new DialogInterface.OnClickListener() {
						    	@Override
						        public final void onClick(DialogInterface dialog, int which) {
						            // The same listener serves both dialog buttons. Only the
						            // positive button requests the permission; any other choice
						            // drops the pending wallpaper without applying it.
						            switch (which) {
						            case DialogInterface.BUTTON_POSITIVE:
						            	// Request permission only after the explanation
						            	ActivityCompat.requestPermissions(
												Gallery120562.this, 
												new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 
												permissionRequestCode);
										break;

						            default:
						            	break;
						            }
						        }
						    };
						    	
							// Show a dialog box explaining the reason for the special permission needed,
							// using the same listener for both buttons
							String dialogMessage = 
									getString(R.string.file_save_permission_request);
							new AlertDialog.Builder(this)
									.setMessage(dialogMessage)
									.setPositiveButton(android.R.string.ok, permissionDialogClickListener)
									.setNegativeButton(android.R.string.cancel, permissionDialogClickListener)
									.create()
									.show();
						} else {
							// Request permission without an explanation
							ActivityCompat.requestPermissions(
									this, 
									new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 
									2);
						}
					} else {
						// Already have the permission
						applyWallpaper(pendingItemId);
					}
				}
				break;

			// Group 2 is never added to the context menu. Events for it are consumed without
			// action.
			case 2:
				break;

			case 3:
				if (canShare) {
					Intent shareIntent = null;
					
					if (canShare) {
						Intent sendIntent = new Intent(Intent.ACTION_SEND);
						sendIntent.setType("image/jpeg");
						String fileNameString = getAssetPath(selectedPhotoItem);
						
						if (fileNameString != "") {
							// Set the URI of the image as extra, using FileAssetProvider for this
							sendIntent.putExtra(Intent.EXTRA_STREAM, 
									Uri.parse("content://com.Albelio.Backgroundsofthegames.provider.FileAssetProvider/"
											+ fileNameString));
	
							// Open a new Chooser dialog 
							shareIntent = Intent.createChooser(
									sendIntent, getString(R.string.share_using));
						}
					}
					
					// With an empty asset path no chooser is started, yet the menu event still
					// counts as handled.
					if (shareIntent != null) {
						startActivity(shareIntent);
					}
				}
				break;
				
			default:
				result = super.onContextItemSelected(item);
				break;
			}
		} else {
			result = super.onContextItemSelected(item);
		}
		
		return result;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * Sets the wallpaper after the external storage permission was granted.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case 2:
			// An interrupted permission request delivers an empty grantResults array, so the
			// length check comes before reading index 0.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				applyWallpaper(pendingItemId);
			}
			break;

		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}
	}

	/**
	 * Sets an image as wallpaper, either directly or by saving it to the public storage and 
	 * offering a chooser for its content URI, indicating this as a pending operation. 
	 * 
	 * @param imagePosition The position of the image in the layout
	 */
	private void applyWallpaper(int imagePosition) {
		Uri targetUri = null;

		if (canSetWallpaper) {
			// The stream is written directly only below Gingerbread, and only when the helper
			// doesn't prefer a chooser. Every other device gets a copy in the public Pictures
			// folder and an ATTACH_DATA chooser for it.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD &&
					!WallpaperHelper.prefersChooser()) {
	            String fileNameString = getAssetPath(imagePosition);
	    		
	    		if (fileNameString != "") {
	    			try (InputStream in = getResources().getAssets().open(fileNameString)) {
	    				// Indicate the pending wallpaper operation
	    				wallpaperPending = true;
	    				
						WallpaperManager.getInstance(this).setStream(in);
						
						getActivityTitleForAnalytics();
	    			} catch (IOException e) {
	    				// Remove the indication of a pending wallpaper operation
	    				wallpaperPending = false;

	    				Toast.makeText(Gallery120562.this, 
								R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	    			}
	    		}
			} else {
				// Set the photo as wallpaper or cancel the operation
				if (canSetWallpaper) {
		            String fileNameString = getAssetPath(imagePosition);
		            
		    		if (fileNameString != "") {
		    			// Save the wallpaper image to the gallery, to make it available by all wallpaper tools
		    			Uri localImageUri = saveWallpaperImage(imagePosition, canSetWallpaper);

		    	        // Convert the file URI to media URI
		    	        File imageFile = new File(localImageUri.getPath());
		    	        String imagePath = imageFile.getAbsolutePath();
		    	        
		    	        final String[] projection = new String[] {MediaStore.Images.Media._ID};
		    	        // This looks up an existing MediaStore row by the saved file's absolute
		    	        // path. A content URI is needed for the ATTACH_DATA intent, while
		    	        // saveWallpaperImage only yields a file URI.
		    	        final String selection = MediaStore.Images.Media.DATA + "=? ";
	    	        	final String[] selectionArgs = new String[] {imagePath};
	    	        	final String sortOrder = null;
	    	        	
	    	        	Cursor pathCursor = getContentResolver().query(
	    	        			MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
	    	        			projection, selection, selectionArgs, sortOrder);
	    	        	
	    	        	// If several rows match the same path, the first one is used.
	    	        	if (pathCursor != null && pathCursor.moveToFirst()) {
	    	        		 int imageId = pathCursor.getInt(pathCursor.getColumnIndex(MediaStore.MediaColumns._ID));
	    	        		 targetUri = Uri.withAppendedPath(
	    	        				 MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
	    	        				 String.valueOf(imageId));
	    	        	} else if (imageFile.exists()) {
	    	        		// Image exists but is not yet indexed
	    	        		ContentValues values = new ContentValues();
	    	        		values.put(MediaStore.MediaColumns.DATA, imagePath);
	    	        		targetUri = getContentResolver().insert(
	    	        				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	    	        	}
	    	        	if (pathCursor != null) {
	    	        		pathCursor.close();
	    	        	}
	    	        	
	    				// No chooser is shown when the file was neither indexed nor found on disk.
	    				if (targetUri != null) {
	    					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
		    				intent.setDataAndType(targetUri, "image/*");
		    				intent.putExtra("mimeType", "image/*");
		    				// These flags let the app chosen in the chooser open the MediaStore
		    				// URI.
		    				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
	 
		    				Intent chooserIntent = Intent.createChooser(intent, 
		    						getString(R.string.set_as_chooser_title));
		    				chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    				
							getActivityTitleForAnalytics();
							
		    				// If no app handles ATTACH_DATA, the system wallpaper picker is opened
		    				// instead. Failing that, the asset is streamed straight into
		    				// WallpaperManager.
		    				try {
			    				startActivity(chooserIntent);
			    			} catch (ActivityNotFoundException e) {
			    				// Fall back to the wallpaper picker or to setting the wallpaper directly
			    				if (WallpaperHelper.canOpenWallpaperPicker()) {
			    					// Simply open the internal wallpaper manager, as the image is already saved externally
			    					WallpaperHelper.openWallpaperPicker(this);
			    				} else {
			    					try {
						    			try (InputStream in = getResources().getAssets().open(fileNameString)) {
						    				// Indicate the pending wallpaper operation
						    				wallpaperPending = true;
						    				
											WallpaperManager.getInstance(this).setStream(in);
											
											getActivityTitleForAnalytics();
						    			} catch (IOException ex) {
						    				// Remove the indication of a pending wallpaper operation
						    				wallpaperPending = false;
		
						    				Toast.makeText(Gallery120562.this, 
													R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						    			}
			    					} catch (NullPointerException npe) {
			    						// Ignored
			    					}
					    		}
			    			}
		    			}
	    			}
		    	}
			}
		}
	}

	/**
	 * Copies an image from the assets to the public pictures directory. 
	 * 
	 * @param imagePosition The position of the image in the layout
	 * @param asWallpaper Whether the image is saved under the wallpaper file name
	 * @return The file URI of the saved image
	 */
	private Uri saveWallpaperImage(int imagePosition, boolean asWallpaper) {
		Uri savedImageUri = null;
		File savedImageFile = null;
				
        String fileNameString = getAssetPath(imagePosition);
		
		if (fileNameString != "") {
	        savedImageUri = Uri.parse(fileNameString);
			
	        if (savedImageUri != null) {
				// The name is the last path segment of the asset path, for example "photo.jpg".
				String imageName = savedImageUri.getLastPathSegment();
	        	String extension = 
	        			imageName.lastIndexOf(".") < 0 ? "" : imageName.substring(imageName.lastIndexOf("."));
	    		
	    		// Save the image with a shorter name for file saving through intent
		    	if (asWallpaper) {
		    		if (imageName == null || imageName.equals("")) {
		    			imageName = "wallpaper";
						extension = ".jpg";
		    		} else {
						// In wallpaper mode the base name is replaced and the extension kept, so
						// "photo.jpg" is saved as "wallpaper.jpg".
						extension = 
			        			imageName.lastIndexOf(".") < 0 ? "" : imageName.substring(imageName.lastIndexOf("."));
						imageName = "wallpaper";
					}
		    	} else {
		    		if (imageName == null || imageName.equals("")) {
		    			imageName = "image";
						extension = ".jpg";
		    		}
		    	}

	            // Create a directory for the wallpapers if not available
	    		File savedImageDirectory;
	            // getExternalStoragePublicDirectory exists from API 8. Both branches resolve to
	            // Pictures/Wallpapers of the Games on external storage.
	            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
	    			savedImageDirectory = new File(
	    					Environment.getExternalStoragePublicDirectory(
	    							Environment.DIRECTORY_PICTURES), 
	    					File.separator + "Wallpapers of the Games");
	    		} else {
	    			savedImageDirectory = new File(
	    					Environment.getExternalStorageDirectory() + 
	    					File.separator + 
	    					Environment.DIRECTORY_PICTURES + 
	    					File.separator + 
	    					"Wallpapers of the Games");
	    		}

				if (!savedImageDirectory.exists()) {
					savedImageDirectory.mkdirs();
				}
				
				// Provide a unique filename for all the files of the Gallery 
				String destinationPath = savedImageDirectory.getAbsolutePath();
	        	if (destinationPath != null) {
	            	destinationPath = createUniqueFileUri(destinationPath, imageName, extension);
	            }

	        	if (destinationPath != null) {
					savedImageUri = Uri.parse(destinationPath);
					if (savedImageUri != null) {
						savedImageFile = new File(savedImageUri.getPath());
					}
				} else {
					savedImageUri = null;
				}
				
				if (savedImageFile != null) {
					// Write the file to the public directory
					try {
						// openFd works only for assets stored uncompressed in the APK. For any
						// other asset it throws an IOException, and nothing is copied.
						copyAssetToFile(
								getResources().getAssets().openFd(fileNameString), 
								savedImageFile);
						
						// Notify the media scanner about the new file so that it is immediately available 
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						// The scan makes the saved copy visible to gallery and wallpaper apps
						// without waiting for a full rescan.
						mediaScanIntent.setData(savedImageUri);
						sendBroadcast(mediaScanIntent);
					} catch (IOException e) {
						// On a copy failure the partial file is removed and the failure shown;
						// the URI is still returned, and applyWallpaper then checks MediaStore
						// and whether the file exists.
						e.printStackTrace();
						savedImageFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		
        return savedImageUri;
	}

	/**
	 * Provides a filename that doesn't exist yet in the target directory. 
	 * The first try is the one having no number suffix.
	 * 
	 * @param filePath The path of the target directory, with the last separator character omitted
	 * @param fileName The name of the image, without the extension
	 * @param extension The extension of the image file
	 * @return A unique file URI in the given directory
	 */
	private static String createUniqueFileUri(String filePath, String fileName, String extension) { 
	    int i = 0; 
	    File file = new File(filePath, fileName + extension);
	    
	    while (file.exists()) {
	    	i++; 
	        file = new File(filePath, fileName + String.valueOf(i) + extension);
	    } 
	    
	    return "file://" + filePath + File.separator + file.getName();
	}
	
	/**
	 * Copies the given asset to the given file. 
	 * 
	 * @param assetDescriptor The asset file to copy
	 * @param outputFile The output file to write
	 * @throws IOException If reading, writing or closing the streams fails
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetDescriptor, File outputFile) throws IOException {
		InputStream inputStream = null;
		OutputStream outputStream = null;
		
		try{
		    // Create input and output streams from the asset
		    byte[] buffer = new byte[8192];

		    inputStream = new BufferedInputStream(assetDescriptor.createInputStream());
		    outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));

		    // Copy bytes from the input stream to output stream
		    int readLength;
		    // read returns -1 only at the end of the asset. Each chunk writes just readLength
		    // bytes, so the last partial buffer adds no trailing bytes.
		    while ((readLength = inputStream.read(buffer)) != -1) {
		    	outputStream.write(buffer, 0, readLength);
		    }
		} catch (IOException e) {
			e.printStackTrace();
			// The exception is rethrown after logging, so saveWallpaperImage still sees the
			// failure and skips the media scan.
			throw e;
		} finally {
			try {
				// Close the streams
				if (inputStream != null) {
					inputStream.close();
		    	}

		    	if (outputStream != null) {
		        	outputStream.close();
		    	}
			} catch (IOException e) { 
				e.printStackTrace();
				throw e;
			} 
		}
	}

	/**
	 * Returns an asset path for the given photo.
	 * 
	 * @param photoPosition The position of the photo in the layout
	 * @return The asset path of the photo specified by its photoPosition, or an empty string if no file name is set
	 */
	private String getAssetPath(int photoPosition) {
		String albumFolderName = "Gallery120562";
		
		String[] photoFiles = getResources().getStringArray(R.array.Gallery120562_photo_files);
		String assetPath = "";
		
		// A blank entry in the array yields an empty path, and every caller treats an empty path
		// as nothing to share or set.
		if (!"".equals(photoFiles[photoPosition])) {
			assetPath = 
			albumFolderName + "/" + "gallery_724455_605259_120562/" + 
			photoFiles[photoPosition];
		}
		
		return assetPath;
	}

	/**
	 * A BroadcastReceiver to show a Toast notification after the pending wallpaper operation was completed.
	 */
	private final class WallpaperChangedReceiver extends BroadcastReceiver {
		private WallpaperChangedReceiver() {
			// Do nothing
		}
		
		/**
		 * {@inheritDoc}
		 * 
		 */
		@Override
        public final void onReceive(Context context, Intent intent) {
			// Only wallpaper changes started by this screen produce a toast. Changes made
			// elsewhere arrive while the flag is false and are ignored.
			if (wallpaperPending) {
				// Notify the user after the pending wallpaper operation was completed
            	Toast.makeText(context, 
    					R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
            	
            	// Indicate the completed change
    			wallpaperPending = false;
			}
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery120562_activity_title);
	}

	/**
	 * Returns the string describing the type of this screen for analytics.
	 * 
	 * @return the string describing the type of this screen
	 */
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	/**
	 * Returns whether the window color of this screen is handled by a custom setting.
	 * 
	 * @return false, as this screen doesn't handle a custom window color
	 */
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	/**
	 * Returns whether this screen is a detail activity.
	 * 
	 * @return false, as this screen is an index
	 */
	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	/**
	 * Returns whether the parent activity navigation should be enabled for this screen.
	 * 
	 * @return true if the parent activity navigation should be enabled, false if not
	 */
	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}

	/**
	 * Returns the class names of the parent activities from the resources.
	 * 
	 * @return an array of parent class names
	 */
	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
