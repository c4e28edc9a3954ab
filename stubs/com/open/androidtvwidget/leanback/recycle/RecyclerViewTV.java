// Stand-in for the androidtvwidget library's RecyclerViewTV.
package com.open.androidtvwidget.leanback.recycle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Reports which item takes and loses D-pad focus, and the focused item again once a scroll
 * settles, and draws the focused item above its neighbours.
 */
public class RecyclerViewTV extends RecyclerView {

    public interface e {
        void onItemPreSelected(RecyclerViewTV parent, View itemView, int position);

        void onItemSelected(RecyclerViewTV parent, View itemView, int position);

        void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position);
    }

    public interface OnItemListener extends e {
    }

    private e itemListener;

    private final ViewTreeObserver.OnGlobalFocusChangeListener focusListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            View oldItem = itemOf(oldFocus);
            View newItem = itemOf(newFocus);
            if (itemListener == null || oldItem == newItem) return;
            if (oldItem != null) itemListener.onItemPreSelected(RecyclerViewTV.this, oldItem, getChildLayoutPosition(oldItem));
            if (newItem != null) itemListener.onItemSelected(RecyclerViewTV.this, newItem, getChildLayoutPosition(newItem));
        }
    };

    public RecyclerViewTV(Context context) {
        this(context, null);
    }

    public RecyclerViewTV(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChildrenDrawingOrderEnabled(true);
        setClipChildren(false);
        setClipToPadding(false);
    }

    public void setOnItemListener(e listener) {
        this.itemListener = listener;
    }

    /** The direct child of this list that holds the view, or null when the view is outside it. */
    private View itemOf(View view) {
        while (view != null) {
            if (view.getParent() == this) return view;
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalFocusChangeListener(focusListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalFocusChangeListener(focusListener);
        super.onDetachedFromWindow();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        View focused = getFocusedChild();
        if (state == SCROLL_STATE_IDLE && itemListener != null && focused != null) {
            itemListener.onReviseFocusFollow(this, focused, getChildLayoutPosition(focused));
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        int focused = indexOfChild(getFocusedChild());
        if (focused < 0) return i;
        if (i == childCount - 1) return focused;
        return i >= focused ? i + 1 : i;
    }

    public int getFirstVisiblePosition() {
        int first = NO_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            int position = getChildLayoutPosition(getChildAt(i));
            if (position != NO_POSITION && (first == NO_POSITION || position < first)) first = position;
        }
        return first;
    }

    public int getLastVisiblePosition() {
        int last = NO_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            last = Math.max(last, getChildLayoutPosition(getChildAt(i)));
        }
        return last;
    }
}
