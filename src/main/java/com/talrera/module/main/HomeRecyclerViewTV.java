package com.talrera.module.main;

import android.content.Context;
import android.util.AttributeSet;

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
}
