/*
 * A fragment hooked into refresh and load-more callbacks whose request, refresh and load-more
 * handlers all have empty bodies, so nothing is fetched or paged.
 */
package com.talrera.module.order;

import com.talrera.module.base.RefreshFragment;
import com.talrera.module.common.adapter.RequestLoadMoreListener;

public class OrderChildFragment extends RefreshFragment implements RequestLoadMoreListener{
    @Override
    protected void request() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMoreRequested() {

    }
}
