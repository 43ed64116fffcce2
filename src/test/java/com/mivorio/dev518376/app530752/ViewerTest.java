/*
 * Drives Gallery73100_Content, the photo viewer, through Robolectric on a fixed 360x640dp xhdpi
 * screen. Each test starts from a viewer opened at photo 1 by the @Before method; open can reopen
 * it with another intent, replacing the controller and viewer fields that the page helpers read.
 * Tests cover paging, the caption toggle, the toolbar menu, the wallpaper and share flows with
 * storage permission, the long-press context menu, up navigation and the banner slot. Side effects
 * are checked through Robolectric shadows, files on disk, and analytics hits counted with
 * TestSupport.
 */
package com.mivorio.dev518376.app530752;

import static com.mivorio.dev518376.app530752.TestSupport.asset;
import static com.mivorio.dev518376.app530752.TestSupport.chooseContextItem;
import static com.mivorio.dev518376.app530752.TestSupport.count;
import static com.mivorio.dev518376.app530752.TestSupport.hits;
import static com.mivorio.dev518376.app530752.TestSupport.read;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ViewerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<Gallery73100_Content> controller;
    private Gallery73100_Content viewer;

    @Before
    public void openViewerAtPhoto1() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // index_position chooses the starting page; without it the viewer opens at 0, as the first
        // test checks.
        open(new Intent(app, Gallery73100_Content.class).putExtra("index_position", 1));
    }

    private void open(Intent intent) {
        // setup() runs create through resume, so the pager and its first pages exist before any
        // test touches them.
        controller = Robolectric.buildActivity(Gallery73100_Content.class, intent).setup();
        viewer = controller.get();
    }

    private View page(int position) {
        // Only pages the pager has created have a live reference; asking for a page far from the
        // current item gives a null reference and a NullPointerException.
        return viewer.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    private View overlay(int position) {
        return page(position).findViewById(R.id.caption_overlay);
    }

    private void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void opensAtTheIndexPositionAndShowsThatPhotoTitleAndCaption() throws Exception {
        assertEquals(1, viewer.pager.getCurrentItem());
        // 32 px at the xhdpi density of 2 is a 16dp gap between pages.
        assertEquals(32, viewer.pager.getPageMargin());
        ImageView photo = (ImageView) page(1).findViewById(R.id.photo);
        TestSupport.waitForImage(photo);
        assertNotNull(photo.getDrawable());
        assertEquals("Green", ((TextView) page(1).findViewById(R.id.title)).getText().toString());
        assertEquals(app.getResources().getStringArray(R.array.Gallery73100_photo_captions)[1],
                ((TextView) page(1).findViewById(R.id.caption)).getText().toString());
        // Moving to page 2 creates its fragment, so its title can be read straight away.
        viewer.pager.setCurrentItem(2);
        assertEquals("Blue", ((TextView) page(2).findViewById(R.id.title)).getText().toString());

        open(new Intent(app, Gallery73100_Content.class));
        assertEquals(0, viewer.pager.getCurrentItem());
    }

    @Test
    public void captionsToggleAnimatedOnTheCurrentPageAndSurviveRecreation() {
        // Captions start hidden; after the menu click and a looper idle, the current page shows
        // its overlay with one animation.
        assertEquals(View.GONE, overlay(1).getVisibility());
        shadowOf(viewer).clickMenuItem(R.id.captions);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, overlay(1).getVisibility());
        assertEquals(1, shadowOf(overlay(1)).getAnimations().size());
        // The neighbouring page shows its overlay too, but with no animation: only the current
        // page animates.
        assertEquals(View.VISIBLE, overlay(0).getVisibility());
        assertTrue(shadowOf(overlay(0)).getAnimations().isEmpty());

        // After recreation the caption state survives, and a page first created afterwards, page
        // 3, also opens with captions shown.
        controller.recreate();
        viewer = controller.get();
        assertEquals(View.VISIBLE, overlay(1).getVisibility());
        viewer.pager.setCurrentItem(3);
        assertEquals(View.VISIBLE, overlay(3).getVisibility());
    }

    @Test
    public void optionsMenuHasWallpaperAndAnAlwaysShownShareAction() {
        Menu menu = ((Toolbar) viewer.findViewById(R.id.toolbar)).getMenu();
        // The captions item is not part of the toolbar's menu, though clickMenuItem can still
        // trigger it.
        assertNull(menu.findItem(R.id.captions));
        assertNotNull(menu.findItem(R.id.set_as_wallpaper));
        // requiresActionButton means share is always shown in the bar, never in the overflow.
        assertTrue(((MenuItemImpl) menu.findItem(R.id.share)).requiresActionButton());
        assertNotNull(menu.findItem(R.id.share).getIcon());

        // When the platform forbids setting a wallpaper, a newly opened viewer leaves the
        // wallpaper item out.
        shadowOf(WallpaperManager.getInstance(app)).setIsSetWallpaperAllowed(false);
        open(new Intent(app, Gallery73100_Content.class));
        assertNull(((Toolbar) viewer.findViewById(R.id.toolbar)).getMenu().findItem(R.id.set_as_wallpaper));
    }

    @Test
    public void setAsWallpaperCopiesTheCurrentPhotoOnceGrantedAndOffersSetAs() throws Exception {
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        // Without storage permission the click only requests it, with request code 2.
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        // Drops whatever activity start the click queued, so the next read below returns the one
        // that follows the grant.
        shadowOf(viewer).getNextStartedActivity();
        grantStorage();
        // Calling the result callback directly with code 2 and a grant resumes the copy that the
        // click started.
        viewer.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        File dir = TestSupport.wallpaperDir();
        // The current photo, position 1, is copied byte for byte to wallpaper.jpg under
        // Pictures/Doll Wallpapers.
        assertArrayEquals(asset(app, 1), read(new FileInputStream(new File(dir, "wallpaper.jpg"))));
        Intent setAs = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertTrue(setAs.getData().toString().startsWith("content://media/external/images/media/"));
        // The event label is the photo's asset path, here that of position 1.
        assertEquals(1, count(hits(), "&ea=Set picture as, &ec=Photo, &el=Gallery73100/gallery_0/doll_green.jpg"));

        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        // With permission already granted the second click copies at once, and because
        // wallpaper.jpg exists the new copy is named wallpaper1.jpg.
        assertTrue(new File(dir, "wallpaper1.jpg").exists());
    }

    @Test
    public void withoutSetAsHandlerTheWallpaperIsSetDirectlyWithOneSuccessToast() {
        grantStorage();
        // checkActivities(true) makes starting an unhandled intent fail, so with no Set-as
        // activity the viewer sets the wallpaper itself.
        shadowOf(app).checkActivities(true);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(1, count(hits(), "&ea=Set as wallpaper, &ec=Photo"));
        // Two WALLPAPER_CHANGED broadcasts must still give a single success toast.
        for (int i = 0; i < 2; i++) {
            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = IndexTest.FailingWallpaperManager.class)
    public void aFailedWallpaperStreamShowsTheFailureToast() {
        grantStorage();
        shadowOf(app).checkActivities(true);
        // With IndexTest's FailingWallpaperManager shadow in place, the direct path must end in
        // the failure toast.
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(app.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareCopiesThePhotoToFilesAndOffersItThroughTheFileProvider() throws Exception {
        shadowOf(viewer).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI belongs to the app's FileProvider authority, names a file of digits plus
        // .jpg in the files directory, and reads back as photo 1's bytes.
        assertEquals(app.getPackageName() + ".provider", stream.getAuthority());
        assertTrue(stream.getLastPathSegment().matches("\\d+\\.jpg"));
        assertTrue(new File(app.getFilesDir(), stream.getLastPathSegment()).exists());
        assertArrayEquals(asset(app, 1), read(app.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void longPressOnThePhotoOpensTheContextMenuWhoseItemsActOnTheCurrentPhoto() {
        grantStorage();
        View photo = page(1).findViewById(R.id.photo);
        // A long press opens a titled dialog with two items and records the pressed view as the
        // pager's context-menu view.
        AlertDialog menu = TestSupport.longPress(photo);
        assertEquals(app.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle().toString());
        assertEquals(2, menu.getListView().getCount());
        assertEquals(photo, viewer.pager.contextMenuView);
        // chooseContextItem long-presses again and matches titles by text, so these English titles
        // must match the item labels.
        chooseContextItem(photo, "Share");
        assertEquals(Intent.ACTION_SEND, shadowOf(viewer).getNextStartedActivity()
                .<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        // Storage was granted at the start, so Set as wallpaper goes straight to the ATTACH_DATA
        // chooser.
        chooseContextItem(photo, "Set as wallpaper");
        assertEquals(Intent.ACTION_ATTACH_DATA, shadowOf(viewer).getNextStartedActivity()
                .<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
    }

    @Test
    public void toolbarHasTheTitleThePinnedStyleAndAnUpArrowToTheIndex() {
        assertEquals(app.getString(R.string.Gallery73100_activity_title), viewer.getSupportActionBar().getTitle());
        TypedValue primary = new TypedValue();
        viewer.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        // The viewer's theme must resolve colorPrimary to exactly this ARGB value.
        assertEquals(0xFFFFCC80, primary.data);
        // Unlike the index screen, the viewer sets the home-as-up bit.
        assertTrue((viewer.getSupportActionBar().getDisplayOptions() & 4) != 0);
        // Pressing home starts Gallery73100 and finishes the viewer.
        shadowOf(viewer).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Gallery73100.class.getName(), up.getComponent().getClassName());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void bannerSlotLoadsTheContentAdOnCreateAndWhenTheDelayedLoadComes() {
        LinearLayout slot = (LinearLayout) viewer.findViewById(R.id.contentAdLayout);
        // The slot's first child is the BannerView, which answers every load with a failure that
        // is logged as an analytics hit.
        assertTrue(slot.getChildAt(0) instanceof adnetwork.BannerView);
        assertEquals(1, count(hits(), "&ea=Failed (Nothing Received), &ec=AdMob"));
        // BannerView posts its failure callback to the main looper, so the looper is idled before
        // the second hit is counted.
        viewer.onDelayedAdLoad();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, count(hits(), "&ea=Failed (Nothing Received), &ec=AdMob"));
    }
}
