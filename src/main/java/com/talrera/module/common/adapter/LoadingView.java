/*
 * Drives a load-more footer. When the footer attaches to a window with auto loading on, or when it
 * is clicked, it asks the listener for more data. isRequestSent blocks repeat requests until
 * onLoadFinish is called. A failed load hides the progress view and shows retry. setContent must
 * run before the other methods, because it is where the child views are found.
 */
package com.talrera.module.common.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.talrera.wawaji.mitv.R;

public class LoadingView implements View.OnClickListener {

    private View viewGroup; //view group

    private View loadView, retryView;

    private boolean autoLoadMore = true; //自动加载更多数据，为false时，需手动点击触发加载

    /**
     * When this is true, a click whose id is bn_load switches autoLoadMore back on.
     */
    private boolean manuallyLoadOnce; //手动触发加载, 但仅这一次有效

    private OnLoadMoreListener mListener;

    private boolean isRequestSent = false; //是否请求已发送，发送中，则不自动加载更多，也不能触发加载更多

    public LoadingView() {
    }

    public LoadingView(ViewGroup view, OnLoadMoreListener listener) {
        setContent(view, listener);
    }

    public void setContent(ViewGroup view, OnLoadMoreListener listener) {
        viewGroup = view;

        // Both ids must exist inside the given group. Otherwise the lookups return null and
        // setOnClickListener throws.
        loadView = view.findViewById(R.id.bn_load);
        retryView = view.findViewById(R.id.bn_retry);

        retryView.setOnClickListener(this);
        setOnLoadMoreListener(listener);

        // This fires every time the footer is attached again. Reattaching therefore starts a new
        // request whenever none is pending.
        viewGroup.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

            @Override
            public void onViewAttachedToWindow(View v) {
                if (autoLoadMore) {
                    retryView.setVisibility(View.GONE);
                    loadMore();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                loadView.clearAnimation();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A click from any other view leaves autoLoadMore unchanged. With auto loading off, such a
        // click only hides the retry and progress views.
        if (v.getId() == R.id.bn_load && manuallyLoadOnce) autoLoadMore = true;
        onLoadMore();
    }

    public void onLoadMore() {
        retryView.setVisibility(View.GONE);
        if (autoLoadMore) {
            showProgress(true);
            loadMore();
        } else {
            showProgress(false);
        }
    }

    private void showProgress(boolean show) {
        if (show) loadView.setVisibility(View.VISIBLE);
        else loadView.setVisibility(View.GONE);
    }

    private void loadMore() { //请求
        if (mListener != null && !isRequestSent) {
            mListener.onLoadMoreRequested();
            // Setting the flag after the call blocks any further request until onLoadFinish clears
            // it.
            isRequestSent = true;
        }
    }

    public void onLoadFinish(boolean success) {
        // Clearing the flag lets the next attach or click request again. On success the progress
        // view is left as it is.
        isRequestSent = false;
        if (!success) { //失败后，显示重试
            showProgress(false);
            retryView.setVisibility(View.VISIBLE);
        }
    }

    public OnLoadMoreListener getmListener() {
        return mListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mListener) {
        this.mListener = mListener;
    }

    public View getView() {
        return viewGroup;
    }

    public boolean isAutoLoadMore() {
        return autoLoadMore;
    }

    public void setAutoLoadMore(boolean autoLoadMore, boolean justLoadOnce) {
        this.autoLoadMore = autoLoadMore;
        manuallyLoadOnce = justLoadOnce;
    }
}
