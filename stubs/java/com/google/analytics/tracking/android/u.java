// Stand-in for the analytics library (not the library itself), written for this app.
package com.google.analytics.tracking.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics library's entry point, not the library itself: it makes trackers,
 * holds the app's opt-out, and hands each hit to the local dispatcher q unless the app has opted
 * out, in which case the hit is dropped.
 */
public class u {

    private static u instance;

    private volatile boolean appOptOut;

    private u() {
    }

    public static synchronized u a(Context context) {
        if (instance == null) {
            instance = new u();
        }
        return instance;
    }

    /** A tracker for the tracking id and app name. */
    public ak a(String trackingId, String appName) {
        ak tracker = new ak(this);
        tracker.a("&tid", trackingId);
        tracker.a("&an", appName);
        return tracker;
    }

    public boolean c() {
        return appOptOut;
    }

    public void a(boolean optOut) {
        appOptOut = optOut;
    }

    void send(Map<String, String> hit) {
        if (appOptOut) {
            Log.i("Analytics", "dropped, opted out: " + hit);
        } else {
            q.a().add(hit);
        }
    }
}
