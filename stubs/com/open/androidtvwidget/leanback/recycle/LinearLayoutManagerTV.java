// Stand-in for the androidtvwidget library's LinearLayoutManagerTV.
package com.open.androidtvwidget.leanback.recycle;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

/** Keeps D-pad focus inside the list when the next item is not laid out yet, and scrolls it in. */
public class LinearLayoutManagerTV extends LinearLayoutManager {
    public LinearLayoutManagerTV(Context context) {
        super(context);
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        View kept = keepFocus(this, focused, direction, 1);
        return kept != null ? kept : super.onInterceptFocusSearch(focused, direction);
    }

    /**
     * When the item step positions away along the list is off screen, scrolls to it and returns
     * the focused view so focus stays put until the item is laid out; otherwise null.
     */
    static View keepFocus(LinearLayoutManager manager, View focused, int direction, int step) {
        View item = manager.findContainingItemView(focused);
        if (item == null) return null;
        boolean vertical = manager.getOrientation() == VERTICAL;
        int delta;
        if (direction == (vertical ? View.FOCUS_DOWN : View.FOCUS_RIGHT)) {
            delta = step;
        } else if (direction == (vertical ? View.FOCUS_UP : View.FOCUS_LEFT)) {
            delta = -step;
        } else {
            return null;
        }
        int next = manager.getPosition(item) + delta;
        if (next < 0 || next >= manager.getItemCount() || manager.findViewByPosition(next) != null) return null;
        manager.scrollToPosition(next);
        return focused;
    }
}
