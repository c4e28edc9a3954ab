package com.talrera.module.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrera.util.ReflectUtils;
import com.talrera.wawaji.mitv.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items in one layout, bound by convert. Around the items: an optional top view, an
 * empty view once a load came back with none, and, when an OnLoadMoreListener is set, a footer
 * that asks for the next page while more may follow. Paging: ask for getNextPage() of
 * getPageSize(), then report onLoadSuccess or onLoadError; setRefresh(true) makes the next load
 * replace the items. Selecting an item also calls its own setSelected(boolean).
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_TOP = 1;
    private static final int TYPE_EMPTY = 2;
    private static final int TYPE_FOOTER = 3;

    protected Context mContext;
    private final int layoutId;
    private final List<T> data = new ArrayList<>();
    private final List<T> selected = new ArrayList<>();
    private boolean multiChoice;

    private View topView;
    private View emptyView;
    private int emptyResource;
    private String emptyText;
    private int emptyImage;

    private LoadingView loadingView;
    private int pageSize = 10;
    private int page;
    private boolean refresh;
    private boolean hasMore;
    private boolean loaded;

    public RecyclerAdapter(Context context, int layoutId) {
        this(context, layoutId, null);
    }

    public RecyclerAdapter(Context context, int layoutId, List<T> data) {
        mContext = context;
        this.layoutId = layoutId;
        if (data != null) this.data.addAll(data);
    }

    protected abstract void convert(BaseViewHolder holder, T item);

    private int topCount() {
        return topView == null ? 0 : 1;
    }

    private boolean showEmpty() {
        return data.isEmpty() && loaded && (emptyView != null || emptyResource != 0);
    }

    private boolean showFooter() {
        return loadingView != null && hasMore && !data.isEmpty();
    }

    @Override
    public int getItemCount() {
        return topCount() + (showEmpty() ? 1 : data.size()) + (showFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < topCount()) return TYPE_TOP;
        int i = position - topCount();
        if (showEmpty()) return i == 0 ? TYPE_EMPTY : TYPE_FOOTER;
        return i < data.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    boolean isItem(int position) {
        return getItemViewType(position) == TYPE_ITEM;
    }

    int dataIndex(int position) {
        return position - topCount();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_TOP:
                return new BaseViewHolder(detached(topView));
            case TYPE_EMPTY:
                return new BaseViewHolder(detached(emptyView != null ? emptyView : inflateEmpty(parent)));
            case TYPE_FOOTER:
                return new BaseViewHolder(detached(loadingView.getView()));
            default:
                return new BaseViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
        }
    }

    private static View detached(View v) {
        if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
        return v;
    }

    /** The empty layout, showing emptyText in its first TextView and emptyImage in its first ImageView. */
    private View inflateEmpty(ViewGroup parent) {
        View v = LayoutInflater.from(mContext).inflate(emptyResource, parent, false);
        fillEmpty(v, new boolean[2]);
        return v;
    }

    /** done: whether the text and the image have been placed. */
    private void fillEmpty(View v, boolean[] done) {
        if (v instanceof TextView && !done[0] && emptyText != null) {
            ((TextView) v).setText(emptyText);
            done[0] = true;
        } else if (v instanceof ImageView && !done[1] && emptyImage != 0) {
            ((ImageView) v).setImageResource(emptyImage);
            done[1] = true;
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) fillEmpty(((ViewGroup) v).getChildAt(i), done);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (isItem(position)) convert(holder, data.get(dataIndex(position)));
    }

    public void setTopView(View view) {
        topView = view;
        notifyDataSetChanged();
    }

    public void setEmptyView(View view) {
        emptyView = view;
    }

    public void setEmptyResource(int layoutId) {
        emptyResource = layoutId;
    }

    /** imageRes 0 keeps the layout's image. */
    public void setEmptyInfo(String text, int imageRes) {
        emptyText = text;
        emptyImage = imageRes;
    }

    /** Shows a load-more footer (progress, or a retry button after an error) while more pages may follow. */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        FrameLayout footer = new FrameLayout(mContext);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ProgressBar progress = new ProgressBar(mContext);
        progress.setId(R.id.bn_load);
        footer.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView retry = new TextView(mContext);
        retry.setId(R.id.bn_retry);
        retry.setText("加载失败，点击重试");
        retry.setFocusable(true);
        retry.setVisibility(View.GONE);
        footer.addView(retry, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        loadingView = new LoadingView(footer, listener);
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    /** 1 after setRefresh(true), else the page after the last one loaded. */
    public int getNextPage() {
        return refresh ? 1 : page + 1;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    /** A page arrived; a full page means more may follow. */
    public void onLoadSuccess(List<T> list) {
        onLoadSuccess(list, list != null && list.size() >= pageSize);
    }

    public void onLoadSuccess(List<T> list, boolean hasMore) {
        if (refresh) {
            data.clear();
            selected.clear();
            page = 0;
            refresh = false;
        }
        if (list != null) data.addAll(list);
        page++;
        this.hasMore = hasMore;
        loaded = true;
        if (loadingView != null) loadingView.onLoadFinish(true);
        notifyDataSetChanged();
    }

    /** The page did not arrive: the footer offers a retry. */
    public void onLoadError() {
        if (loadingView != null) loadingView.onLoadFinish(false);
    }

    public List<T> getData() {
        return data;
    }

    public int getDataSize() {
        return data.size();
    }

    public int getItemIndex(T item) {
        return data.indexOf(item);
    }

    public void add(T item) {
        data.add(item);
        notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        selected.clear();
        notifyDataSetChanged();
    }

    /** In multiple choice mode selecting an item keeps the others selected. */
    public void setMultiChoiceMode(boolean multiChoice) {
        this.multiChoice = multiChoice;
    }

    public void setSelectItem(int index) {
        setSelectItem(data.get(index));
    }

    public void setSelectItem(T item) {
        if (!multiChoice) {
            for (T t : selected) mark(t, false);
            selected.clear();
        }
        if (!selected.contains(item)) selected.add(item);
        mark(item, true);
    }

    public void unSelectItem(T item) {
        selected.remove(item);
        mark(item, false);
    }

    /** The selected item, the first one in multiple choice mode; null when none. */
    public T getSelectItem() {
        return selected.isEmpty() ? null : selected.get(0);
    }

    public List<T> getSelectItems() {
        return selected;
    }

    private static void mark(Object item, boolean selected) {
        ReflectUtils.invokeMethod(item, "setSelected", new Class[]{boolean.class}, new Object[]{selected});
    }
}
