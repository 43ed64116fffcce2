package com.mivorio.dev518376.app530752;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Resolves the theme that the manifest gives an activity.
 */
final class NavigationResolver {

    private NavigationResolver() {
    }

    /** The activity's theme resource id, or -1 if it can't be read. */
    static int resolve(Activity activity) {
        try {
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
