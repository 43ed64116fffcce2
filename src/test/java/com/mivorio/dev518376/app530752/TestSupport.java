package com.mivorio.dev518376.app530752;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** What the tests share: reading analytics hits, waiting for images, using context menus. */
final class TestSupport {

    private TestSupport() {
    }

    /** The hits that the analytics stand-in has kept, in order. */
    static List<String> hits() {
        List<String> hits = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            if (item.msg.startsWith("hit: ")) {
                hits.add(item.msg);
            }
        }
        return hits;
    }

    static int count(List<String> hits, String part) {
        int n = 0;
        for (String hit : hits) {
            n += hit.contains(part) ? 1 : 0;
        }
        return n;
    }

    static void waitForImage(ImageView view) throws InterruptedException {
        for (int i = 0; i < 250 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Long-presses the view and returns the context menu that opens. */
    static AlertDialog longPress(View view) {
        view.performLongClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Picks the item with the given title from the context menu that a long press opens. */
    static void chooseContextItem(View view, String title) {
        AlertDialog menu = longPress(view);
        for (int i = 0; i < menu.getListView().getCount(); i++) {
            if (title.equals(menu.getListView().getAdapter().getItem(i).toString())) {
                shadowOf(menu.getListView()).performItemClick(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no context menu item " + title);
    }

    /** The bytes of the photo at that position of the photo files array. */
    static byte[] asset(Context context, int position) throws IOException {
        return read(context.getAssets().open("Gallery73100/gallery_0/"
                + context.getResources().getStringArray(R.array.Gallery73100_photo_files)[position]));
    }

    /** Where "Set as wallpaper" saves its copies. */
    static File wallpaperDir() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Doll Wallpapers");
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
