package com.talrera.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore once when the list is scrolled to its last item, then waits for
 * enableLoadMore before calling it again.
 */
public abstract class LoadMoreListener extends RecyclerView.OnScrollListener {
    private boolean enabled = true;

    public abstract void onLoadMore();

    public void enableLoadMore() {
        enabled = true;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (!enabled || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) return;
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (lm.findLastVisibleItemPosition() >= lm.getItemCount() - 1 && (dx != 0 || dy != 0)) {
            enabled = false;
            onLoadMore();
        }
    }
}
