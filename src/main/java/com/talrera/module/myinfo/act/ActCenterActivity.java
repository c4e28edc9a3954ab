/*
 * Shows the activity list as a two-column paged grid loaded from the activity_list endpoint.
 * refresh and loadNextPage both set page and call requestActivities, whose callback fills the
 * adapter; the shared loading flag tells that callback whether the reply belongs to a refresh
 * (replace data) or a load-more (append). Item selection drives the focus highlight through the
 * effect bridge, and a click on an item with a non-empty URL is passed to jump.
 */
package com.talrera.module.myinfo.act;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrera.bean.BaseEntity;
import com.talrera.module.app.App;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.base.BaseCallBack;
import com.talrera.net.NetCallback;
import com.talrera.wawaji.mitv.R;
import com.open.androidtvwidget.bridge.OpenEffectBridge;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.open.androidtvwidget.view.MainUpView;

import java.util.ArrayList;
import java.util.List;

public class ActCenterActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.rv_ac_list)
    RecyclerViewTV mRecyclerView;
    @BindView(R.id.mainUpView)
    MainUpView mainUpView;

    /**
     * Passed to the adapter as its backing data.
     */
    private List<ActInfo> actList = new ArrayList<>();

    private ActAdapter adapter;
    private View emptyView;

    private int page = 1;
    private int pageSize = 10;
    /**
     * True only while a refresh request is in flight; load-more requests leave it false.
     */
    private boolean loading;

    private OpenEffectBridge effectBridge;
    @Override
    protected void initData() {
        adapter = new ActAdapter(R.layout.ac_act_item, actList);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        adapter.setOnLoadMoreListener(this);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setPreLoadNumber(10);
        // The parent is passed only to give the view layout params; it is not attached here.
        emptyView = getLayoutInflater().inflate(R.layout.ac_empty, (ViewGroup) mRecyclerView.getParent(), false);

        refresh();

        mainUpView.setEffectBridge(new OpenEffectBridge());
        effectBridge = (OpenEffectBridge) mainUpView.getEffectBridge();
        // effectBridge is assigned above before this listener is registered, so selection
        // callbacks always find it set.
        mRecyclerView.setOnItemListener(iListener);
    }

    RecyclerViewTV.e iListener = new RecyclerViewTV.e() {
        @Override
        public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {
            effectBridge.setUnFocusView(itemView);
        }

        @Override
        public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {
            effectBridge.setFocusView(itemView, 1.1f);
        }

        @Override
        public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position) {
            effectBridge.setFocusView(itemView, 1.1f);
        }
    };


    private void loadNextPage() {
        page += 1;
        requestActivities();
    }

    public void refresh() {
        adapter.setEnableLoadMore(false);
        // A second refresh while one is pending is dropped, but load-more has already been turned
        // off and stays off until the pending reply turns it back on.
        if (loading) return;
        loading = true;
        page = 1;
        requestActivities();
    }

    private void requestActivities() {
        App.gamehallRetrofit.create(ActApi.class).getActivityList(App.myAccount.data.sid, page, pageSize, App.curVersion, "Android", App.downLoadUrl).enqueue(new NetCallback<>(new BaseCallBack<BaseEntity<List<ActInfo>>>() {
            @Override
            public void onResult(BaseEntity<List<ActInfo>> response, int rawCode) {
                // The refresh turned load-more off, and this turns it back on.
                if (loading) {
                    //刷新的时候重新获取数据，需要重新启动加载更多功能
                    adapter.setEnableLoadMore(true);
                }
                // A non-200 HTTP code ends load-more and clears loading without touching the list.
                if (rawCode != 200) {
                    adapter.loadMoreEnd(true);
                    loading = false;
                    return;
                }
                if (response != null) {
                    if (response.code == 200) {
                        List<ActInfo> list = response.data;
                        int numToAdd = list == null ? 0 : list.size();
                        // Example: a refresh that returns 0 items shows the empty view, and
                        // because 0 < 10 it then calls loadMoreEnd(true).
                        if (page == 1 && numToAdd == 0) {//首页没数据
                            adapter.setEmptyView(emptyView);
                        } else {
                            // A refresh replaces the whole list, and a load-more appends to it.
                            if (loading) {
                                adapter.setNewData(list);
                            } else {
                                if (numToAdd > 0) {
                                    adapter.addData(list);
                                }
                            }
                        }
                        // Example: with pageSize 10, a load-more that returns 7 items calls
                        // loadMoreEnd(false), which keeps the end footer visible, while a full
                        // page of 10 keeps load-more active.
                        if (numToAdd < pageSize) {//没有更多了
                            adapter.loadMoreEnd(loading);
                        } else {
                            adapter.loadMoreComplete();
                        }
                    } else {
                        // A failed load-more steps page back, so the retry asks for the same page
                        // again; for example, a failed page 3 resets page to 2, and the next
                        // loadNextPage requests 3.
                        if (!loading) page -= 1;
                        adapter.loadMoreFail();
                        if (response.code == 302) {

                        }
                    }
                }

                // This also runs when response is null, so a null body leaves the adapter's
                // load-more state unchanged.
                loading = false;
            }
        }));
    }



    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onLoadMoreRequested() {
        loadNextPage();
    }



    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem may return null for an out-of-range position, so the null check guards the cast
        // result.
        ActInfo actInfo = (ActInfo) adapter.getItem(position);
        if (actInfo != null) {
            String url = actInfo.getUrl();
            if (!TextUtils.isEmpty(url)) {
                jump(url);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.ac_actcenter;
    }
}
