package com.mivorio.dev518376.app530752;

import android.app.Application;

/**
 * The app's Application: reachable through getInstance(), and starts analytics with the saved
 * preference applied as the opt-out.
 */
public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AnalyticsGate.initialize(this);
        AnalyticsGate.refreshOptOut(this);
    }
}
