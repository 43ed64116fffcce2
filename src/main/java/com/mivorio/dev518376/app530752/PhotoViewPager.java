package com.mivorio.dev518376.app530752;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The viewer's pager. Field contextMenuView holds the view whose context menu was last asked
 * for; the viewer clears it when another page is selected.
 */
public class PhotoViewPager extends ViewPager {

    View contextMenuView;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean showContextMenuForChild(View originalView) {
        contextMenuView = originalView;
        return super.showContextMenuForChild(originalView);
    }
}
