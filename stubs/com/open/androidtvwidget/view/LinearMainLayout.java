// Stand-in for the androidtvwidget library's LinearMainLayout.
package com.open.androidtvwidget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** Draws its focused child last, so a child scaled up on focus is not covered by its neighbours. */
public class LinearMainLayout extends LinearLayout {
    public LinearMainLayout(Context context) {
        this(context, null);
    }

    public LinearMainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChildrenDrawingOrderEnabled(true);
        setClipChildren(false);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        int focused = indexOfChild(getFocusedChild());
        if (focused < 0) return i;
        if (i == childCount - 1) return focused;
        return i >= focused ? i + 1 : i;
    }
}
