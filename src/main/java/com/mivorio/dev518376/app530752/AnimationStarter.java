/*
 * Runnable that starts a given animation on a view when run, doing nothing if the view has been
 * collected or is GONE.
 */
package com.mivorio.dev518376.app530752;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter implements Runnable {
    private final Animation animation;
    /**
     * Weakly held so a queued runnable does not keep the view alive; run then sees null and
     * returns.
     */
    private final WeakReference<View> viewRef;

    public AnimationStarter(View view, Animation animation) {
        super();
        viewRef = new WeakReference<View>(view);
        this.animation = animation;
    }

    @Override
    public final void run() {
        final View view = viewRef.get();
        final Animation animation = this.animation;
        if (view != null && animation != null) {
            if (view.getVisibility() == View.GONE) {
                return;
            }
            view.startAnimation(animation);
        }
    }
}
