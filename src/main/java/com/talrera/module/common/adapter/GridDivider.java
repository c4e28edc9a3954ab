package com.talrera.module.common.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing of a grid laid out with a SpanSize: edge on the left and right of the grid, gap between
 * columns, top above the first row and rowGap between rows, keeping all cells the same width.
 * Full-row views get none.
 */
public class GridDivider extends RecyclerView.ItemDecoration {
    private final int edge;
    private final int gap;
    private final int top;
    private final int rowGap;
    private final SpanSize spanSize;

    public GridDivider(int edge, int gap, int top, int rowGap, SpanSize spanSize) {
        this.edge = edge;
        this.gap = gap;
        this.top = top;
        this.rowGap = rowGap;
        this.spanSize = spanSize;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || !spanSize.isItem(position)) return;
        int n = spanSize.getSpanCount();
        int index = spanSize.itemIndex(position);
        int column = index % n;
        // each cell gives up the same total width, share, to edges and gaps
        int share = (2 * edge + (n - 1) * gap) / n;
        outRect.left = edge + column * (gap - share);
        outRect.right = share - outRect.left;
        outRect.top = index < n ? top : rowGap;
    }
}
