/*
 * Exercises the app's asset content provider through a ContentResolver, and the analytics path:
 * AnalyticsGate calls, the application's start-up and an activity's lifecycle, checked against the
 * fields of the l tracker and the hits TestSupport collects from Analytics log lines. Hits are
 * matched by substring and counted, so each assertion depends on the order in which key=value
 * pairs appear in a logged hit. Every test starts from the reset in freshAnalytics.
 */
package com.mivorio.dev518376.app530752;

import static com.mivorio.dev518376.app530752.TestSupport.count;
import static com.mivorio.dev518376.app530752.TestSupport.hits;
import static com.mivorio.dev518376.app530752.TestSupport.read;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v7.preference.PreferenceManager;

import com.google.analytics.tracking.android.l;
import com.google.analytics.tracking.android.u;

import java.io.FileNotFoundException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The asset provider, analytics through its stand-in, and ad events. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    /**
     * URI prefix of the asset provider; the path after it is the asset path, so a URI built on it
     * maps to the same file AssetManager opens directly.
     */
    private static final String ASSETS = "content://com.mivorio.dev518376.app530752.provider.FileAssetProvider/";

    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();
    private l tracker;

    /**
     * l.a returns one cached instance, so its started count, last stop time, foreground flag and
     * screen-name map are reset here, or state from earlier tests would skew these counts.
     */
    @Before
    public void freshAnalytics() {
        u.a(app).a(false);
        tracker = l.a(app);
        tracker.b = 0;
        tracker.d = 0;
        tracker.j = false;
        tracker.e.clear();
    }

    @Test
    public void assetProviderOpensQueriesAndTypesSharedAssets() throws Exception {
        Uri photo = Uri.parse(ASSETS + "Gallery73100/gallery_0/doll_red.jpg");
        byte[] bytes = read(app.getAssets().open("Gallery73100/gallery_0/doll_red.jpg"));
        assertArrayEquals(bytes, read(resolver.openInputStream(photo)));
        // Both the plain stream and the typed asset descriptor must yield exactly the asset's
        // bytes.
        assertArrayEquals(bytes, read(resolver.openTypedAssetFileDescriptor(photo, "image/*", null).createInputStream()));
        assertEquals("image/jpeg", resolver.getType(photo));
        // The query yields one row whose size equals the asset length and whose _data column holds
        // only the file name, not a path.
        Cursor row = resolver.query(photo, null, null, null, null);
        assertTrue(row.moveToFirst());
        assertEquals("doll_red.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals(bytes.length, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
        assertEquals("image/jpeg", row.getString(row.getColumnIndex("mime_type")));
        assertEquals("doll_red.jpg", row.getString(row.getColumnIndex("_data")));
        // Writes are refused: insert gives null and delete and update report zero rows.
        assertNull(resolver.insert(photo, null));
        assertEquals(0, resolver.delete(photo, null, null));
        assertEquals(0, resolver.update(photo, null, null, null));
    }

    @Test
    public void unknownAssetFailsWithTheUnableToOpenMessageAndHasNoSize() throws Exception {
        Uri missing = Uri.parse(ASSETS + "Gallery73100/gallery_0/missing.jpg");
        try {
            resolver.openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals(app.getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
        // A missing asset still yields a cursor, but with three columns and no size column.
        Cursor row = resolver.query(missing, null, null, null, null);
        assertEquals(-1, row.getColumnIndex(OpenableColumns.SIZE));
        assertEquals(3, row.getColumnCount());
    }

    @Test
    public void applicationStartAppliesTheSavedAnalyticsChoice() {
        // commit() writes synchronously, so the second onCreate call below already sees the saved
        // false.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enable_analytics", false).commit();
        ((MivorioApplication) app).onCreate();
        assertTrue(u.a(app).c());
    }

    @Test
    public void activityStartsSendScreenViewsAndStopsTrackTheSession() throws Exception {
        ActivityController<Gallery73100> index = Robolectric.buildActivity(Gallery73100.class).setup();
        String name = Gallery73100.class.getCanonicalName();
        // Setup sends exactly one screen view for the class's canonical name, marked as a session
        // start, and counts one started activity.
        assertEquals(1, count(hits(), "&cd=" + name + ", &sc=start, &t=appview"));
        assertEquals(name, tracker.e.get(name));
        assertEquals(1, tracker.b);

        index.pause().stop();
        // Stopping drops the count to zero while j stays true until the tracker's timer task
        // clears it; the test relies on that task running within the 1300 ms sleep.
        assertEquals(0, tracker.b);
        assertTrue(tracker.j);
        Thread.sleep(1300);
        assertFalse(tracker.j);
        // A second stop for the same activity must not push the count below zero.
        AnalyticsGate.onActivityStop(index.get());
        assertEquals(0, tracker.b);

        index.start();
        // The first screen view has ", &sc=start" between &cd and &t, so this substring matches
        // only the restart's hit, which carries no session-start marker.
        assertEquals(1, count(hits(), "&cd=" + name + ", &t=appview"));
    }

    @Test
    public void eventsReachTheStandInUntilTheAppOptsOut() {
        AnalyticsGate.onAdReceived();
        AnalyticsGate.onAdClicked();
        assertEquals(1, count(hits(), "&ea=Received, &ec=AdMob, &t=event"));
        assertEquals(1, count(hits(), "&ea=Clicked, &ec=AdMob, &t=event"));

        // Passing true keeps the next click from producing a hit; passing false lets events
        // through again, taking the count from 1 to 2.
        AnalyticsGate.handlePreferenceChange(app, true);
        AnalyticsGate.onAdClicked();
        assertEquals(1, count(hits(), "&ea=Clicked"));
        AnalyticsGate.handlePreferenceChange(app, false);
        AnalyticsGate.onAdClicked();
        assertEquals(2, count(hits(), "&ea=Clicked"));

        AnalyticsGate.disableTracking(app);
        assertTrue(u.a(app).c());
    }

    @Test
    public void savedPreferenceDecidesTheOptOut() {
        // With no saved preference analytics counts as enabled, and a null context counts as
        // disabled.
        assertTrue(AnalyticsGate.isAnalyticsEnabled(app));
        assertFalse(AnalyticsGate.isAnalyticsEnabled(null));
        // After each refreshOptOut, u.a(app).c() reads as the opposite of isAnalyticsEnabled at
        // that moment.
        AnalyticsGate.refreshOptOut(app);
        assertFalse(u.a(app).c());
        AnalyticsGate.disableAnalytics(app);
        assertFalse(AnalyticsGate.isAnalyticsEnabled(app));
        AnalyticsGate.refreshOptOut(app);
        assertTrue(u.a(app).c());
    }
}
