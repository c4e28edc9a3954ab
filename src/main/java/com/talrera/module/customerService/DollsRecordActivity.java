/*
 * Shows the user's paged play records in a two-column TV grid and lets them pick one failed catch
 * for an appeal or for return to a caller. The first page is requested through the presenter when
 * a user id is supplied. Further pages are requested by the adapter's load-more hook, and the
 * presenter answers through showGetGameRecord or showLoadFail. The page and refreshing fields are
 * shared by these paths: refreshing says whether a reply replaces or extends the list, and page is
 * rolled back when a later page fails. An EventBus integer event can force a reload from page 1.
 */
package com.talrera.module.customerService;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talrera.constant.MyConstants;
import com.talrera.module.app.App;
import com.talrera.module.appeal.AppealActivity;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.customerService.adpater.DollsRecordAdapter;
import com.talrera.module.customerService.bean.DollsRecordEntity;
import com.talrera.module.myinfo.userdolls.UserDollsContract;
import com.talrera.module.myinfo.userdolls.UserDollsEntity;
import com.talrera.util.ToastUtils2;
import com.talrera.view.LoadMoreDefaultView;
import com.talrera.wawaji.mitv.R;
import com.open.androidtvwidget.bridge.d;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.open.androidtvwidget.view.MainUpView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DollsRecordActivity extends BaseActivity<UserDollsContract.GameRecordApi, DollsRecordPresenter> implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, UserDollsContract.UserDollsView {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.mainUpView)
    MainUpView mainUpView;
    @BindView(R.id.rv)
    RecyclerViewTV mRv;
    private d bridge;

    private String userId;
    private DollsRecordAdapter adapter;
    /**
     * Holds the adapter's own list after each successful load, so onItemClick indexes the same
     * data the grid shows.
     */
    private List<DollsRecordEntity.PlayListBean> records;
    /**
     * Appeals the user has left, as reported by the most recent record reply; at zero or below,
     * items cannot be opened for an appeal.
     */
    private int leftNum;
    private View emptyView;


    private int pageCount = 10;
    private int page = 1;
    private int pageSize = 20;
    /**
     * True between a page-1 request and its reply. It stops a second reload from being sent and
     * tells showGetGameRecord to replace the list rather than append.
     */
    private boolean refreshing;
    private Handler handler = new Handler();

    public static final String USER_ID = "userid";
    public static final String FROM = "from";
    public static final String ITEMFROM = "itemFrom";
    public static final int FROM_APPEAL = 1;
    public static final int FROM_OTHERS = 0;

    private int fromType;
    private String itemFrom;
    private boolean hasItemFrom;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ButterKnife.bind(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_dolls_selector;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        userId = intent.getStringExtra(USER_ID);
        // FROM_APPEAL picks the record titles. onItemClick also treats a from value of 2 as a
        // request to return the chosen record as the activity result.
        fromType = intent.getIntExtra(FROM, FROM_OTHERS);
        itemFrom = intent.getStringExtra(ITEMFROM);
        // A non-empty itemFrom names a room: it goes into the title, filters the request, and
        // makes a picked item be posted on EventBus instead of opening AppealActivity.
        hasItemFrom = !TextUtils.isEmpty(itemFrom);
        if (fromType == FROM_APPEAL) {
            String title = hasItemFrom ? itemFrom + "房间抓取记录" : "抓取记录";
            tvTitle.setText(title);
        } else {
            tvTitle.setText("选择娃娃");
        }
        initRv();
        if (!TextUtils.isEmpty(userId)) {
            showLoadingProgress();
            reloadRecords();
        }

        mainUpView.setEffectBridge(new d());
        bridge = (d) mainUpView.getEffectBridge();
        // Item pre-select, select and focus-revise events from the grid are passed to the bridge
        // with the item view, using 1.1f for the two focus calls.
        mRv.setOnItemListener(new RecyclerViewTV.e() {
            @Override
            public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {
                bridge.setUnFocusView(itemView);
            }

            @Override
            public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {
                bridge.setFocusView(itemView, 1.1f);
            }

            @Override
            public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position) {
                bridge.setFocusView(itemView, 1.1f);
            }
        });
    }

    private void initRv() {
        emptyView = getLayoutInflater().inflate(R.layout.ac_user_doll_empty, (ViewGroup) mRv.getParent(), false);
        ((TextView) emptyView.findViewById(R.id.tv_content)).setText(getString(R.string.appeal_no_more2));
        mRv.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        mRv.setFocusable(false);
        records = new ArrayList<>();
        adapter = new DollsRecordAdapter(this, R.layout.item_wawa_select, records);
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        adapter.setOnItemClickListener(this);
        // The adapter asks for the next page when 5 items remain below the last visible one.
        adapter.setPreLoadNumber(5);
        adapter.setOnLoadMoreListener(this);
        adapter.setLoadMoreView(new LoadMoreDefaultView());
        mRv.setAdapter(adapter);

    }

    @Override
    public void onRefresh() {
        reloadRecords();
    }

    /**
     * Resets to page 1 and turns load-more off so a scroll cannot request page 2 while page 1 is
     * in flight. showGetGameRecord turns it back on after a non-empty first page.
     */
    private void reloadRecords() {
        page = 1;
        adapter.setEnableLoadMore(false);
        if (!refreshing) {
            refreshing = true;
            mPresenter.requestDollsRecord(App.myAccount.data.sid, page, pageSize, itemFrom);
        }
    }

    public static void startDollsSelectorActivity(Context context, String userId, int from) {
        Intent intent = new Intent(context, DollsRecordActivity.class);
        intent.putExtra(USER_ID, userId);
        intent.putExtra(FROM, from);
        context.startActivity(intent);
    }

    public static void startDollsSelectorActivity(Context context, String userId, int from, String itemFrom) {
        Intent intent = new Intent(context, DollsRecordActivity.class);
        intent.putExtra(USER_ID, userId);
        intent.putExtra(FROM, from);
        intent.putExtra(ITEMFROM, itemFrom);
        context.startActivity(intent);
    }

    /**
     * Only records with result 0 and appeal_state 0 react. Among those, unCatchState 0 is returned
     * to the caller, posted for the room, or opened as an appeal (the last two need leftNum above
     * 0). unCatchState 1 shows appeal_tip2.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        DollsRecordEntity.PlayListBean item = records.get(position);
        int appealState = item.getAppeal_state();
        if (item.getResult() == 0 && appealState == 0) {
            int state = item.getUnCatchState();
            if (state == 0) {
                if (fromType == 2) {
                    Intent intent = new Intent();
                    intent.putExtra("doll", item);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    if (leftNum <= 0) {
                        ToastUtils2.showToast(this, getString(R.string.appeal_tip3));
                        return;
                    }
                    if (hasItemFrom) {
                        // The record id goes out as an EventBus event and this screen closes,
                        // leaving the waiting screen to handle it.
                        EventBus.getDefault().post(item.getId());
                        finish();
                    } else
                        AppealActivity.launch(this, item.getId(), item.getRoomid());
                }
            } else if (state == 1) {
                ToastUtils2.showToast(this, getString(R.string.appeal_tip2));
            }

        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Advances page before the request; showLoadFail undoes this if the request fails.
        page++;
        mPresenter.requestDollsRecord(App.myAccount.data.sid, page, pageSize, itemFrom);
    }

    public void showUserDollsInfo(UserDollsEntity entity) {

    }

    /**
     * Replaces the data on a refresh and appends otherwise. A reply shorter than pageSize ends
     * paging, and the end footer is hidden when that happens on page 1. For example, with pageSize
     * 20, a page of 20 keeps load-more open, while a page of 7 ends it.
     */
    @Override
    public void showGetGameRecord(DollsRecordEntity data) {
        dismissLoadingProgress();
        leftNum = data.leftNum;
        List<DollsRecordEntity.PlayListBean> listBeans = data.getPlayList();
        int size = listBeans == null ? 0 : listBeans.size();
        if (listBeans != null && size > 0) {
            if (refreshing) {
                records.clear();
                adapter.setNewData(listBeans);
                adapter.setEnableLoadMore(true);
            } else {
                adapter.addData(listBeans);
            }
            records = adapter.getData();
        } else if (page == 1 && size == 0) {
            adapter.setEmptyView(emptyView);
        }
        if (size < pageSize) {
            adapter.loadMoreEnd(page == 1);
        } else {
            adapter.loadMoreComplete();
        }
        refreshing = false;
    }

    /**
     * Shows the empty view and marks the load-more as failed. For a failed later page it steps
     * page back, so that if page 3 fails, the retry increments from 2 and asks for page 3 again.
     */
    @Override
    public void showLoadFail() {
        dismissLoadingProgress();
        adapter.loadMoreFail();
        adapter.setEmptyView(emptyView);
        if (!refreshing && page > 1) {
            page--;
        }
        refreshing = false;
    }

    /**
     * EventBus delivers this on the main thread because of its name. Only EVENT_FLUSH_CATCH_RECORD
     * is handled, by reloading from page 1.
     */
    public void onEventMainThread(Integer event) {
        switch (event) {
            case MyConstants.EVENT_FLUSH_CATCH_RECORD:
                reloadRecords();
                break;
        }
    }
}
