/*
 * Screen that lists the account's coin bill history in a two-column TV grid, loaded page by page
 * from BillService. initData sets up the grid and adapter, attaches the focus highlight through
 * MainUpView, then loads page 1. Pull-to-refresh resets page to 1, and scrolling to the end
 * increments page through LoadMoreListener. A response is applied only if its page still matches
 * the current one. Page 1 replaces historyList and later pages append to it. historyList is the
 * adapter's own list, so every change must be followed by a notify call.
 */
package com.talrera.module.coin.buycoin;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.talrera.module.app.App;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.base.BaseCallBack;
import com.talrera.net.NetCallback;
import com.talrera.util.LoadMoreListener;
import com.talrera.util.LogUtils;
import com.talrera.wawaji.mitv.R;
import com.open.androidtvwidget.bridge.d;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.open.androidtvwidget.view.MainUpView;

import java.util.ArrayList;
import java.util.List;

public class BillsActivity extends BaseActivity {


    @BindView(R.id.mainUpView)
    MainUpView mainUpView;

    /**
     * Item selection callbacks pass it the newly focused view with scale 1.1f and the previously
     * focused view.
     */
    private d effectBridge;
    /**
     * Last selected item view, handed back as the unfocused view when the selection moves.
     */
    private View focusedView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycleView)
    RecyclerViewTV recycleView;

    private BillsRvAdapter adapter;

    private ArrayList<BillsBean.Data.History> historyList = new ArrayList<>();

    /**
     * 1-based page index; a response for page 1 clears historyList before appending.
     */
    int page = 1;
    int pageSize = 15;
    private LoadMoreListener loadMoreListener;
    @BindView(R.id.ll_bills_content)
    LinearLayout llBillsContent;

    @Override
    protected int getContentView() {
        return R.layout.activity_bills;
    }

    @Override
    protected void initData() {

        initRecyclerView();

        setupFocusEffect();

        loadBills();
    }

    private void setupFocusEffect() {
        mainUpView.setEffectBridge(new d());
        // Read back from mainUpView and cast, instead of keeping the instance passed in.
        effectBridge = (d) mainUpView.getEffectBridge();

        recycleView.setOnItemListener(new RecyclerViewTV.OnItemListener() {


            @Override
            public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {
                effectBridge.setUnFocusView(focusedView);
            }

            @Override
            public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {
                effectBridge.setFocusView(itemView, 1.1f);
                focusedView = itemView;
            }

            @Override
            public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position) {
                effectBridge.setFocusView(itemView, 1.1f);
                focusedView = itemView;
            }
        });
    }

    private void initRecyclerView() {

        // Two columns with vertical scrolling; a full page of 15 items fills seven rows and half
        // of an eighth.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recycleView.setLayoutManager(gridLayoutManager);
        recycleView.setHasFixedSize(true);
        // The adapter is built on historyList itself, so appendHistory changes it in place and
        // then notifies.
        adapter = new BillsRvAdapter(R.layout.item_bills, historyList);
        recycleView.setAdapter(adapter);

        // A refresh resets to page 1, and the response clears the list before appending.
        swipeRefreshLayout.setOnRefreshListener(() -> resetAndReload());

        loadMoreListener = new LoadMoreListener() {

            @Override
            public void onLoadMore() {
                // The page is advanced before the request, so the response check compares against
                // the new value.
                page++;
                LogUtils.logInfo("onLoadMore:" + page);
                loadBills();
            }
        };
        recycleView.addOnScrollListener(loadMoreListener);
    }

    private void resetAndReload() {
        page = 1;
        loadBills();
    }

    private void appendHistory(List<BillsBean.Data.History> billList) {

        try {
            // A null billList throws NullPointerException inside addAll, which is caught below and
            // leaves the list unchanged.
            historyList.addAll(billList);
            adapter.notifyDataSetChanged();

            // The grid is hidden whenever the combined list is empty.
            if (historyList.size() > 0) {
                swipeRefreshLayout.setVisibility(View.VISIBLE);
            } else {
                swipeRefreshLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void loadBills() {
        if (App.myAccount == null || App.myAccount.data == null) {
            return;
        }
        // Captured so the callback can compare it with page when the response arrives. If page is
        // 2 while its request is in flight and a refresh sets page back to 1, the page-2 response
        // finds 2 != 1 and is dropped.
        final int requestPage = page;
        // The page and page size are sent as strings, together with the session id and the app
        // version.
        App.retrofit.create(BillService.class).loadBills(
                App.myAccount.data.sid,
                page + "",
                pageSize + "",
                App.curVersion)
                .enqueue(new NetCallback<>(new BaseCallBack<BillsBean>() {
                    @Override
                    public void onResult(BillsBean bean, int reqCode) {

                        // A response for a page other than the current one is outdated.
                        if (requestPage != page) {
                            return;
                        }
                        // The spinner is cleared even when bean is null, but a dropped stale
                        // response leaves it untouched.
                        swipeRefreshLayout.setRefreshing(false);
                        if (bean == null) {
                            return;
                        }
                        // The list is cleared here rather than in resetAndReload, so old rows stay
                        // visible until the new first page arrives.
                        if (page == 1) {
                            historyList.clear();
                        }
                        if ( bean.getData() != null) {
                            appendHistory(bean.getData().getHistory());
                            // Load-more is enabled again only when the server reports more pages.
                            if ( bean.getData().isMore()) {
                                loadMoreListener.enableLoadMore();
                            }

                        }else {
                            // A missing data payload hides the whole grid, including rows loaded
                            // earlier.
                            swipeRefreshLayout.setVisibility(View.GONE);
                        }
                    }
                }));
    }
}
