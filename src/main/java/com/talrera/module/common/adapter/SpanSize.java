package com.talrera.module.common.adapter;

import android.support.v7.widget.GridLayoutManager;

/**
 * Grid spans for a RecyclerAdapter: one cell per item, the whole row for its top, empty and
 * footer views.
 */
public class SpanSize extends GridLayoutManager.SpanSizeLookup {
    private final RecyclerAdapter<?> adapter;
    private final int spanCount;

    public SpanSize(RecyclerAdapter<?> adapter, int spanCount) {
        this.adapter = adapter;
        this.spanCount = spanCount;
    }

    @Override
    public int getSpanSize(int position) {
        return adapter.isItem(position) ? 1 : spanCount;
    }

    int getSpanCount() {
        return spanCount;
    }

    boolean isItem(int position) {
        return adapter.isItem(position);
    }

    /** The item's place among the items, not counting the top view. */
    int itemIndex(int position) {
        return adapter.dataIndex(position);
    }
}
