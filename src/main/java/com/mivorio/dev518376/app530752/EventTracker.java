/*
 * Lazily created singleton whose context and tracker fields AnalyticsGate.initialize fills in.
 * Both send methods do nothing until the tracker is set and ready is true; screen views also
 * require dispatch to be disabled, while events do not.
 */
package com.mivorio.dev518376.app530752;

import android.content.Context;

/**
 * Holds the single tracker used for screen views and events.
 */

public final class EventTracker {

    Context appContext;

    com.google.analytics.tracking.android.u analytics;
    com.google.analytics.tracking.android.ak tracker;

    private static boolean dispatchEnabled = true;
    private static boolean ready = false;


    private EventTracker() {
    }

    public static EventTracker getInstance() {
        return EventTrackerHolder.instance;
    }

    public static boolean isReady() {
        return ready;
    }

    public static boolean isDispatchEnabled() {
        return dispatchEnabled;
    }

    public final void sendScreenView(String activityTitle) {
        if (tracker != null && ready && !dispatchEnabled) {
            tracker.a("&cd",
                    activityTitle);
            tracker.a(com.google.analytics.tracking.android.z.b().a());
        }
    }

    public final void sendEvent(String category, String action, String label, Long value) {
        if (tracker != null && ready) {
            // Only a null label is replaced by the package name string; an empty label is sent
            // unchanged.
            String app = (label == null) ? "com.mivorio.dev518376.app530752" : label;
            tracker.a(com.google.analytics.tracking.android.z.a(category, action,
                    app, value).a());
        }
    }

    // Holder class
    static final class EventTrackerHolder {
        /**
         * Class initialization of the holder creates the instance once, on the first getInstance
         * call, with thread safety from JVM class-loading rules.
         */
        public static final EventTracker instance = new EventTracker();
    }
}
