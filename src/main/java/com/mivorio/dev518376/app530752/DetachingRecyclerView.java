/*
 * A RecyclerView that lets go of its adapter whenever it is detached from the window; the
 * constructors only forward to the superclass.
 */
package com.mivorio.dev518376.app530752;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {
    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDetachedFromWindow() {
        // Drop the adapter once the view leaves the window.
        super.onDetachedFromWindow();
        // Passing true also removes and recycles the current item views, so a reattached view
        // stays empty until an adapter is set again.
        swapAdapter(null, true);
    }
}
