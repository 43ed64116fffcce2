// Stand-in for the analytics library (not the library itself), written for this app.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the analytics library's tracker, not the library itself: it keeps the fields set
 * on it, and each hit it sends is those fields with the hit's own parameters.
 */
public class ak {

    private final u analytics;
    private final Map<String, String> fields = new HashMap<String, String>();

    ak(u analytics) {
        this.analytics = analytics;
    }

    public void a(String key, String value) {
        fields.put(key, value);
    }

    public void a(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(fields);
        hit.putAll(params);
        analytics.send(hit);
    }
}
