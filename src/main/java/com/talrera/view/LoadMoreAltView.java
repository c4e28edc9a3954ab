/*
 * Tells the adapter library's LoadMoreView which layout to inflate and which child ids mark its
 * loading, failed and ended states. The end-state id comes from the app's own resources.
 */
package com.talrera.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.talrera.wawaji.mitv.R;

public final class LoadMoreAltView extends LoadMoreView {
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
        // The failure id comes from the shared common module's R class.
        return com.talrera.common.R.id.tv_prompt;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view2;
    }
}
