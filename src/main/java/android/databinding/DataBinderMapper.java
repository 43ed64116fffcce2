/*
 * Turns a layout resource id, or the tag on a layout's root view, into the matching generated
 * binding. getLayoutId() maps the two known tags to their layout ids, and getDataBinder() builds
 * PlayerScreenBinding or PlayerScreenLegacyBinding for those ids.
 */
package android.databinding;

import android.view.View;

import com.mivorio.dev518376.app530752.R;
import com.mivorio.dev518376.app530752.databinding.PlayerScreenBinding;
import com.mivorio.dev518376.app530752.databinding.PlayerScreenLegacyBinding;

/**
 * Maps the app's binding layouts to their binding classes, as a data-binding build generates it.
 */
class DataBinderMapper {

    static final int TARGET_MIN_SDK = 24;

    /**
     * Any other id returns null, including the 0 that getLayoutId() gives for an unknown tag.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.player_screen:
                return new PlayerScreenBinding(bindingComponent, view);
            case R.layout.player_screen_legacy:
                return new PlayerScreenLegacyBinding(bindingComponent, view);
            default:
                return null;
        }
    }

    /**
     * Layouts with several root views have no binding here, so this always returns null.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        if ("layout/player_screen_0".equals(tag)) {
            return R.layout.player_screen;
        }
        if ("layout/player_screen_legacy_0".equals(tag)) {
            return R.layout.player_screen_legacy;
        }
        // Resource ids are never 0, so 0 can mark an unknown tag.
        return 0;
    }

    String convertBrIdToString(int id) {
        return null;
    }
}
