// Stand-in for the androidtvwidget library's GridLayoutManagerTV.
package com.open.androidtvwidget.leanback.recycle;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

/** Keeps D-pad focus inside the grid when the next row is not laid out yet, and scrolls it in. */
public class GridLayoutManagerTV extends GridLayoutManager {
    public GridLayoutManagerTV(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        View kept = LinearLayoutManagerTV.keepFocus(this, focused, direction, getSpanCount());
        return kept != null ? kept : super.onInterceptFocusSearch(focused, direction);
    }
}
