/*
 * Fragment base for pull-to-refresh screens built on a SwipeRefreshLayout. onViewCreated finds the
 * layout, which is either the root itself or a child with id swipe, and registers this fragment as
 * its refresh listener. onActivityCreated then starts the first load by calling onRefresh and
 * scheduling the spinner for 200 ms later. Subclasses call endRefresh when data arrives; it
 * cancels a pending spinner and sets mInit, so the initial load is not repeated when the view is
 * recreated.
 */
package com.talrera.module.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.talrera.wawaji.mitv.R;

/**
 * 带下拉刷新的fragment
 */
public abstract class RefreshFragment extends CompatFragment implements SwipeRefreshLayout.OnRefreshListener {

    private View errorView;
    protected SwipeRefreshLayout mRefresh;
    protected boolean mInit;
    /**
     * True between onViewCreated and onDestroyView.
     */
    protected boolean viewsExist;
    protected Handler mHandler = new Handler();
    /**
     * Posted with a delay, so a load that ends before it fires never shows the spinner.
     */
    protected Runnable showRefreshDelay = new Runnable() {
        @Override
        public void run() {
            beginRefresh();
        }
    };

    /**
     * 网络请求获取数据
     */
    protected abstract void request();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewsExist = true;
        ensureSwipe(view);
    }

    /**
     * If there is no swipe view, a RuntimeException is thrown, so every subclass layout must
     * contain one.
     */
    private void ensureSwipe(View root) {
        if (root == null) return;
        if (root instanceof SwipeRefreshLayout) {
            mRefresh = (SwipeRefreshLayout) root;
        } else {
            mRefresh = (SwipeRefreshLayout) root.findViewById(R.id.swipe);
            if (mRefresh == null) {
                throw new RuntimeException("content must have a RefreshLayout " + "with id of R.id.refresh_view");
            }
        }
        mRefresh.setOnRefreshListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        firstRefresh();
    }

    @Override
    public void onDestroyView() {
        // Removing the pending callback stops beginRefresh from touching mRefresh once the view is
        // gone.
        viewsExist = false;
        mHandler.removeCallbacks(showRefreshDelay);
        super.onDestroyView();
    }

    /**
     * 获取内容Id
     */
    protected int getContentId() {
        // Returns 0 by default; subclasses may override it.
        return 0;
    }

    protected View getErrorView() {
        return errorView;
    }

    protected void showErrorPage() {
    }

    /**
     * Skipped once endRefresh has set mInit. onRefresh runs at once, while the spinner appears
     * only if the load is still running after 200 ms.
     */
    protected void firstRefresh() {
        if (!mInit) {
            mHandler.postDelayed(showRefreshDelay, 200);
            this.onRefresh();
        }
    }

    /**
     * If the spinner is not showing yet, the delayed show is cancelled so it cannot appear after
     * the data. For example, a load ending at 150 ms cancels the 200 ms show, while one ending at
     * 500 ms finds refreshing true and just hides it.
     */
    protected void endRefresh() {
        if (mRefresh != null) {
            if (!mRefresh.isRefreshing()) {
                mHandler.removeCallbacks(showRefreshDelay);
            }
            mRefresh.setRefreshing(false);
        }
        mInit = true;
    }

    /**
     * Unlike endRefresh, this neither checks mRefresh for null nor sets mInit.
     */
    protected void endLoadMore() {
        mRefresh.setRefreshing(false);
    }

    /**
     * 开始下拉刷新
     */
    protected void beginRefresh() {
        mRefresh.setRefreshing(true);
    }

    protected void setEnableRefresh(boolean enable){
        mRefresh.setEnabled(enable);
    }

    protected void showContent() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * Retry handler for the error page: it shows the spinner, reloads and hides the error view.
     * errorView must be non-null when it is clicked.
     */
    private View.OnClickListener mErrorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            beginRefresh();
            onRefresh();
            errorView.setVisibility(View.GONE);
        }
    };

}
