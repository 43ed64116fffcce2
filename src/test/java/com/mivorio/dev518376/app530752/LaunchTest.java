/*
 * Boots the app the way the launcher would, under Robolectric on a fixed 360x640dp xhdpi screen:
 * the application object first, then whatever activity the manifest resolves for a MAIN/LAUNCHER
 * intent in this package. Once the grid's fourth thumbnail has loaded, the whole window is drawn
 * into a bitmap and saved as a PNG, and the toolbar title and child count are printed. The
 * assertions then tie the launcher to Gallery73100, its title, its theme and one grid child per
 * index photo.
 */
package com.mivorio.dev518376.app530752;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android does: the application, then the launcher activity, drawn to
 * target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchTest {

    @Test
    public void launcherStartsTheIndexWithItsToolbarAndThumbnails() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertSame(app, MivorioApplication.getInstance());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // get(0) requires the manifest to declare at least one launcher activity for this package;
        // an empty list throws IndexOutOfBoundsException.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // waitForImage polls up to 250 times, 20 ms apart, idling the main looper each time (about
        // 5 seconds), and returns quietly on timeout, so the later assertNotNull is what fails if
        // the image never arrives.
        TestSupport.waitForImage((ImageView) grid.getChildAt(3).findViewById(R.id.thumbnail));
        View root = activity.getWindow().getDecorView();
        // The decor view has a size only because setup() ran layout; a zero width or height would
        // make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        FileOutputStream out = new FileOutputStream("target/launch.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        CharSequence title = ((AppCompatActivity) activity).getSupportActionBar().getTitle();
        System.out.println("Screen: " + title + ", thumbnails shown: " + grid.getChildCount() + ", picture: target/launch.png");

        assertEquals(Gallery73100.class, launcher);
        assertEquals(app.getString(R.string.Gallery73100_activity_title), title.toString());
        // RecyclerView only has children for rows on screen, so this equality holds only while
        // every index photo fits on the configured screen.
        assertEquals(app.getResources().getStringArray(R.array.Gallery73100_photo_index_files).length, grid.getChildCount());
        assertNotNull(((ImageView) grid.getChildAt(3).findViewById(R.id.thumbnail)).getDrawable());
        // Bit 4 of the display options is ActionBar's home-as-up flag; the launcher screen must
        // show no up arrow.
        assertFalse((((AppCompatActivity) activity).getSupportActionBar().getDisplayOptions() & 4) != 0);
        assertEquals(R.style.AppTheme, ((Gallery73100) activity).themeId);
    }
}
