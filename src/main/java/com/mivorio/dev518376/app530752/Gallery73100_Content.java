/*
 * Shows a swipeable gallery of photos bundled as assets, whose file names, titles and captions
 * come from three parallel string arrays indexed by page position. The pager adapter builds one
 * viewer fragment per position and keeps weak references to live ones, so the activity can switch
 * captions on every page at once. Menu and context-menu actions pass the current page index either
 * to sharing, which copies the asset into private storage and sends it through a FileProvider, or
 * to setting a wallpaper, which first asks for external-storage write permission. The wallpaper is
 * then written straight from the asset stream on old platform versions, or otherwise saved as a
 * public copy and offered through a "Set as" chooser. The wallpaperPending flag links a direct
 * write to the success toast shown by the wallpaper-changed receiver.
 */
package com.mivorio.dev518376.app530752;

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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery73100_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
	PhotoViewPager pager;
	Gallery73100_Content.PhotoPagerAdapter pagerAdapter;
	int selectedIndex = -1;
	/**
	 * Request code for the storage permission; requestWallpaperPermission sets it to 2, which
	 * onRequestPermissionsResult matches to resume setting the wallpaper.
	 */
	private int permissionRequestCode;
	/**
	 * When true, onCreate opens the pager on the index_position extra of the launching intent.
	 */
	private boolean restorePosition = true;
	/**
	 * False on devices DeviceCapabilities reports as restricted; checked by both menu builders,
	 * the context item handler, setAsWallpaper and setPhotoAs.
	 */
	private boolean wallpaperSupported = !DeviceCapabilities.isRestricted();
	private boolean shareSupported = true;
	/**
	 * Caption state for a fresh launch; when false the captions toggle is also removed from the
	 * options menu.
	 */
	private boolean captionsDefault = false;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only hears wallpaper changes
	 * while this activity exists.
	 */
	private final BroadcastReceiver wallpaperReceiver = new Gallery73100_Content.WallpaperSetReceiver();
	/**
	 * Set just before a direct WallpaperManager write and cleared on failure or once the receiver
	 * has shown its toast, so the success toast appears only while this flag is set.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Caption state shared by all pages; saved under CaptionState and handed to each fragment the
	 * adapter creates.
	 */
	private boolean captionsVisible;
	private static MivorioActivity.ThemeChecker themeChecker = new MivorioActivity.ThemeChecker();
	/**
	 * Obtained in onCreate and passed to every fragment built by getItem.
	 */
	private ImageCache imageCache = null;

	public Gallery73100_Content() {
		captionsVisible = captionsDefault;
	}

	/**
	 * Copies the asset at position into a fixed subfolder of the public Pictures directory and
	 * returns a file Uri for the copy, or null when the position has no photo. For wallpaper
	 * copies the base name becomes wallpaper and the source extension is kept, so cat.png is saved
	 * as wallpaper.png, or as wallpaper1.png if that name is taken. On a copy failure the partial
	 * file is deleted and the Uri is still returned.
	 */
	private Uri saveImage(int position, boolean wallpaper) {
		Uri destinationUri = null;
		String photoPath = this.getPhotoPath(position);
		if(!"".equals(photoPath)) {
			Uri sourceUri = Uri.parse(photoPath);
			if(sourceUri != null) {
				String fileName = sourceUri.getLastPathSegment();
				String extension = fileName.substring(fileName.lastIndexOf("."));
				if(wallpaper) {
					if(fileName == null || "".equals(fileName)) {
						fileName = "wallpaper";
						extension = ".jpg";
					} else {
						extension = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					}
				} else if(fileName == null || "".equals(fileName)) {
					fileName = "image";
					extension = ".jpg";
				}

				File galleryDirectory;
				// Uses the platform public Pictures directory where the API exists and builds the
				// same path by hand on older versions.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					galleryDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Doll Wallpapers");
				} else {
					galleryDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Doll Wallpapers");
				}

				// Creates the folder and any missing parents before a free file name is chosen
				// inside it.
				if(!galleryDirectory.exists()) {
					galleryDirectory.mkdirs();
				}

				String directoryPath = galleryDirectory.getAbsolutePath();
				if(directoryPath != null) {
					String uniqueFileUri = buildUniqueFileUri(directoryPath, fileName, extension);
					destinationUri = Uri.parse(uniqueFileUri);
				}
				if(destinationUri != null) {
					File destinationFile = new File(destinationUri.getPath());
					if(destinationFile != null) {
						try {
							// openFd reads from the asset path, not the parsed Uri; the media scan
							// broadcast afterwards makes the new file visible to the media store
							// that getMediaUri queries.
							copyFile(getResources().getAssets().openFd(photoPath), destinationFile);
							Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destinationUri);
							sendBroadcast(mediaScanIntent);
						} catch (IOException e) {
							e.printStackTrace();
							destinationFile.delete();
						}
					}
				}
			}
		}

		return destinationUri;
	}

	/**
	 * Finds the media-store row whose _data column equals the file's absolute path and returns its
	 * content Uri. If no row exists but the file does, it inserts one; if the file is missing it
	 * returns null. The finally block closes the cursor on every branch.
	 */
	private static Uri getMediaUri(Context context, File file) {
		String filePath = file.getAbsolutePath();
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{filePath}, null);
		try {
			if(cursor != null && cursor.moveToFirst()) {
				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
			} else if(file.exists()) {
				ContentValues values = new ContentValues();
				values.put("_data", filePath);
				return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				return null;
			}
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
	}

	private static String buildUniqueFileUri(String directory, String fileName, String ext) {
		String name = fileName + ext;
		File testFile = new File(directory, name);

		// The loop update rebuilds testFile from the new name, so each exists check tests the
		// latest candidate.
		for(int i = 0; testFile.exists(); testFile = new File(directory, name)) {
			++i;
			name = fileName + i + ext;
		}

		return "file://" + directory + File.separator + name;
	}

	/**
	 * Entry point for both wallpaper actions: sets the current page as wallpaper at once if write
	 * access is already granted, otherwise requests it, first explaining why in a dialog when the
	 * platform says a rationale should be shown. The answer arrives in onRequestPermissionsResult
	 * under code 2.
	 */
	private void requestWallpaperPermission() {
		this.permissionRequestCode = 2;
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				DialogInterface.OnClickListener diGrantPermission = new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int which) {
						// Only the positive button starts the request; cancelling the dialog
						// leaves the wallpaper unchanged.
						if (which == DialogInterface.BUTTON_POSITIVE) {
							ActivityCompat.requestPermissions(Gallery73100_Content.this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									Gallery73100_Content.this.permissionRequestCode);
						}
					}
				};
				String permissionRationale = getString(R.string.file_save_permission_request);
				showRationaleDialog(permissionRationale, diGrantPermission);
			} else {
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						2);
			}
		} else {
			// Uses the page showing now, not necessarily the page that opened the menu.
			setAsWallpaper(pager.getCurrentItem());
		}
	}

	/**
	 * Pushes caption visibility to the fragment at position and ignores out-of-range positions. It
	 * goes through instantiateItem, which also records the returned fragment in fragmentRefs.
	 */
	private void refreshFragmentCaptions(int position, boolean captionsVisible, boolean animate) {
		if(position >= 0 && position < this.pagerAdapter.getCount()) {
			PhotoViewerFragment target = (PhotoViewerFragment)this.pagerAdapter.instantiateItem(this.pager, position);
			if(target != null) {
				target.setCaptionsVisible(captionsVisible, animate);
			}

		}
	}

	public final void onPageScrollStateChanged(int state) {
	}

	/**
	 * While swiping, both the page leaving and the page entering view are brought in line with the
	 * caption state, without animation.
	 */
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		this.refreshFragmentCaptions(position, this.captionsVisible, false);
		this.refreshFragmentCaptions(position + 1, this.captionsVisible, false);
	}

	public final void onPageSelected(int index) {
		// Drops the context-menu view kept from the previous page, then syncs captions on the
		// newly selected one.
		this.pager.contextMenuView = null;
		this.refreshFragmentCaptions(index, this.captionsVisible, false);
	}

	protected String getActivityTitleForAnalytics() {
		return this.getString(R.string.Gallery73100_activity_title);
	}

	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	/**
	 * Maps the unpinned detail styles to their pinned versions; any other style id from the parent
	 * passes through unchanged.
	 */
	protected int getDetailOverridesResId() {
		int newId = super.getDetailOverridesResId();
		if(newId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			newId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if(newId == R.style.DetailOverrides_UnpinnedNoImage) {
			newId = R.style.DetailOverrides_PinnedNoImage;
		}

		return newId;
	}

	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	public String[] getParentClassNamesArray() {
		return this.getResources().getStringArray(R.array.activity_000_classes);
	}

	protected boolean isDetailActivity() {
		return true;
	}

	protected boolean isParentReachable() {
		// The parent screen counts as reachable only when the current theme matches material.
		return themeChecker.hasTheme(this, "material");
	}

	protected boolean isToolbarEnabled() {
		return true;
	}

	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Dispatches on the group id set in onCreateContextMenu: group 1 starts the wallpaper
	 * permission flow, group 3 shares the current page, and group 2 is consumed without action.
	 * Other groups, or a pager position of -1, go to the superclass.
	 */
	public boolean onContextItemSelected(MenuItem item) {
		int pagerPos = this.pager.getCurrentItem();
		if(pagerPos != -1) {
			switch(item.getGroupId()) {
				case 1:
					if(this.wallpaperSupported) {
						this.requestWallpaperPermission();
					}
					break;
				case 2:
					break;
				case 3:
					if(this.shareSupported) {
						Intent shareIntent = this.createShareChooser(pagerPos);
						if(shareIntent != null) {

							startActivity(shareIntent);
						}
					}
					break;
				default:
					return super.onContextItemSelected(item);
			}

			return true;
		} else {
			return super.onContextItemSelected(item);
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		// Order matters: caption state and the image cache are set before the adapter is attached,
		// because getItem reads both when the pager builds its first fragments.
		super.onCreate(savedInstanceState);
		this.setToolbarTitle(R.string.Gallery73100_activity_title);
		// A restored instance falls back to visible captions if the key is missing, while a fresh
		// launch uses captionsDefault.
		this.captionsVisible = savedInstanceState != null?savedInstanceState.getBoolean("CaptionState", true):this.captionsDefault;
		this.imageCache = ImageCache.getInstance(this);
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		this.registerReceiver(this.wallpaperReceiver, filter);
		this.pagerAdapter = new Gallery73100_Content.PhotoPagerAdapter(this.getSupportFragmentManager());
		this.pager = this.findViewById(R.id.pager);
		// The margin is 16dp, which is 32px at density 2.0.
		this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, this.getResources().getDisplayMetrics()));
		this.pager.setAdapter(this.pagerAdapter);
		this.pager.setOnPageChangeListener(this);
		if(this.restorePosition) {
			int index = -1;
			Bundle extras = this.getIntent().getExtras();
			if(extras != null) {
				index = extras.getInt("index_position", -1);
			}

			if(index != -1) {
				// Jumps without smooth scrolling, so an index_position of 4 opens straight on the
				// fifth photo.
				this.pager.setCurrentItem(index, false);
			}
		}
		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adLayout, AdSettings.AdConfig.CONTENT);
	}

	/**
	 * Group ids 1 and 3 are what onContextItemSelected switches on; every item id here is 0.
	 */
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if(this.wallpaperSupported) {
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}

		if(this.shareSupported) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}

	}

	/**
	 * Removes the caption toggle and wallpaper entries when those features are off, then adds a
	 * share action with its own icon.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {

		this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		if(menu != null) {
			if(!this.captionsDefault) {
				menu.removeItem(R.id.captions);
			}

			if(!this.wallpaperSupported) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		if(this.shareSupported) {
			MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if(item != null) {
				// SHOW_AS_ACTION_ALWAYS keeps share on the toolbar.
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				if(item != null) {
					item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					item.setIcon(R.drawable.ic_share_black_24dp);
				}
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		LinearLayout adLayout = this.findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adLayout, AdSettings.AdConfig.CONTENT);
	}

	public void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(this.wallpaperReceiver);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
			case R.id.captions:
				// The visible page animates its caption change; every other live fragment found
				// through fragmentRefs switches without animation, and pages not yet created pick
				// up the new state in getItem.
				this.captionsVisible = !this.captionsVisible;
				int position = this.pager.getCurrentItem();
				this.refreshFragmentCaptions(position, this.captionsVisible, true);

				for(int i = 0; i < this.pagerAdapter.getCount(); ++i) {
					// A missing map entry or a collected weak reference gives null, and that page
					// is skipped.
					PhotoViewerFragment target = (PhotoViewerFragment)(this.pagerAdapter.fragmentRefs.get(i) != null?this.pagerAdapter.fragmentRefs.get(i).get():null);
					if(i != position && target != null) {
						target.setCaptionsVisible(this.captionsVisible, false);
					}
				}

				return true;
			case R.id.set_as_wallpaper:
				this.requestWallpaperPermission();

				return true;
			case R.id.share:
				Intent shareIntent = this.createShareChooser(this.pager.getCurrentItem());
				if(shareIntent != null) {
					this.startActivity(shareIntent);
				}

				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	public void onPause() {
		super.onPause();
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only code 2, the storage request, is handled here: a grant resumes setting the current
		// page as wallpaper, and a denial does nothing.
		switch(requestCode) {
			case 2:
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					this.setAsWallpaper(this.pager.getCurrentItem());
				}

				return;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Restores caption state before the superclass restores the fragments, using true when the key
	 * is absent.
	 */
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if(savedInstanceState != null) {
			this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}

		super.onRestoreInstanceState(savedInstanceState);
	}

	public void onResume() {
		super.onResume();
	}

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(outState != null) {
			outState.putBoolean("CaptionState", this.captionsVisible);
		}

	}

	public void onStart() {
		super.onStart();
	}

	public void onStop() {
		super.onStop();
	}

	protected void setContentView() {
		this.setContentView(R.layout.photo_main);
	}

	/**
	 * Streams the asset into target in 8 KB chunks. Both streams are closed in finally, and an
	 * IOException from reading, writing or closing is logged and rethrown, so saveImage can delete
	 * the partial file.
	 */
	private static void copyFile(AssetFileDescriptor source, File target) throws IOException {
		BufferedInputStream bufferedInputStream = null;
		BufferedOutputStream bufferedOutputStream = null;

		try {
			byte[] buffer = new byte[8192];
			bufferedInputStream = new BufferedInputStream(source.createInputStream());
			bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(target));

			for(int bytesRead = bufferedInputStream.read(buffer); bytesRead != -1; bytesRead = bufferedInputStream.read(buffer)) {
				bufferedOutputStream.write(buffer, 0, bytesRead);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if(bufferedInputStream != null) {
					bufferedInputStream.close();
				}

				if(bufferedOutputStream != null) {
					bufferedOutputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}

		}
	}

	/**
	 * Both buttons share one listener, which tells them apart by its which argument.
	 */
	private void showRationaleDialog(String message, DialogInterface.OnClickListener dialogClickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		AlertDialog dialog = builder.setMessage(message).setPositiveButton(android.R.string.ok, dialogClickListener)
				.setNegativeButton(android.R.string.cancel, dialogClickListener).create();
		dialog.show();
	}

	/**
	 * Copies the asset into the app's private files directory, named after the current time in
	 * milliseconds with the source extension, for example <millis>.jpg. It is then shared through
	 * the FileProvider authority packageName + ".provider", granting the receiver read access to
	 * that Uri. Returns null on any exception.
	 */
	private Intent createShareIntent(int position) {
		if(this.shareSupported) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			String photoPath = this.getPhotoPath(position);
			if(!"".equals(photoPath)) {
				String extension = photoPath.substring(photoPath.lastIndexOf("."));
				String fileName = System.currentTimeMillis() + extension;
				File imageFile = new File(this.getFilesDir(), fileName);

				try {
					// try-with-resources closes both streams before the FileProvider Uri is built,
					// so the receiving app gets a fully written file.
					try (InputStream is = this.getAssets().open(photoPath);
							FileOutputStream fos = new FileOutputStream(imageFile)) {
						byte[] buffer = new byte[1024];
						// The loop stops when read returns zero or less.
						for(int count = 0; (count = is.read(buffer, 0, buffer.length)) > 0; ) {
							fos.write(buffer, 0, count);
						}
					}
					Uri imageUri = FileProviderWrapper.getUriForFile(this.getApplicationContext(), this.getPackageName() + ".provider", imageFile);
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);

					return shareIntent;
				} catch (Exception e) {
					// sharing is skipped when the copy fails
				}
			}
		}

		return null;
	}

	private Intent createShareChooser(int position) {
		if(this.shareSupported) {
			Intent shareIntent = this.createShareIntent(position);
			if(shareIntent != null) {
				return Intent.createChooser(shareIntent, this.getString(R.string.share_using));
			}
		}

		return null;
	}

	/**
	 * Maps a page index to its asset path under Gallery73100/gallery_0/ and returns an empty
	 * string for an out-of-range index or an empty array entry; every caller treats that as no
	 * photo.
	 */
	private String getPhotoPath(int position) {
		String[] photoFiles = this.getResources().getStringArray(R.array.Gallery73100_photo_files);
		return position >= 0 && position < photoFiles.length && !"".equals(photoFiles[position]) ? "Gallery73100/gallery_0/" + photoFiles[position] : "";
	}

	/**
	 * Below Gingerbread, unless FallbackHelper forces the chooser, the asset stream is written
	 * straight to WallpaperManager and success is reported later by the receiver. Newer versions,
	 * or a forced chooser, go through setPhotoAs.
	 */
	private void setAsWallpaper(int position) {
		if(this.wallpaperSupported) {
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !FallbackHelper.forceChooser()) {
				String photoPath = this.getPhotoPath(position);
				if(!"".equals(photoPath)) {
					try {
						// Set before the write so the wallpaper-changed broadcast that follows is
						// recognised; an IOException clears it and shows a failure toast.
						this.wallpaperPending = true;
						InputStream is = this.getResources().getAssets().open(photoPath);
						WallpaperManager wm = WallpaperManager.getInstance(this);
						try {
							wm.setStream(is);
						} finally {
							is.close();
						}
						this.getActivityTitleForAnalytics();
						AnalyticsGate.sendEventWithLabel("Photo", "Set as wallpaper", photoPath);
						AnalyticsGate.sendEvent("Photo", "Set as wallpaper");
					} catch (IOException e) {
						this.wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} else {
				this.setPhotoAs(position);
			}
		}
	}

	/**
	 * Saves a public copy, resolves its media store Uri, and offers an ATTACH_DATA ("Set as")
	 * chooser that grants read and write access to the Uri.
	 */
	private void setPhotoAs(int position) {
		if(this.wallpaperSupported) {
			String photoPath = this.getPhotoPath(position);
			if(!"".equals(photoPath)) {
				// A public copy is needed because the chooser target receives a media-store Uri,
				// not an asset path.
				Uri imageUri = this.saveImage(position, this.wallpaperSupported);
				Uri mediaUri = getMediaUri(this, new File(imageUri.getPath()));
				// No chooser is shown when the media store yields no Uri for the copy.
				if(mediaUri != null) {
					Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
					setAsIntent.setDataAndType(mediaUri, "image/*");
					setAsIntent.putExtra("mimeType", "image/*");
					setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent chooserIntent = Intent.createChooser(setAsIntent, this.getString(R.string.set_as_chooser_title));
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					this.getActivityTitleForAnalytics();
					AnalyticsGate.sendEventWithLabel("Photo", "Set picture as", photoPath);
					AnalyticsGate.sendEvent("Photo", "Set picture as");

					try {
						this.startActivity(chooserIntent);
					} catch (ActivityNotFoundException e) {
						if(FallbackHelper.hasFallback()) {
							FallbackHelper.showFallback(this);
						} else {
							try {
								if(!"".equals(photoPath)) {
									try {
										this.wallpaperPending = true;
										InputStream is = this.getResources().getAssets().open(photoPath);
										WallpaperManager wm = WallpaperManager.getInstance(this);
										try {
											wm.setStream(is);
										} finally {
											is.close();
										}
										this.getActivityTitleForAnalytics();
										AnalyticsGate.sendEventWithLabel("Photo", "Set as wallpaper", photoPath);
										AnalyticsGate.sendEvent("Photo", "Set as wallpaper");
									} catch (IOException ioException) {
										this.wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException npe) {
								// ignored
							}
						}
					}

				}
			}
		}
	}

	/**
	 * Creates one PhotoViewerFragment per entry of the photo file array. fragmentRefs maps each
	 * position to a weak reference, so the activity can reach live fragments without keeping them
	 * from being collected.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Clears the weak reference of a destroyed page but keeps the map entry, so lookups at
		 * that position return null until the page is built again.
		 */
		public final void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);

			WeakReference<Fragment> weakReference = fragmentRefs.get(position);

			if(weakReference != null) {
				Fragment fragment = weakReference.get();

				if(fragment != null) {
					weakReference.clear();
				}
			}
		}

		/**
		 * Page count is the length of the photo file array, read again from resources on each
		 * call.
		 */
		public final int getCount() {
			String[] photoFiles = getResources().getStringArray(R.array.Gallery73100_photo_files);
			return photoFiles.length;
		}

		/**
		 * Reads the three arrays at the same index, so the title and caption arrays must be at
		 * least as long as the file array; each new fragment gets the current caption state and
		 * the shared cache.
		 */
		public final Fragment getItem(int position) {
			Fragment result = null;
			Resources resources = getResources();
			if(resources != null) {
				String[] photoFiles = resources.getStringArray(R.array.Gallery73100_photo_files);
				String[] photoTitles = resources.getStringArray(R.array.Gallery73100_photo_titles);
				String[] photoCaptions = resources.getStringArray(R.array.Gallery73100_photo_captions);
				if(photoFiles != null && photoTitles != null && photoCaptions != null) {
					String photoFile = "Gallery73100/gallery_0/" + photoFiles[position];
					result = PhotoViewerFragment.newInstance(photoFile, photoTitles[position], photoCaptions[position], captionsVisible, imageCache);
				}
			}

			return result;
		}

		/**
		 * Every caller, refreshFragmentCaptions included, passes through here, so fragmentRefs
		 * always points to the fragment last returned for each position; the cast assumes every
		 * page is a PhotoViewerFragment.
		 */
		public final Object instantiateItem(ViewGroup container, int position) {
			Object result = super.instantiateItem(container, position);

			if(result != null) {

				PhotoViewerFragment target = (PhotoViewerFragment) result;

				//find previous fragment
				WeakReference<Fragment> weakReference = fragmentRefs.get(position);
				if(weakReference != null) {
					//clear reference
					weakReference.clear();
				}

				//add this object to the mapping
				fragmentRefs.put(position, new WeakReference<Fragment>(target));
			}

			return result;
		}
	}

	/**
	 * Shows the success toast only while wallpaperPending is set, then clears the flag so later
	 * wallpaper changes stay silent.
	 */
	final class WallpaperSetReceiver extends BroadcastReceiver {
		public final void onReceive(Context context, Intent intent) {
			if(Gallery73100_Content.this.wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				Gallery73100_Content.this.wallpaperPending = false;
			}
		}
	}
}
