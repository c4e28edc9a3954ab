package com.talrera.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * The grid of the main doll lists.
 */
public class MainGridLayoutManager extends GridLayoutManager {

    public MainGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /** recyclerView, the list this manager will lay out, needs no handling here. */
    public MainGridLayoutManager(Context context, int spanCount, RecyclerView recyclerView) {
        this(context, spanCount);
    }
}
