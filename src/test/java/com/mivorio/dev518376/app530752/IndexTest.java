/*
 * Robolectric tests of the Gallery73100 index screen. Each test starts a fresh activity, finds its
 * RecyclerView and drives its cells through clicks, long presses and context-menu choices made
 * with TestSupport. The tests check the grid's layout and image caching, the viewer launch, the
 * context menu, the wallpaper and share paths with their analytics hits, and the banner slot. Two
 * nested classes alter the app: FirstPhotoEmpty blanks the first photo entry, and
 * FailingWallpaperManager makes wallpaper streams throw.
 */
package com.mivorio.dev518376.app530752;

import static com.mivorio.dev518376.app530752.TestSupport.asset;
import static com.mivorio.dev518376.app530752.TestSupport.chooseContextItem;
import static com.mivorio.dev518376.app530752.TestSupport.count;
import static com.mivorio.dev518376.app530752.TestSupport.hits;
import static com.mivorio.dev518376.app530752.TestSupport.read;
import static com.mivorio.dev518376.app530752.TestSupport.wallpaperDir;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

/**
 * At xhdpi there are 2 px per dp, so every pixel value asserted below is twice its dp value.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class IndexTest {

    private Application app;
    private ActivityController<Gallery73100> controller;
    private Gallery73100 activity;
    private RecyclerView grid;

    @Before
    public void startIndex() {
        app = RuntimeEnvironment.getApplication();
        // setup() creates, starts, resumes and shows the activity, so the grid is laid out and the
        // first banner has been requested before each test body runs.
        controller = Robolectric.buildActivity(Gallery73100.class).setup();
        activity = controller.get();
        grid = (RecyclerView) activity.findViewById(R.id.recycler);
    }

    /**
     * A child's index equals its adapter position only while no scrolling has happened, and no
     * test here scrolls.
     */
    private View cell(int position) {
        return grid.getChildAt(position);
    }

    @Test
    public void gridHasSquareSpacedCellsLoadedOnceThroughTheCacheAndLetsGoOnDestroy() throws Exception {
        assertTrue(grid instanceof DetachingRecyclerView);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        ImageView first = (ImageView) cell(0).findViewById(R.id.thumbnail);
        // 240 px is 120 dp at this density, a third of the 360 dp screen width.
        assertEquals(240, first.getLayoutParams().width);
        assertEquals(240, first.getLayoutParams().height);
        Rect offsets = new Rect();
        grid.getLayoutManager().calculateItemDecorationsForChild(cell(0), offsets);
        // GridSpacingDecoration gives half its spacing to each side of a cell, so 4 px per side
        // puts 8 px between neighbouring cells.
        assertEquals(new Rect(4, 4, 4, 4), offsets);
        TestSupport.waitForImage(first);
        assertNotNull(first.getDrawable());
        // A null tag shows that ThumbnailLoadTask set this image, because onPostExecute() clears
        // the tag right after setting the drawable.
        assertNull(first.getTag());

        // A second holder bound at position 0 must come from the cache: the same drawable instance
        // and a null tag right after binding.
        RecyclerView.ViewHolder again = grid.getAdapter().createViewHolder(grid, 0);
        grid.getAdapter().bindViewHolder(again, 0);
        ImageView cached = (ImageView) again.itemView.findViewById(R.id.thumbnail);
        assertSame(first.getDrawable(), cached.getDrawable());
        assertNull(cached.getTag());

        // After destroy, the grid must have dropped its adapter and no receiver may remain for
        // wallpaper-change broadcasts.
        controller.pause().stop().destroy();
        assertNull(grid.getAdapter());
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_WALLPAPER_CHANGED)).isEmpty());
    }

    @Test
    public void tapOpensTheViewerAtThatPhoto() {
        cell(2).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery73100_Content.class.getName(), next.getComponent().getClassName());
        // index_position carries the tapped cell's adapter position, so the viewer opens at that
        // photo.
        assertEquals(2, next.getIntExtra("index_position", -1));
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void longPressShowsTheContextMenuWithThePositionAsItemId() {
        AlertDialog menu = TestSupport.longPress(cell(3));
        assertEquals(app.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle().toString());
        assertEquals(2, menu.getListView().getCount());
        android.view.MenuItem wallpaper = (android.view.MenuItem) menu.getListView().getAdapter().getItem(0);
        android.view.MenuItem share = (android.view.MenuItem) menu.getListView().getAdapter().getItem(1);
        assertEquals(app.getString(R.string.photo_context_menu_wallpaper), wallpaper.getTitle().toString());
        assertEquals(app.getString(R.string.photo_context_menu_share), share.getTitle().toString());
        // The wallpaper item's id carries the cell position, 3 here. Its group id, 1, differs from
        // the share item's, 3.
        assertEquals(3, wallpaper.getItemId());
        assertEquals(1, wallpaper.getGroupId());
        assertEquals(3, share.getGroupId());
    }

    @Test
    public void setAsWallpaperAsksForStorageThenCopiesUniquelyAndOffersSetAs() throws Exception {
        chooseContextItem(cell(1), "Set as wallpaper");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The first choice has no storage permission yet, so request code 2 is issued. The started
        // activity is then taken off the queue, so the next null check sees only what the result
        // call starts.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        shadowOf(activity).getNextStartedActivity();

        // A denial must copy nothing and start nothing.
        activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(new File(wallpaperDir(), "wallpaper.jpg").exists());

        // The grant is recorded in the shadow before the result is reported. The photo must then
        // be copied byte for byte to wallpaper.jpg and offered to "Set as" on a MediaStore image
        // URI with read and write grants.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(asset(app, 1), read(new FileInputStream(new File(wallpaperDir(), "wallpaper.jpg"))));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertTrue(setAs.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
                setAs.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));

        // A second copy of the same photo gets the next free name, wallpaper1.jpg, and does not
        // overwrite the first. The permission is already held this time, so the chooser starts at
        // once. Each run logs one hit, 2 in all.
        chooseContextItem(cell(1), "Set as wallpaper");
        assertArrayEquals(asset(app, 1), read(new FileInputStream(new File(wallpaperDir(), "wallpaper1.jpg"))));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(2, count(hits(), "&ea=Set picture as, &ec=Photo, &el=Gallery73100/gallery_0/"));
    }

    @Test
    public void rationaleDialogRequestsThePermissionFromItsPositiveButton() {
        // When a rationale is due, no permission is requested until the dialog's positive button
        // is pressed. Idling the main looper lets queued work run before the check.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        chooseContextItem(cell(0), "Set as wallpaper");
        assertNull(shadowOf(activity).getLastRequestedPermission());
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withoutSetAsHandlerTheWallpaperPickerOrTheDirectPathRuns() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // checkActivities(true) makes starting an intent that no activity handles fail. With no
        // "Set as" handler and no picker, the app must therefore set the wallpaper itself.
        shadowOf(app).checkActivities(true);
        chooseContextItem(cell(2), "Set as wallpaper");
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(1, count(hits(), "&ea=Set as wallpaper, &ec=Photo, &el=Gallery73100/gallery_0/"));
        // Only the first wallpaper-change broadcast after setting shows the success toast; a
        // second broadcast adds none, so the count stays at 1.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());

        // Once a picker handles ACTION_SET_WALLPAPER, the same choice starts that picker instead
        // of setting the wallpaper directly.
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = shadowOf(app.getPackageManager()).addActivityIfNotPresent(
                new android.content.ComponentName("wallpaper.picker", "wallpaper.picker.Pick"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        chooseContextItem(cell(2), "Set as wallpaper");
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    @Config(shadows = FailingWallpaperManager.class)
    public void aFailedWallpaperStreamShowsTheFailureToast() {
        // The failing stream must show the failure toast, and a later wallpaper-change broadcast
        // must add no second toast.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app).checkActivities(true);
        chooseContextItem(cell(0), "Set as wallpaper");
        assertEquals(app.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void shareOffersTheAssetProviderUriThatOpensToThePhoto() throws Exception {
        // Share must offer the FileAssetProvider URI built from the asset path, and reading that
        // URI through the content resolver must return the asset's bytes.
        chooseContextItem(cell(3), "Share");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.mivorio.dev518376.app530752.provider.FileAssetProvider/Gallery73100/gallery_0/doll_yellow.jpg",
                stream.toString());
        assertArrayEquals(asset(app, 3), read(app.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void anEmptyPhotoEntryIsNoPictureToShareOrSave() {
        // The permission is granted so that only the empty entry, and not a missing grant, can
        // stop the share and the copy.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery73100 index = Robolectric.setupActivity(FirstPhotoEmpty.class);
        View first = ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(0);
        chooseContextItem(first, "Share");
        chooseContextItem(first, "Set as wallpaper");
        assertNull(shadowOf(index).getNextStartedActivity());
        // The wallpaper directory must not even exist, so nothing was written for the empty entry.
        assertFalse(wallpaperDir().exists());
    }

    @Test
    public void bannerSlotLoadsOnCreateAndAgainWhenTheDelayedLoadComes() {
        // onCreate() fills the slot. Here the network answers with nothing, so each load logs one
        // failure hit.
        LinearLayout slot = (LinearLayout) activity.findViewById(R.id.contentAdLayout);
        assertEquals(1, slot.getChildCount());
        assertTrue(slot.getChildAt(0) instanceof adnetwork.BannerView);
        assertEquals(1, count(hits(), "&ea=Failed (Nothing Received), &ec=AdMob"));
        // Idling 60 seconds reaches the 60000 ms delay that MivorioActivity posts in onCreate().
        // The second failure hit shows that a new load ran, and AdLoader's removeAllViews() keeps
        // a single child in the slot.
        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
        assertEquals(2, count(hits(), "&ea=Failed (Nothing Received), &ec=AdMob"));
        assertEquals(1, slot.getChildCount());
    }

    /** The index as it runs when the first entry of the photo files array is empty. */
    public static class FirstPhotoEmpty extends Gallery73100 {
        /**
         * Built once and then reused, so every caller gets the same overriding Resources.
         */
        private Resources resources;

        @Override
        public Resources getResources() {
            final Resources base = super.getResources();
            if (resources == null) {
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String[] getStringArray(int id) {
                        String[] entries = base.getStringArray(id);
                        if (id == R.array.Gallery73100_photo_files) {
                            // new String("") is a separate empty instance, so the code under test
                            // has to see the entry as empty by its content, not by identity with
                            // the literal.
                            entries[0] = new String("");
                        }
                        return entries;
                    }
                };
            }
            return resources;
        }
    }

    /** A wallpaper service whose stream fails, as on a full disk. */
    @Implements(WallpaperManager.class)
    public static class FailingWallpaperManager extends ShadowWallpaperManager {
        @Implementation
        @Override
        protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) {
            // sneaky() throws the checked IOException from a method that declares none. The cast
            // to T is erased at runtime, so the IOException itself reaches the caller.
            throw FailingWallpaperManager.<RuntimeException>sneaky(new IOException("disk full"));
        }

        @SuppressWarnings("unchecked")
        private static <T extends Throwable> T sneaky(Throwable error) throws T {
            throw (T) error;
        }
    }
}
