package com.talrera.module.main;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;

/**
 * The home screen's doll grid.
 */
public class HomeRecyclerViewTV extends RecyclerViewTV {

    public HomeRecyclerViewTV(Context context) {
        super(context);
    }

    public HomeRecyclerViewTV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The screen around the grid brings the focused row on screen too: an app bar above it scrolls away for it. */
    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        requestRectangleOnScreen(new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom()));
    }
}
