package com.mivorio.dev518376.app530752;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: lays out the screen through setContentView(), sets up its toolbar
 * with the up arrow to the parent screen, applies the detail style overrides, reports starts and
 * stops to analytics, and calls onDelayedAdLoad() once the banner is due to load again.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    private static final long DELAYED_AD_LOAD_MS = 60000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable delayedAdLoad = new Runnable() {
        @Override
        public void run() {
            onDelayedAdLoad();
        }
    };

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isParentReachable();

    protected abstract boolean isDetailActivity();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract String getActivityTitleForAnalytics();

    /** Class names of the screens in navigation order; a screen's parent is the one before it. */
    public abstract String[] getParentClassNamesArray();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract void setContentView();

    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        setContentView();
        if (isToolbarEnabled()) {
            setSupportActionBar(findViewById(R.id.toolbar));
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable() && getParentClass() != null);
        }
        handler.postDelayed(delayedAdLoad, DELAYED_AD_LOAD_MS);
    }

    protected void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    public void onDelayedAdLoad() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsGate.onActivityStart(this, getActivityTitleForAnalytics());
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsGate.onActivityStop(this);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(delayedAdLoad);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Class<?> parent = item.getItemId() == android.R.id.home ? getParentClass() : null;
        if (parent != null) {
            startActivity(new Intent(this, parent).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private Class<?> getParentClass() {
        String[] names = getParentClassNamesArray();
        for (int i = 1; i < names.length; i++) {
            if (names[i].equals(getClass().getName())) {
                try {
                    return Class.forName(names[i - 1]);
                } catch (ClassNotFoundException e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Tells whether the platform has the theme of a given name, such as "material" for
     * Theme.Material.
     */
    public static class ThemeChecker {
        public boolean hasTheme(Context context, String name) {
            String style = "Theme." + Character.toUpperCase(name.charAt(0)) + name.substring(1);
            return context.getResources().getIdentifier(style, "style", "android") != 0;
        }
    }
}
