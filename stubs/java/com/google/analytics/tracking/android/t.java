// Stand-in for the analytics library (not the library itself), written for this app.
package com.google.analytics.tracking.android;

import android.util.Log;

/**
 * Stand-in for the analytics library's usage recorder, not the library itself: it logs which
 * library calls the app made, unless recording is switched off.
 */
public class t {

    public enum a {
        EASY_TRACKER_ACTIVITY_START, EASY_TRACKER_ACTIVITY_STOP
    }

    private static final t instance = new t();

    private boolean disabled;

    public static t a() {
        return instance;
    }

    public void a(a usage) {
        if (!disabled) {
            Log.v("Analytics", "usage: " + usage);
        }
    }

    public void a(boolean disable) {
        disabled = disable;
    }
}
