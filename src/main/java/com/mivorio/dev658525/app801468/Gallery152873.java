/*
 * Shows a grid of photo thumbnails loaded from bundled assets and lets the user open a photo,
 * share it, or set it as wallpaper from a long-press context menu. The nested adapter builds one
 * holder per entry of a string array resource, sizes each square thumbnail to the width worked out
 * in onCreate, and sends taps back to the activity through PhotoClickListener. Each context menu
 * item carries the adapter position as its item id and a group id that picks the action. The
 * wallpaper action first secures external storage write permission, keeping the position so the
 * permission callback can resume. The wallpaper is then set either through a "set as" chooser over
 * a MediaStore URI of a copy in public storage, or by writing the asset straight to
 * WallpaperManager, with a broadcast receiver reporting success once the system wallpaper changes.
 */
package com.mivorio.dev658525.app801468;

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
import android.provider.MediaStore.Images.Media;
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

public class Gallery152873 extends MivorioActivity implements PhotoClickListener {

	/**
	 * Static so the static nested holder can read it without an activity reference; with
	 * wallpaperEnabled it decides which context menu entries exist.
	 */
	private static boolean shareEnabled = true;
	/**
	 * Evaluated once when the class loads, not per activity instance.
	 */
	private static boolean wallpaperEnabled = !WallpaperSupport.isDisabled();
	
	private static MivorioActivity.AdHelper helper = new MivorioActivity.AdHelper();
	
	/**
	 * -1 means not yet resolved; onCreate fills it in only while it still holds -1.
	 */
	int appId = -1;
	private int savedPosition = -1;
	/**
	 * Used as the permission request code; onRequestPermissionsResult only resumes the wallpaper
	 * action for code 2.
	 */
	int pendingPermissionAction;
	/**
	 * The adapter position captured before the permission prompt, so the grant callback knows
	 * which photo to apply.
	 */
	private int pendingPosition;
	
	/**
	 * Set just before a direct WallpaperManager write and cleared on IOException; the receiver
	 * shows the success toast only while it is true.
	 */
	private boolean wallpaperPending = false;
	
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	
	private int itemSize = 0;
	private int spanCount = 0;
	/**
	 * 1 selects the grid layout with spacing; 0 and any other value select a vertical list.
	 */
	private int layoutType = 1;
	protected RecyclerView recyclerView;
	PhotoAdapter adapter;
	protected RecyclerView.LayoutManager layoutManager;

	
	@Override
	public final String[] getActivityClassNames() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getAnalyticsScreenName() {
		return "Photo Index";
	}
	
	@Override
	protected final boolean isAdsEnabled() {
		return false;
	}

	@Override
	protected final boolean shouldShowInterstitial() {
		return helper.isInterstitialDue(this, "none");
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery152873_activity_title);
	}

	@Override
	protected final void inflateLayout() {
		setContentView(R.layout.photo_index_main);
	}
	
	@Override
	public final void initAdBanner() {
		super.initAdBanner();
		AdManager.showBanner(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id is the adapter position stored by onCreateContextMenu, and the group id
		// picks the action: 1 wallpaper, 3 share, 2 consumed with no action.
		int position = item.getItemId();
		if (position != -1) {
			switch (item.getGroupId()) {
			case 1:
				if (!wallpaperEnabled) {
					break;
				}
				
				// Code 2 must match the case in onRequestPermissionsResult or the grant would
				// never lead to applyWallpaper.
				pendingPermissionAction = 2;
				pendingPosition = position;
				
				// Without the permission the wallpaper is not applied here; it only happens later
				// from onRequestPermissionsResult if the user grants it.
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
		            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
		            	// Explain why the permission is needed before requesting it.
		            	String message = getString(R.string.file_save_permission_request);
		            	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
								case AlertDialog.BUTTON_POSITIVE:
									// The cancel button shares this listener but matches no case,
									// so cancelling ends the action with nothing applied.
									ActivityCompat.requestPermissions(Gallery152873.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingPermissionAction);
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
		            	
		            } else {
		            	ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingPermissionAction);
		            }
		            
		            // Leaving the switch here returns true, so the menu selection counts as
		            // handled while the permission request is pending.
		            break;
		        }
				applyWallpaper(pendingPosition);
				break;
			case 2:
				break;
			case 3: {
				if (!shareEnabled) {
					break;
				}
				// Shares the JPEG through a content URI formed by appending the asset path to the
				// provider authority; a blank path leaves intent null, so nothing starts and the
				// method still returns true.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("image/jpeg");
				String filePath = getPhotoPath(position);
				if (filePath != "") {
					intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev658525.app801468.provider.FileAssetProvider/" + filePath));
					intent = Intent.createChooser(intent, getString(R.string.share_using));
				} else {
					intent = null;
				}
				if (intent != null) {
					startActivity(intent);
					return true;
				} else {
					break;
				}
			}
			default:
				return super.onContextItemSelected(item);
			}
		} else {
			return super.onContextItemSelected(item);
		}
		// Reached for the wallpaper action, group 2, and a share with no path, all reported as
		// handled.
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered here and unregistered in onDestroy; the pair must stay balanced across the
		// activity lifetime.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);
		
		if (appId == -1) {
			appId = AppIdResolver.resolveAppId(this);
		}

		setUpActionBar();
		
		recyclerView = findViewById(R.id.recycler);
		
		if (recyclerView != null) {
			
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Worked example: a 1000x1920 display gives min(333, 640) = 333, span 1000/333 = 3,
			// and since 3 < 3.003 span becomes 4; on 1080x1920 it stays 3 with 360 px items.
			itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			spanCount = display.getWidth() / itemSize;
			if (spanCount < (double) display.getWidth() / itemSize) {
				spanCount++;
			}
			// Recomputed so spanCount columns fill the width; for the 1000 px example this gives
			// 250 px, with integer division leaving under spanCount pixels unused.
			itemSize = display.getWidth() / spanCount;
			
			recyclerView.setHasFixedSize(true);
			
			switch (layoutType) {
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
			
			// Needs itemSize from above, since each holder sizes its thumbnail from it.
			adapter = new PhotoAdapter(this, itemSize, this);
			
			if (layoutType == 1) {
				// Spacing is added only for the grid layout.
				RecyclerView.ItemDecoration itemDecoration = new GridSpacingDecoration(this, 4.0f);
				recyclerView.addItemDecoration(itemDecoration);
			}
	        
	        recyclerView.setAdapter(adapter);
		}
		
		AdManager.showBanner(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only one permission is requested, so only the first result is checked; a denial or an
		// empty result (cancelled request) leaves the wallpaper unapplied.
		switch (requestCode) {
		case 2:
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				applyWallpaper(pendingPosition);
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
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
	public final void openContent(int position) {
		try {
			// Resolved by name at run time; if the class is absent the exception is swallowed and
			// the tap does nothing.
			Class contentClass = Class.forName("com.mivorio.dev658525.app801468.Gallery152873_Content");
			Intent intent = new Intent(this, contentClass);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The detail screen reads the tapped position from this extra; CLEAR_TOP reuses an
			// existing instance of it in the task.
			intent.putExtra("index_position", position);
	
			Navigator.launch(this, intent);
		} catch (ClassNotFoundException e) {
		}
	}
	
    /**
     * Binds one square thumbnail per entry of the photo index array, loading each from assets
     * through the shared AssetBitmapLoader.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        
        /**
         * Holds one thumbnail view and forwards taps and context menu creation back to the
         * activity through the listener and the static feature flags.
         */
        public static final class ThumbnailHolder
        		extends RecyclerView.ViewHolder
        		implements View.OnClickListener, View.OnCreateContextMenuListener {
        	
        	private PhotoClickListener clickListener;
            ImageView thumbnail = null;
            
            public ThumbnailHolder(View itemView, int itemSize, PhotoClickListener listener) {
                super(itemView);
                
                clickListener = listener;
                itemView.setOnClickListener(this);
                
                // With both actions disabled no context menu listener is attached, so a long press
                // shows nothing.
                if (wallpaperEnabled || shareEnabled) {
                	itemView.setOnCreateContextMenuListener(this);
                }  
 
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
	                // Forces a square thumbnail of itemSize on each side so the grid cells match
	                // the computed column width.
	                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemSize, itemSize);
	                thumbnail.setLayoutParams(params);
                }
            }
            
            @Override
            public void onClick(View v) {
            	if (clickListener != null) {
            		// getAdapterPosition can be RecyclerView.NO_POSITION (-1) during layout
            		// changes; it is passed on unchanged.
            		int position = getAdapterPosition();
            		clickListener.openContent(position);
            	}
            }

			@Override
            public void onCreateContextMenu(ContextMenu menu, View v,
                    ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();
            	menu.setHeaderTitle(R.string.photo_context_menu_title);
            	if (wallpaperEnabled) {
            		// Group ids 1 and 3 must match the cases in onContextItemSelected; a -1
            		// position there is passed to the superclass.
            		menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
            	}
            	if (shareEnabled) {
            		menu.add(3, position, 0, R.string.photo_context_menu_share);
            	}
            }
        }
        
        /**
         * Thumbnail names; getPhotoPath indexes a different array with the same position, so that
         * array needs at least as many entries in the same order.
         */
        int photoIndexResId = R.array.Gallery152873_photo_index_files;
        
        private AssetBitmapLoader imageLoader = null;
        private final LayoutInflater inflater;
        Resources resources;
        String[] photoFiles;
        private int itemSize;
        private PhotoClickListener listener;

        public PhotoAdapter(Context context, int itemSize, PhotoClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageLoader = AssetBitmapLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoIndexResId);
            this.itemSize = itemSize;
            this.listener = listener;
        }
        
        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }
        
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbHolder = ((ThumbnailHolder) holder);
            
            if (thumbHolder == null || thumbHolder.thumbnail == null) return;
            
            // Built under the same asset folder that getPhotoPath uses for full photos.
            String path = "Gallery152873/gallery_801468_658525_152873" + "/" + photoFiles[position];
            ThumbnailCallback callback = new ThumbnailCallback(thumbHolder.thumbnail, path);
            // The tag holds the path while the load is outstanding; when the loader returns a
            // drawable at once it is shown and the tag is cleared.
            thumbHolder.thumbnail.setTag(path);
            BitmapDrawable drawable = imageLoader.load(path, callback);
            if (drawable != null) {
                thumbHolder.thumbnail.setImageDrawable(drawable);
                thumbHolder.thumbnail.setTag(null);
            }
        }
        
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view, itemSize, listener);
        }
    }
	
	/**
	 * On API 9 and above it copies the asset to public storage and offers a "set as" chooser;
	 * otherwise it writes the asset straight to WallpaperManager.
	 */
	private void applyWallpaper(int position) {
		if (!wallpaperEnabled) return;
		Intent intent = null;
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.hasNativeSetter()) {
			
			Uri imageUri = null;
			
			String filePath = getPhotoPath(position);
			if (filePath != "") {
				// Returns a file URI for the copy written to public storage; its path is then
				// matched against MediaStore.
				imageUri = prepareWallpaperUri(position, wallpaperEnabled);
				
				File wallpaperFile = new File(imageUri.getPath());
				String path = wallpaperFile.getAbsolutePath();
				// Looks up an existing MediaStore row by absolute path; a match with id 42 yields
				// the external images URI with "/42" appended, else a row is inserted if the file
				// exists, else no intent is built.
				Cursor c = getContentResolver().query(Media.EXTERNAL_CONTENT_URI, new String[] { Media._ID }, Media.DATA + "=? ", new String[] {
				    path }, null);
				if (c != null && c.moveToFirst()) {
				    int id = c.getInt(c.getColumnIndex(Media._ID));
				    imageUri = Uri.withAppendedPath( Media.EXTERNAL_CONTENT_URI, String.valueOf(id) );
				}
				else if (wallpaperFile.exists()) {
				    ContentValues values = new ContentValues();
				    values.put(Media.DATA, path);
				    imageUri = getContentResolver().insert( Media.EXTERNAL_CONTENT_URI, values );
				}
				else {
				    imageUri = null;
				}
				// Closed after either branch, since the cursor is no longer read once the URI is
				// chosen.
				if (c != null) {
				    c.close();
				}
				
				if (imageUri != null) {
					intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(imageUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					// The grants let the chosen app read and write the content URI; NEW_TASK is
					// added to the chooser wrapper itself.
					intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
			}
		} else {
			// No "set as" chooser available: set the wallpaper directly from the asset.
			String filePath = getPhotoPath(position);
			if (filePath != "") {
				try {
					// Set before writing so the receiver sees it when the wallpaper change
					// broadcast arrives.
					wallpaperPending = true;
					InputStream inStream = getResources().getAssets().open(filePath);
					WallpaperManager wpManager = WallpaperManager.getInstance(this);
					try {
						wpManager.setStream(inStream);
					} finally {
						inStream.close();
					}
				} catch (IOException ioe) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
			// Returning here skips the chooser launch below, since no intent was built on this
			// path.
			return;
		}
		
		if (intent != null) {
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				
				// With no app for the chooser, the system wallpaper chooser is preferred; only if
				// that is unavailable is the asset written directly.
				if (WallpaperSupport.canOpenChooser()) {
					WallpaperSupport.openChooser(this);
					return;
				}
				
				try {
					String filePath = getPhotoPath(position);
					if (filePath != "") {
						try {
							wallpaperPending = true;
							InputStream inStream = getResources().getAssets().open(filePath);
							WallpaperManager wpManager = WallpaperManager.getInstance(this);
							try {
								wpManager.setStream(inStream);
							} finally {
								inStream.close();
							}
						} catch (IOException ioe) {
							wallpaperPending = false;
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						}
					}
				} catch (NullPointerException npe) {
				}
				
			}
		}
	}
	
	/**
	 * Copies the asset to a unique file in a fixed subfolder of the public Pictures directory,
	 * asks the media scanner to index it, and returns its file URI.
	 */
	private Uri prepareWallpaperUri(int position, boolean forWallpaper) {
		String filePath = getPhotoPath(position);
		
		if (filePath != "") {
			Uri photoUri = Uri.parse(filePath);
			if (photoUri != null) {
				File out = null;
				String segment = photoUri.getLastPathSegment();
				String extension = segment.substring(segment.lastIndexOf("."));
				
				String baseName = segment;
				
				// For a wallpaper the copy is always named "wallpaper" plus the asset's extension,
				// so "beach.jpg" becomes "wallpaper.jpg" or a numbered variant.
				if (forWallpaper) {
					if (segment != null && !"".equals(segment)) {
						extension = segment.substring(segment.lastIndexOf("."));
						baseName = "wallpaper";
					} else {
						baseName = "wallpaper";
						extension = ".jpg";
					}
				} else {
					if (segment == null || "".equals(segment)) {
						baseName = "image";
						extension = ".jpg";
					}
				}
				
				File dir;
				// Before API 8 the Pictures folder is built by hand under the external storage
				// root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					dir = new File(Environment.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_PICTURES), File.separator + "Silver Wallpapers");
				} else {
					dir = new File(Environment.getExternalStorageDirectory()
							+ File.separator + "Pictures" + File.separator + "Silver Wallpapers");
				}
				if (!dir.exists()) {
					dir.mkdirs();
				}
				String outPath = dir.getAbsolutePath();
				
				if (outPath != null) {
					outPath = uniqueFilePath(outPath, baseName, extension);
				}
				
				Uri outUri = null;
				if (outPath != null) {
					outUri = Uri.parse(outPath);
					if (outUri != null) {
						out = new File(outUri.getPath());
					}
				}
				
				if (out != null) {
					try {
						// The scan broadcast lets gallery apps and the MediaStore query in
						// applyWallpaper find the new file.
						copyAsset(getResources().getAssets().openFd(filePath), out);
						Intent intent = new Intent(
						    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outUri);
						sendBroadcast(intent);
					} catch (IOException e) {
						e.printStackTrace();
						// A partial copy is removed, so the caller finds no file and offers none.
						out.delete();
					}
				}
				return outUri;
			}
		}
		
		return null;
	}
	
	// Appends an increasing counter to the base name until no file with that name exists.
	private static String uniqueFilePath(String parent, String baseName, String extension) {
		String name = baseName + extension;
		
		File file = new File(parent, name);
		int i = 0;
		// Example: with "wallpaper.jpg" and "wallpaper1.jpg" present, the loop stops at i = 2 and
		// returns "wallpaper2.jpg".
		while (file.exists()) {
			name = baseName + (++i) + extension;
			file = new File(parent, name);
		}
		
		return "file://" + parent + File.separator + name;
	}
	
	/**
	 * Streams the asset into the file in 8 KB chunks; any IOException is printed and rethrown so
	 * the caller can remove the partial file.
	 */
	private static void copyAsset(AssetFileDescriptor descriptor, File out) throws IOException {
		InputStream in = null;
		OutputStream outStream = null;
		
		try {
			
			byte[] buffer = new byte[8192];
			in = new BufferedInputStream(descriptor.createInputStream());
			outStream = new BufferedOutputStream(new FileOutputStream(out));
			int read;
			
			// read returns -1 at end of stream; each write uses only the bytes actually read.
			while( ( read = in.read( buffer ) ) != -1 ){
	            outStream.write( buffer, 0, read );
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			// Both streams are closed whether the copy ended normally or by exception; closing the
			// buffered output flushes its last bytes.
			try {
				if (in != null) {
					in.close();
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
	 * Returns the full asset path for a position, or an empty string when that entry is blank; a
	 * position outside the array throws ArrayIndexOutOfBoundsException.
	 */
	private String getPhotoPath(int position) {
		String retVal = "";
		String[] photoFiles = getResources().getStringArray(R.array.Gallery152873_photo_files);
		if (!"".equals(photoFiles[position])) {
			retVal = "Gallery152873" + "/gallery_801468_658525_152873/" + photoFiles[position];
		}
		return retVal;
	}
	/**
	 * Inner class so it can read and clear the activity's wallpaperPending flag; wallpaper changes
	 * made while no direct write is pending show no toast.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        	if (wallpaperPending) {
            	Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
            	wallpaperPending = false;
            }
        }
	}
}
