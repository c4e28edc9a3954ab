/*
 * Maps the adapter library's LoadMoreView to the load_more2 layout and its state views. Unlike
 * LoadMoreAltView, the end-state id is taken from the common module's resources.
 */
package com.talrera.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.talrera.wawaji.mitv.R;

public final class LoadMoreDefaultView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.load_more2;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.bn_load;
    }

    @Override
    protected int getLoadFailViewId() {
        return com.talrera.common.R.id.tv_prompt;
    }

    @Override
    protected int getLoadEndViewId() {
        return com.talrera.common.R.id.load_more_load_end_view;
    }
}
