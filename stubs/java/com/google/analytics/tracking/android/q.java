// Stand-in for the analytics library (not the library itself), written for this app.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the analytics library's dispatcher, not the library itself: it keeps each hit in a
 * local list and logs it; a dispatch logs the kept hits and clears the list.
 */
public class q {

    private static final q instance = new q();

    private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

    public static q a() {
        return instance;
    }

    /** Sets the dispatch period in seconds; this stand-in dispatches only on c(). */
    public void a(int seconds) {
        Log.i("Analytics", "dispatch period: " + seconds);
    }

    public synchronized void c() {
        for (Map<String, String> hit : hits) {
            Log.i("Analytics", "dispatched: " + hit);
        }
        hits.clear();
    }

    synchronized void add(Map<String, String> hit) {
        Map<String, String> sorted = new TreeMap<String, String>(hit);
        hits.add(sorted);
        Log.i("Analytics", "hit: " + sorted);
    }
}
