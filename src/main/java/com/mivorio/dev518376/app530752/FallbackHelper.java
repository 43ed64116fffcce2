package com.mivorio.dev518376.app530752;

import android.app.Activity;
import android.content.Intent;

/**
 * Reads from the package manager whether the "Set as" chooser and the system wallpaper picker
 * have an activity to take them, and starts the picker.
 */
final class FallbackHelper {

    private FallbackHelper() {
    }

    /** True where some app takes an image through "Set as". */
    static boolean forceChooser() {
        return isHandled(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /** True where some app picks wallpapers. */
    static boolean hasFallback() {
        return isHandled(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    static void showFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean isHandled(Intent intent) {
        return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
