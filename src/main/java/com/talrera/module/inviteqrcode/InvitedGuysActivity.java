/*
 * Shows the friends the signed-in account has invited, as a paged list inside a pull-to-refresh
 * RecyclerView. initData builds the adapter, wires up refresh and load-more, and starts the first
 * load. Both onRefresh and onLoadMoreRequested request page adapter.getNextPage() with size "20"
 * and the account sid. They share one netCallback, which passes the result to the adapter and
 * stops the spinner. The adapter's refresh flag is set just before each request, so the shared
 * callback's result is handled in the matching mode.
 */
package com.talrera.module.inviteqrcode;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.talrera.bean.BaseEntity;
import com.talrera.module.app.App;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.base.BaseCallBack;
import com.talrera.module.base.BaseView;
import com.talrera.module.common.adapter.BaseViewHolder;
import com.talrera.module.common.adapter.OnLoadMoreListener;
import com.talrera.module.common.adapter.RecyclerAdapter;
import com.talrera.net.NetCallback;
import com.talrera.view.TitleBar;
import com.talrera.wawaji.mitv.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class InvitedGuysActivity extends BaseActivity<InviteQrCodeContract.InviteService, InvitePresenter> implements
        SwipeRefreshLayout.OnRefreshListener, BaseView, OnLoadMoreListener {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.rv)
    RecyclerView rvInvited;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    private RecyclerAdapter<InvitedGuysBean.FriendsBean> adapter;
    /**
     * Formats each friend's register time in the device's default time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * A single callback serves both refresh and load-more requests.
     */
    private NetCallback netCallback = new NetCallback<>(new BaseCallBack<BaseEntity<InvitedGuysBean>>() {


        @Override
        public void onResult(BaseEntity<InvitedGuysBean> baseEntity, int i) {

            // A non-negative i counts as success. A null data or null friend list is passed on as
            // an empty page, not as an error.
            if (i > -1) {
                if (baseEntity.data == null || baseEntity.data.getFriends() == null) {
                    adapter.onLoadSuccess(new ArrayList<InvitedGuysBean.FriendsBean>());
                } else {
                    adapter.onLoadSuccess(baseEntity.data.getFriends());
                }

            } else {
                adapter.onLoadError();
            }
            // The spinner is stopped on success and on failure alike.
            swipeLayout.setRefreshing(false);
        }
    });

    @Override
    protected int getContentView() {
        return R.layout.act_invited_guys;
    }

    @Override
    protected void initData() {

        titleBar.setTitle("已邀请好友列表");

        // The adapter is a raw type, so convert receives an Object and casts it to FriendsBean.
        adapter = new RecyclerAdapter(this, R.layout.list_invited_guys) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, Object o) {
                convertFriend(baseViewHolder, (InvitedGuysBean.FriendsBean) o);
            }

            protected void convertFriend(BaseViewHolder holder, InvitedGuysBean.FriendsBean friend) {
                holder.setImageUrl(R.id.head, friend.getAvatar());
                holder.setText(R.id.name, friend.getNick());
                // registerTime is in seconds. The long cast before the ×1000 keeps the
                // multiplication in long arithmetic, for example 1500000000 s becomes
                // 1500000000000 ms.
                holder.setText(R.id.time, dateFormat.format(new Date(((long) friend.getRegisterTime()) * 1000L)));
            }
        };
        // This page size must stay in step with the "20" sent in both requests.
        adapter.setPageSize(20);
        adapter.setOnLoadMoreListener(this);

        rvInvited.setLayoutManager(new LinearLayoutManager(this));
        rvInvited.setAdapter(adapter);


        swipeLayout.setOnRefreshListener(this);
        // onRefresh is called directly here, not by a swipe gesture, so the spinner is turned on
        // by hand.
        swipeLayout.setRefreshing(true);
        onRefresh();
    }


    @Override
    public void onRefresh() {
        adapter.setRefresh(true);
        // App.myAccount.data must be non-null at this point, or reading the sid fails.
        mModel.getInviteFriendList(adapter.getNextPage() + "", "20", App.myAccount.data.getSid()).enqueue(netCallback);
    }

    @Override
    public void onLoadMoreRequested() {
        adapter.setRefresh(false);
        mModel.getInviteFriendList(adapter.getNextPage() + "", "20", App.myAccount.data.getSid()).enqueue(netCallback);
    }

}
