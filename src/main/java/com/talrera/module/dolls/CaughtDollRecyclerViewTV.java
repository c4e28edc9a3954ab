/*
 * Subclass of the TV recycler view that adds no behaviour; each constructor only passes its
 * arguments to the parent.
 */
package com.talrera.module.dolls;

import android.content.Context;
import android.util.AttributeSet;

import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;

/**
 * The grid of caught dolls.
 */
public class CaughtDollRecyclerViewTV extends RecyclerViewTV {

    public CaughtDollRecyclerViewTV(Context context) {
        super(context);
    }

    public CaughtDollRecyclerViewTV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
