// Stand-in for the analytics library (not the library itself), written for this app.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Stand-in for the analytics library's activity tracker, not the library itself: the activity
 * count, session and background state that the app drives through its fields, and a send that
 * marks the first hit of a new session.
 */
public class l extends ak {

    private static l instance;

    /** Whether activity starts send screen views. */
    public boolean a = true;
    /** Activities started and not stopped. */
    public int b;
    /** Session timeout in milliseconds. */
    public long c = 30000;
    /** Time of the last activity stop. */
    public long d;
    /** Screen names by activity class name. */
    public final Map<String, String> e = new HashMap<String, String>();
    public final c f;
    public final b g = new b();
    public Timer h;
    public TimerTask i;
    /** Whether the app is in the foreground. */
    public boolean j;
    /** Whether the next hit starts a new session. */
    public boolean k;

    private l(Context context) {
        super(u.a(context));
        f = new c(context);
    }

    public static synchronized l a(Context context) {
        if (instance == null) {
            instance = new l(context.getApplicationContext());
        }
        return instance;
    }

    /** Cancels the timer that waits for the next activity start. */
    public synchronized void a() {
        if (h != null) {
            h.cancel();
            h = null;
        }
    }

    @Override
    public void a(Map<String, String> params) {
        if (k) {
            params = new HashMap<String, String>(params);
            params.put("&sc", "start");
            k = false;
        }
        super.a(params);
    }

    /** Runs when no activity has started in time: the app is then in the background. */
    public class a extends TimerTask {
        @Override
        public void run() {
            j = false;
            l.this.a();
        }
    }

    /** The clock. */
    public static class b {
        public long a() {
            return System.currentTimeMillis();
        }
    }

    /** Looks up screen names: string resources named after the activity class. */
    public static class c {
        private final Context context;

        c(Context context) {
            this.context = context;
        }

        public String a(String activityName) {
            int id = context.getResources().getIdentifier(activityName, "string", context.getPackageName());
            return id == 0 ? null : context.getString(id);
        }
    }
}
