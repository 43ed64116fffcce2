/*
 * Shows the app's bundled asset images as a grid (or list) of thumbnails and lets the user open,
 * share or set one as wallpaper. A tap on a thumbnail reaches onValueChanged through the adapter
 * and opens the detail screen at that index. A long press builds a context menu whose item id
 * carries the adapter position and whose group id picks the action, which onContextItemSelected
 * decodes. The wallpaper action may first ask for storage write permission and then calls
 * applyWallpaper. That method either streams the asset straight into WallpaperManager or copies it
 * to Pictures, registers it with MediaStore and offers an ACTION_ATTACH_DATA chooser. The
 * wallpaperPending flag is shared by the setting code and the receiver, so that only a wallpaper
 * change this screen started produces the success toast.
 */
package com.mivorio.dev518376.app530752;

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
 * Passes itself to the adapter as the ValueCallback, so each thumbnail click arrives in
 * onValueChanged with the adapter position.
 */
public class Gallery73100 extends MivorioActivity implements ValueCallback {
	
	// pending write-permission request
	private int pendingRequestCode, pendingPosition;
	/**
	 * Request code matched in onRequestPermissionsResult to recognise the answer to the storage
	 * write request.
	 */
	private static final int REQUEST_WRITE_PERMISSION = 2;

	
    /**
     * Static and computed once when the class loads; it gates the wallpaper menu item,
     * applyWallpaper and openSetAsChooser.
     */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isRestricted();
    /**
     * Gates both the share menu item and its handling in onContextItemSelected; the holder also
     * needs this or wallpaperEnabled to register for context menus at all.
     */
    private static boolean shareEnabled = true;

    /**
     * -1 means not yet resolved; onCreate fills it in only while it still holds -1.
     */
    int themeId = -1;

    ThumbnailAdapter mAdapter;
	protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    private int initialIndex = -1;
	/**
	 * Set to true just before a wallpaper stream is written and back to false on failure;
	 * WallpaperReceiver shows the success toast only while it is true and then clears it.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	/**
	 * Both values are derived from the display in onCreate and stay 0 when the layout has no
	 * recycler.
	 */
	private int thumbnailSize = 0;
    private int spanCount = 0;

    // layout style: 0 = list, 1 = grid
    private int layoutStyle = 1;

    
	private Uri copyAssetToPictures(int index, 
            boolean forWallpaper
            ) {
		final String assetPath = assetPath(index);
		if (!"".equals(assetPath)) {
			Uri uri = Uri.parse(assetPath);
			if (uri != null) {
				String path = uri.getLastPathSegment();
				String ext = path.substring(path.lastIndexOf("."));
				final String prefix;
				if (forWallpaper) {
					prefix = "wallpaper";
					if (path != null && !"".equals(path)) { 
						ext = path.substring(path.lastIndexOf(".")); 
					} else {
						ext = ".jpg";
					}
				} else {
					if (path == null || "".equals(path)) {
						prefix = "image";
						ext = ".jpg";
					} else {
						prefix = path;
					}
				}

                final File outdir;
				// getExternalStoragePublicDirectory exists only from this API level on, so older
				// devices build the same Pictures path by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					outdir = new File(Environment.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_PICTURES), File.separator + "Doll Wallpapers");
				} else {
					outdir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Doll Wallpapers");
				}

                String ourl = null;
                // The folder is created on first use, so later copies reuse it.
                if (!outdir.exists()) {
                    outdir.mkdirs();
                }
                String dir = outdir.getAbsolutePath();
                if (dir != null) { ourl = uniqueFileUri(dir, prefix, ext); }
                final Uri outUri = (ourl != null) ? Uri.parse(ourl) : null;
                final File out = (outUri != null) ? new File(outUri.getPath()) : null;
                
                if (out != null) {
					try {
						copyAsset(getResources().getAssets().openFd(assetPath), out);
						// The scan broadcast lets gallery apps and MediaStore see the new file; it
						// is sent only after the copy completed without an IOException.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outUri));
					} catch (IOException e) {
						e.printStackTrace();
						out.delete();
					}
				}
				// outUri is returned even when the copy threw. The partial file is deleted then,
				// so findOrInsertMediaUri sees no file and yields null.
				return outUri;
			}
		}
		return null;
	}

	/**
	 * Resolves a file to a MediaStore content Uri. It first queries the images table for a row
	 * whose DATA column equals the absolute path and, on a match, appends that row's _ID to the
	 * base Uri. With no match it inserts a new row only if the file exists on disk; otherwise it
	 * returns null. The cursor is closed on both the match and the no-match path.
	 */
	private static Uri findOrInsertMediaUri(Context ctx, File file) {
		final String path = file.getAbsolutePath();
		Cursor res = ctx.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
                new String[] { MediaStore.Images.ImageColumns._ID }, 
                    MediaStore.Images.ImageColumns.DATA + "=? ", 
                    new String[] { path }, null);
        if (res != null && res.moveToFirst()) {
            final int id = res.getInt(res.getColumnIndex(MediaStore.Images.ImageColumns._ID));
            res.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (res != null) {
            res.close();
        }
        
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.DATA, path);
            return ctx.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        
        return null;
	}

    private static String uniqueFileUri(String dir, String prefix, String ext) {
        int num = 0;
        String fileName = prefix + ext;
        File file = new File(dir, fileName);
        while (file.exists()) {
            num++;
            fileName = prefix + num + ext;
            file = new File(dir, fileName);
        }
        return "file://" + dir + File.separator + fileName;
    }


	/**
	 * Streams the asset into the file in 8 KB chunks. Closing the buffered output flushes it, so a
	 * write error can surface at close, where it is rethrown like a read error so that the caller
	 * deletes the partial file.
	 */
	private static void copyAsset(AssetFileDescriptor in, File out) 
			throws IOException {
		InputStream is = null;
		OutputStream os = null;
		try {
			is = new BufferedInputStream(in.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(out));
			byte[] buff = new byte[8192];
			int bytesRead;
			while ((bytesRead = is.read(buff)) != -1) {
				os.write(buff, 0, bytesRead);
			}
		} catch (IOException x) {
			x.printStackTrace();
			throw x;
		} finally {
			try {
				if (is != null) { is.close(); }
				if (os != null) { os.close(); }
			} catch (IOException x) {
				x.printStackTrace();
				throw x;
			}
		}
	}

	/**
	 * Reads the photo_files array on each call and prefixes the entry with the gallery asset
	 * folder; an empty entry yields "". index must lie within the array, and it is the same
	 * position the adapter uses in photo_index_files, so the two arrays must list images in the
	 * same order.
	 */
	private String assetPath(int index) {
	    String[] files = getResources().getStringArray(
	            R.array.Gallery73100_photo_files);
		if (!"".equals(files[index])) {
			return "Gallery73100/gallery_0/" + files[index];
		}
		return "";
	}

    /**
     * On platforms below Gingerbread, unless the fallback helper forces the chooser, the asset is
     * streamed straight into WallpaperManager; every other case goes through openSetAsChooser.
     * Analytics events are sent only after setStream and close return without an IOException.
     */
    @SuppressWarnings("deprecation")
	private void applyWallpaper(int position) {
		if (wallpaperEnabled) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD 
	                && !FallbackHelper.forceChooser()
	        ) {
	            final String assetPath = assetPath(position);
	            if (!"".equals(assetPath)) {
					try {
						// Raised before setStream so the ACTION_WALLPAPER_CHANGED broadcast that
						// follows finds the flag set and shows the success toast.
						wallpaperPending = true;
						InputStream is = getResources().getAssets().open(assetPath);
						try {
							WallpaperManager.getInstance(this).setStream(is);
						} finally {
							is.close();
						}
						getActivityTitleForAnalytics();
						AnalyticsGate.sendEventWithLabel("Photo", "Set as wallpaper", assetPath);
						AnalyticsGate.sendEvent("Photo", "Set as wallpaper");
					} catch (IOException iox) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
				
			} else {
	            openSetAsChooser(position);
			}
		}
	}
	
	/**
	 * Copies the asset to Pictures, resolves or creates its MediaStore entry and sends
	 * ACTION_ATTACH_DATA through a chooser so the user picks which app applies the image. Nothing
	 * is launched when the MediaStore lookup and insert both yield null. If no activity can take
	 * the chooser, the fallback helper is shown when it has one; otherwise the asset is streamed
	 * into WallpaperManager as in applyWallpaper.
	 */
	private void openSetAsChooser(int position) {
		if (wallpaperEnabled) {
			final String assetPath = assetPath(position);
			if (!"".equals(assetPath)) {
				final Uri contentUri = copyAssetToPictures(position, wallpaperEnabled);
				final Uri attachUri = findOrInsertMediaUri(this, new File(contentUri.getPath()));
				if (attachUri != null) {
	                Intent setAs = new Intent(Intent.ACTION_ATTACH_DATA);
	                setAs.setDataAndType(attachUri, "image/*");
	                // The type is given both through setDataAndType and as a "mimeType" extra, so
	                // receivers that read either one get it.
	                setAs.putExtra("mimeType", "image/*");
	                // The receiving app needs these grants to open the content Uri, because it
	                // does not hold its own permission for this entry.
	                setAs.addFlags(
	                        Intent.FLAG_GRANT_READ_URI_PERMISSION
	                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
	                );

	                final Intent choose = Intent.createChooser(setAs,
	                        getString(R.string.set_as_chooser_title));
	                choose.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                
	                getActivityTitleForAnalytics();
	                AnalyticsGate.sendEventWithLabel("Photo", "Set picture as", assetPath);
					AnalyticsGate.sendEvent("Photo", "Set picture as");

	                try {
	                    startActivity(choose);
	                } catch (ActivityNotFoundException e) {
	                    // no activity can handle the chooser: fall back to setting the wallpaper directly
	                    if (FallbackHelper.hasFallback()) {
	                        FallbackHelper.showFallback(this);
	                    } else {
							try {
								if (!"".equals(assetPath)) {
									try {
										wallpaperPending = true;
										InputStream is = getResources().getAssets().open(assetPath);
										try {
											WallpaperManager.getInstance(this).setStream(is);
										} finally {
											is.close();
										}
										getActivityTitleForAnalytics();
										AnalyticsGate.sendEventWithLabel("Photo", "Set as wallpaper", assetPath);
										AnalyticsGate.sendEvent("Photo", "Set as wallpaper");
									} catch (IOException iox) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException npe) {
								// ignore
							}
						}
	                }
				}
			}
		}
	}


    @Override protected boolean isToolbarEnabled() { return true; }

    /**
     * The parent screen is reachable only when the theme checker reports the "material" theme for
     * this activity.
     */
    @Override protected boolean isParentReachable() {
        return themeChecker.hasTheme(this, "material")
        ;
    }

    private static final MivorioActivity.ThemeChecker themeChecker = new MivorioActivity.ThemeChecker();

    @Override protected boolean isDetailActivity() {
		return false;
	}

	@Override protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override protected String getActivityTitleForAnalytics() {
        // use the toolbar title string for analytics
		return getString(R.string.Gallery73100_activity_title);
	}

	@Override public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override protected boolean getHandleCustomWindowColor() { return false; }

	/**
	 * The receiver is registered before anything else and unregistered in onDestroy, so it listens
	 * for wallpaper changes during the whole life of the activity.
	 */
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);
		
		if (themeId == -1) {
			themeId = NavigationResolver.resolve(this);
		}

        setToolbarTitle(R.string.Gallery73100_activity_title);

        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {

            // optimal thumbnail size and column span count

            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            // Starts from a third of the shorter screen side. For example, on 1080x1920 this is
            // min(360, 640) = 360, giving 3 columns of 360 px. On 1000x900 it is min(333, 300) =
            // 300, giving 1000/300 = 3 columns, which is rounded up to 4 and then 1000/4 = 250 px.
            thumbnailSize = Math.min (display.getWidth()/3, display.getHeight()/3);
            spanCount = display.getWidth() / thumbnailSize;

            // The column count is rounded up and the size is recomputed from it, so thumbnails
            // shrink to fill the full width instead of leaving a gap at the edge.
            if (spanCount < ((double)display.getWidth()/thumbnailSize)) {
                spanCount += 1;
            }
            thumbnailSize = display.getWidth() / spanCount;

            // improve performance
            recyclerView.setHasFixedSize(true);

            // Any style other than 1 (the grid) gets a vertical list.
            switch (layoutStyle) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }

            recyclerView.setLayoutManager(layoutManager);

            mAdapter = new ThumbnailAdapter(this, thumbnailSize, this);

            // add a grid layout border or padding
            if (layoutStyle == 1) {
                final RecyclerView.ItemDecoration spacing = new GridSpacingDecoration(this, 4.0F);
                recyclerView.addItemDecoration(spacing);
            }

            recyclerView.setAdapter(mAdapter);

        }

        // The ad container is filled here and again in onDelayedAdLoad.
        LinearLayout layout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, layout);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

    /**
     * Holds one cell per entry of photo_index_files and draws each image through the shared
     * ImageCache at the square size computed by the activity.
     */
    public static final class ThumbnailAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
		int fileNamesResId = R.array.Gallery73100_photo_index_files;
		Resources resources;
		String[] fileNames;
		private int thumbSize;
		private ValueCallback clickListener;

        public ThumbnailAdapter(Context context, int thumbSize, ValueCallback clickListener) {
            inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);
			this.resources = context.getResources();
			this.fileNames = resources.getStringArray(fileNamesResId);
			this.thumbSize = thumbSize;
			this.clickListener = clickListener;
        }

        @Override public final int getItemCount() {
            return fileNames.length;
        }

        /**
         * The asset path is stored as the view's tag before the cache lookup. When the cache
         * already holds the drawable, it is shown at once and the tag is cleared; otherwise the
         * tag keeps the path and the ThumbnailLoadTask handed to the cache is left to supply the
         * image.
         */
        @Override public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ThumbnailHolder tholder = ((ThumbnailHolder) holder);
            if (tholder != null && tholder.thumbnail != null) {
                String dir = "Gallery73100/gallery_0/";
                String path = dir + fileNames[position];
                final ThumbnailLoadTask task = new ThumbnailLoadTask(tholder.thumbnail, path);
                tholder.thumbnail.setTag(path);
                final BitmapDrawable draw = imageCache.getDrawable(path, task);
                if (draw != null) {
                    tholder.thumbnail.setImageDrawable(draw);
                    tholder.thumbnail.setTag(null);
                }
            }
        }

        /**
         * The view is inflated against the parent for its layout params, but not attached, because
         * RecyclerView attaches holders itself.
         */
        @Override public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view, thumbSize, clickListener);
        }

        public static final class ThumbnailHolder extends RecyclerView.ViewHolder 
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
			private ValueCallback clickListener;

            public ThumbnailHolder(View view, int thumbSize, ValueCallback clickListener) {
                super(view);
				this.clickListener = clickListener;
				view.setOnClickListener(this);
				// Listens for long presses only when at least one context action is enabled, so no
				// empty menu appears.
				if (wallpaperEnabled || shareEnabled) {
					view.setOnCreateContextMenuListener(this);
				}
				thumbnail = view.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Forces the thumbnail to a square thumbSize by thumbSize, matching the grid
					// column width.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(
							thumbSize, thumbSize));
				}
            }

			@Override public final void onClick(View v) {
								
				if (clickListener != null) {
					int pos = getAdapterPosition();
					clickListener.onValueChanged(pos);
				}
			}

	        /**
	         * The adapter position is stored as the item id, and the group id picks the action (1
	         * wallpaper, 3 share); onContextItemSelected reads both back.
	         */
	        @Override public final void onCreateContextMenu(ContextMenu menu, View v,
	                ContextMenu.ContextMenuInfo menuInfo) {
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

	@Override protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}
	
    @Override public void onResume() {
        super.onResume();
    }
    
    @Override public void onPause() {
        super.onPause();
    }

	@Override public void onStart() {
		super.onStart();
	}

	@Override public void onStop() {
		super.onStop();
	}

    /**
     * Pairs with the registration in onCreate; the receiver is an inner class that holds this
     * activity.
     */
    @Override public void onDestroy() {
        super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Loads the detail activity by class name and passes the tapped position as "index_position".
     * CLEAR_TOP reuses an instance already on the stack. If the class cannot be found, the tap
     * does nothing.
     */
    @Override public final void onValueChanged(int index) {
        try {
            Intent intent = new Intent(this,
                    Class.forName("com.mivorio.dev518376.app530752.Gallery73100_Content"));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", index);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
            // ignore
        }
    }

	@Override public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * The item id is the adapter position set in onCreateContextMenu. Group 2 is consumed with no
	 * action, and any other group goes to the superclass.
	 */
	@Override public boolean onContextItemSelected(MenuItem item) {
	    
		int position = item.getItemId();
		if (position != RecyclerView.NO_POSITION) {
			switch (item.getGroupId()) { 
			case 1: // wallpaper
                if (wallpaperEnabled) {
                    pendingRequestCode = REQUEST_WRITE_PERMISSION;
                    pendingPosition = position;
                    if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                        // When a rationale is due, the request is made only if the user presses OK
                        // in the dialog. Cancel leaves the wallpaper unset until the next attempt.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            final String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Gallery73100.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                pendingRequestCode);
                                    }
                                }
                            };
                            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                            builder
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create()
                                    .show();
                        } else {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    REQUEST_WRITE_PERMISSION);
                        }
                    } else {
                        // Permission is already held, so the wallpaper is applied without a round
                        // trip.
                        applyWallpaper(position);
                    }
                }
				return true;

			case 2:
				return true;
				
			case 3: // share
				if (shareEnabled) {
					Intent share = null;
					if (shareEnabled) {
			            // Shares through a content Uri made of the provider authority plus the
			            // asset path, so the asset is not copied out first. The chooser is started
			            // only when the asset entry is non-empty.
			            Intent shareIntent = new Intent(Intent.ACTION_SEND);
			            shareIntent.setType("image/jpeg");
			            String assetPath = assetPath(position);
			            if (!"".equals(assetPath)) {
				            shareIntent.putExtra(Intent.EXTRA_STREAM, 
				            		Uri.parse("content://com.mivorio.dev518376.app530752.provider.FileAssetProvider/" + assetPath));
		            		share = Intent.createChooser(shareIntent, 
		            				getString(R.string.share_using));
			            }
					}
					if (share != null) {
						startActivity(share);
					}
				} 
				return true;
			default:
				break;
			}
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * Inner, not static, so it can read and clear the activity's wallpaperPending. It runs on
	 * every wallpaper change while registered, but shows the toast only for changes this screen
	 * started.
	 */
	final class WallpaperReceiver extends BroadcastReceiver {
		
		@Override public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, 
						Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

    /**
     * Only the first result is checked, because one permission was requested. On denial or an
     * empty result array, nothing happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        switch (requestCode) {

            case REQUEST_WRITE_PERMISSION: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(pendingPosition);
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Reloads the ad into the same container used in onCreate after the superclass handles the
     * delayed load.
     */
    @Override public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout layout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, layout);
    }

}
