/*
 * Leaves a gap of size pixels after each list item except the last, and paints it with the color
 * when the color is not 0. getItemOffsets reserves the space and onDraw fills it, and both use
 * hasGapAfter so the gaps they reserve and paint match. Orientation decides whether the gap falls
 * below the item or to its right.
 */
package com.talrera.module.common.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A gap of size pixels between the items of a list, filled with color (0: left clear).
 */
public class LinearDivider extends RecyclerView.ItemDecoration {
    /**
     * Must match the layout manager's orientation, or the gaps go on the wrong side.
     */
    private final int orientation;
    private final int size;
    private final Paint paint = new Paint();

    /** For a vertical list. */
    public LinearDivider(int color, int size) {
        // The arguments are reordered here: this constructor takes (color, size), the other takes
        // (orientation, size, color).
        this(LinearLayoutManager.VERTICAL, size, color);
    }

    /** orientation: LinearLayoutManager.HORIZONTAL or VERTICAL, as the list's. */
    public LinearDivider(int orientation, int size, int color) {
        this.orientation = orientation;
        this.size = size;
        paint.setColor(color);
    }

    private boolean hasGapAfter(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        // With 5 items, positions 0 to 3 get a gap and position 4 gets none; a view with
        // NO_POSITION, such as one being removed, also gets none.
        return position != RecyclerView.NO_POSITION && position < parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Returning leaves outRect at zero, so the last item sits flush.
        if (!hasGapAfter(view, parent)) return;
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.bottom = size;
        } else {
            outRect.right = size;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Color 0 is fully transparent, so drawing is skipped; the space is still reserved.
        if (paint.getColor() == 0) return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            if (!hasGapAfter(v, parent)) continue;
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Fills exactly the bottom offset reserved above, across the child's full width.
                c.drawRect(v.getLeft(), v.getBottom(), v.getRight(), v.getBottom() + size, paint);
            } else {
                // The horizontal case: a strip to the right of the child, of the child's height.
                c.drawRect(v.getRight(), v.getTop(), v.getRight() + size, v.getBottom(), paint);
            }
        }
    }
}
