/*
 * Routes activity lifecycle, ad and preference callbacks to up to three tracking paths, each
 * switched by a static flag: the analytics library objects reached through static accessors, the
 * EventTracker singleton, and SharedState. initialize has to run first, because it stores the
 * context that sendScreenView and sendEventWithLabel need and, when the event-tracker flag is set,
 * fills in EventTracker's fields. onActivityStart and onActivityStop must come in pairs, since
 * they raise and lower a shared counter on the object returned by l.a(activity). The
 * default-preferences key "enable_analytics" mirrors the opt-out flag and is read back by
 * isAnalyticsEnabled.
 */
package com.mivorio.dev518376.app530752;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * Central access point for analytics tracking.
 */
public final class AnalyticsGate {
  // Context used by the screen view and event calls of the tracker
  private static Context appContext;

  /**
   * Starts true and gates the library path in onActivityStart, onActivityStop, sendScreenView and
   * sendEventWithLabel; while true, isTrackingActive is true whatever the other flags are.
   */
  private static boolean trackingEnabled = true;

  /**
   * Gates every call into EventTracker; in handlePreferenceChange this branch wins over
   * sharedStateEnabled when both are set.
   */
  private static boolean eventTrackerEnabled = false;

  /**
   * Gates the SharedState lookups and is the fallback branch in handlePreferenceChange.
   */
  private static boolean sharedStateEnabled = false;

  /**
   * EventTracker is configured only when the context is non-null and EventTracker.isReady() is
   * true; otherwise its tracker stays null and the block at the second check is skipped.
   */
  static void initialize(Context context) {
    appContext = context;

    if ( eventTrackerEnabled ) {
      EventTracker eventTracker = EventTracker.getInstance();
      // Read before appContext is assigned below, so it reflects the state on entry: the
      // preference write and handler install happen only in a call that finds appContext still
      // null and leaves a tracker set.
      boolean analyticsRequireInit = eventTracker.appContext == null;
      if ( context != null && EventTracker.isReady() ) {
        // The application context is kept rather than the passed one, since the static singleton
        // outlives any single activity.
        eventTracker.appContext = context.getApplicationContext();
        eventTracker.analytics = com.google.analytics.tracking.android.u
            .a(context);
        eventTracker.tracker = eventTracker.analytics.a("", ""); // Construct tracker without a tracking id
        eventTracker.tracker.a("&aip", "1");
        eventTracker.tracker.a("&av", "5.3.20");
      }

      if ( analyticsRequireInit && eventTracker.tracker != null ) {
        // Store the current opt-out state as the analytics preference
        boolean ga_optOut = com.google.analytics.tracking.android.u
            .a(eventTracker.appContext).c();
        Context trackerContext = eventTracker.appContext;
        // Example: ga_optOut false stores enable_analytics as true.
        boolean userAcceptsAnalytics = !ga_optOut;
        if ( trackerContext != null ) {
          SharedPreferences preferences = android.support.v7.preference.PreferenceManager
              .getDefaultSharedPreferences(trackerContext);
          if ( preferences != null ) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("enable_analytics", userAcceptsAnalytics);
            // commit writes synchronously, unlike the apply used in disableAnalytics.
            editor.commit();
          }
        }

        // Report uncaught exceptions through the tracker
        com.google.analytics.tracking.android.q.a().a(300);
        // The current default handler is read before it is replaced and is passed to the new one.
        Thread.setDefaultUncaughtExceptionHandler(new com.google.analytics.tracking.android.n(
            eventTracker.tracker,
            com.google.analytics.tracking.android.q.a(),
            Thread.getDefaultUncaughtExceptionHandler(),
            eventTracker.appContext));
      }
    }

    // Reading the holder field triggers class initialization, which creates the SharedState
    // singleton on first access.
    if ( sharedStateEnabled ) {
      SharedState sharedState = SharedState.SharedStateHolder.instance;
    }
  }

  /**
   * The three paths run independently; activityTitle is used only by the EventTracker path.
   */
  static void onActivityStart(Activity activity, String activityTitle) {
    if ( trackingEnabled ) {
      final com.google.analytics.tracking.android.l tracker = com.google.analytics.tracking.android.l.a(activity);
      final com.google.analytics.tracking.android.t analytics = com.google.analytics.tracking.android.t
          .a();
      analytics
          .a(com.google.analytics.tracking.android.t.a.EASY_TRACKER_ACTIVITY_START);

      tracker.a();
      // A new session starts when no activity is active and the session timeout has passed
      if ( !tracker.j ) {
        // Example: if d is 1000 and c is 500, a g.a() of 1600 exceeds 1500 and sets k, while 1400
        // does not; c of 0 sets k on any start with b at 0.
        if ( tracker.b == 0 ) {
          if ( tracker.c == 0
              || ( tracker.c > 0 && tracker.g.a() > tracker.d
                  + tracker.c ) ) {
            tracker.k = true;
          }
        }
      }
      // While j stays true, later starts skip the session test above.
      tracker.j = true;
      // onActivityStop lowers this counter, so it counts starts not yet matched by a stop.
      tracker.b++;


      if ( tracker.a ) {
        Map<String, String> hit = new HashMap<String, String>();
        hit.put("&t", "appview");
        analytics.a(true);

        String activityName = activity.getClass().getCanonicalName();
        String appScreen;
        // Screen names are cached per canonical class name in e; a class with no mapping from f is
        // cached under its own name, so f is asked once per activity class.
        if ( tracker.e.containsKey(activityName) ) {
          appScreen = tracker.e.get(activityName);
        } else {
          appScreen = tracker.f.a(activityName);
          if ( appScreen == null ) {
            appScreen = activityName;
          }
          tracker.e.put(activityName, appScreen);
        }

        tracker.a("&cd", appScreen);
        tracker.a(hit);

        analytics.a(false);
      }
    }


    // Runs only when dispatch is disabled, which is also what EventTracker.sendScreenView itself
    // requires.
    if ( eventTrackerEnabled ) {
      EventTracker eventTracker = EventTracker.getInstance();
      if ( !EventTracker.isDispatchEnabled() ) {
        eventTracker.sendScreenView(activityTitle);
      }
    }

    if ( sharedStateEnabled ) {
      SharedState sharedState = SharedState.SharedStateHolder.instance;
    }
  }

  static void onActivityStop(Activity activity) {
    if ( trackingEnabled ) {
      final com.google.analytics.tracking.android.l tracker = com.google.analytics.tracking.android.l.a(activity);
      final com.google.analytics.tracking.android.t analytics = com.google.analytics.tracking.android.t
          .a();
      analytics
          .a(com.google.analytics.tracking.android.t.a.EASY_TRACKER_ACTIVITY_STOP);

      tracker.b--;
      // Clamps at zero so a stop without a matching start leaves the counter at 0 rather than -1.
      tracker.b = Math.max(0, tracker.b);
      // d holds this value for the next start's timeout comparison.
      tracker.d = tracker.g.a();
      // Only the stop that brings the counter to 0 schedules a one-shot task, on a new Timer
      // thread, after 1000 ms.
      if ( tracker.b == 0 ) {
        tracker.a();
        tracker.i = tracker.new a();
        tracker.h = new Timer("waitForActivityStart");
        tracker.h.schedule(tracker.i, 1000);
      }
    }

    if ( eventTrackerEnabled ) {
      EventTracker eventTracker = EventTracker.getInstance();
      if ( !EventTracker.isDispatchEnabled() ) {
        // Empty strings, not null, are passed, so EventTracker does not substitute the package
        // name for the label.
        eventTracker.sendEvent("", "", "", 0L);
      }
    }

    if ( sharedStateEnabled ) {
      SharedState sharedState = SharedState.SharedStateHolder.instance;
    }
  }

  /**
   * Goes to EventTracker only, where it is sent only when ready and dispatch is disabled.
   */
  static void sendAppView(String screenName) {
    if ( eventTrackerEnabled ) {
      EventTracker.getInstance().sendScreenView(screenName);
    }
  }

  /**
   * Does nothing until initialize has stored a context.
   */
  static void sendScreenView(String screenName) {
    if ( trackingEnabled && ( appContext != null ) ) {
      com.google.analytics.tracking.android.ak tracker = com.google.analytics.tracking.android.l.a(appContext);
      tracker.a("&cd", screenName);
      tracker.a(com.google.analytics.tracking.android.z.b().a());
    }
  }

  static void sendEventWithLabel(String category, String action, String label) {
    if ( trackingEnabled && ( appContext != null ) ) {
      com.google.analytics.tracking.android.l.a(appContext)
          .a(com.google.analytics.tracking.android.z.a(category, action, label, null).a());
    }
  }

  /**
   * Passes a null label, which EventTracker replaces with the package name string.
   */
  static void sendEvent(String category, String action) {
    if ( eventTrackerEnabled ) {
      EventTracker.getInstance();
      if ( !EventTracker.isDispatchEnabled() ) {
        EventTracker.getInstance().sendEvent(category, action, null, null);
      }
    }
  }

  static void onAdReceived() {
    trackEvent("AdMob", "Received");
  }

  static void onAdFailed() {
    trackEvent("AdMob", "Failed (Nothing Received)");
  }

  static void onAdClicked() {
    trackEvent("AdMob", "Clicked");
  }

  /**
   * Both event paths check their own flags, so with the flags at their initial values only
   * sendEventWithLabel sends, and only after initialize.
   */
  private static void trackEvent(String eventType, String eventAction) {
    sendEventWithLabel(eventType, eventAction, null);

    sendEvent(eventType, eventAction);

    refreshState();
  }

  /**
   * The opt-out is always applied to the library instance for ctx first; with both other flags
   * false nothing else runs and no event is sent.
   */
  static void handlePreferenceChange(Context ctx, boolean optOut) {
    com.google.analytics.tracking.android.u.a(ctx).a(optOut);

    if ( eventTrackerEnabled ) {
      // The "Disabled" event is tracked before analytics.a(optOut) is applied, and the
      // "Enabled" event after it.
      if ( optOut ) {
        trackEvent("Analytics", "Disabled in Prefs");
        com.google.analytics.tracking.android.q.a().c();
      }

      EventTracker eventTracker = EventTracker.getInstance();
      // Stays null until initialize has configured EventTracker, in which case only the events are
      // tracked.
      if ( eventTracker.analytics != null ) {
        eventTracker.analytics.a(optOut);
      }

      if ( !optOut ) {
        trackEvent("Analytics", "Enabled in Prefs");
      }
    } else if ( sharedStateEnabled ) {
      if ( optOut ) {
        trackEvent("Analytics", "Disabled in Prefs");
        com.google.analytics.tracking.android.q.a().c();
      }

      SharedState sharedState = SharedState.SharedStateHolder.instance;

      if ( !optOut ) {
        trackEvent("Analytics", "Enabled in Prefs");
      }
    }
  }

  // Opts the app out of Google Analytics
  static void disableTracking(Context context) {
    if ( isTrackingActive() ) {
      com.google.analytics.tracking.android.u.a(context).a(true);
    }
  }

  // Applies the saved analytics preference as the app opt-out flag
  static void refreshOptOut(Context context) {
    if ( isTrackingActive() ) {
      // Example: with the preference never set, enabled is true and the opt-out is set to false; a
      // stored false sets it to true.
      boolean enabled = isAnalyticsEnabled(context);

      com.google.analytics.tracking.android.u.a(context).a(!enabled);
    }
  }

  static boolean isTrackingActive() {
    return trackingEnabled || eventTrackerEnabled
        || sharedStateEnabled;
  }

  static void onStateChanged() {
    if ( sharedStateEnabled ) {
      SharedState sharedState = SharedState.SharedStateHolder.instance;
    }
  }

  static void refreshState() {
    if ( sharedStateEnabled ) {
      SharedState sharedState = SharedState.SharedStateHolder.instance;
    }
  }

  /**
   * Only the preference is written; the library opt-out changes once refreshOptOut applies it, and
   * apply writes asynchronously.
   */
  static void disableAnalytics(Context context) {
    if ( context != null ) {
      SharedPreferences preferences = android.support.v7.preference.PreferenceManager
          .getDefaultSharedPreferences(context);
      if ( preferences != null ) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("enable_analytics", false);
        editor.apply();
      }
    }
  }

  /**
   * A missing key counts as enabled, while a null context or preferences object counts as
   * disabled.
   */
  static boolean isAnalyticsEnabled(Context context) {
    if ( context != null ) {
      SharedPreferences preferences = android.support.v7.preference.PreferenceManager
          .getDefaultSharedPreferences(context);
      if ( preferences != null ) {
        return preferences.getBoolean("enable_analytics", true);
      }
    }
    return false;
  }
}
