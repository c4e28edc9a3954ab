// Stand-in for the androidtvwidget library's SmoothHorizontalScrollView.
package com.open.androidtvwidget.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/** Smoothly scrolls so the focused child sits in the middle of the view. */
public class SmoothHorizontalScrollView extends HorizontalScrollView {
    public SmoothHorizontalScrollView(Context context) {
        this(context, null);
    }

    public SmoothHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSmoothScrollingEnabled(true);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        if (getChildCount() == 0) return 0;
        int width = getWidth();
        int maxScroll = Math.max(0, getChildAt(0).getWidth() - width);
        int target = Math.max(0, Math.min(rect.centerX() - width / 2, maxScroll));
        return target - getScrollX();
    }
}
