// Stand-in for the analytics library (not the library itself), written for this app.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the analytics library's hit builder, not the library itself.
 */
public class z {

    private final Map<String, String> params = new HashMap<String, String>();

    /** An app-view hit. */
    public static z b() {
        z builder = new z();
        builder.params.put("&t", "appview");
        return builder;
    }

    /** An event hit; null parts are left out. */
    public static z a(String category, String action, String label, Long value) {
        z builder = new z();
        builder.params.put("&t", "event");
        builder.put("&ec", category);
        builder.put("&ea", action);
        builder.put("&el", label);
        builder.put("&ev", value == null ? null : value.toString());
        return builder;
    }

    public Map<String, String> a() {
        return new HashMap<String, String>(params);
    }

    private void put(String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }
}
