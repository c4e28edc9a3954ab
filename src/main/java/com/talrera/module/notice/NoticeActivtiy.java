/*
 * Lists the current user's message types from the local database in a TV-style recycler list, one
 * row per type with icon, text, time and unread count. initData builds the adapter and the focus
 * handling, then observes the database query with this activity as lifecycle owner. Each change to
 * the stored messages then re-renders the list and switches between the list and the empty view.
 */
package com.talrera.module.notice;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.open.androidtvwidget.bridge.d;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.open.androidtvwidget.view.MainUpView;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.common.adapter.BaseViewHolder;
import com.talrera.module.common.adapter.RecyclerAdapter;
import com.talrera.repository.MsgType;
import com.talrera.util.CommonUtils;
import com.talrera.wawaji.mitv.R;

import java.util.List;

/**
 * The user's messages: one row per message type from the local database, kept current while the
 * screen is open; an empty view when there are none.
 */
public class NoticeActivtiy extends BaseActivity {

    @BindView(R.id.rv_show_messages)
    RecyclerViewTV rvShowMessages;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.ll_user_empty)
    LinearLayout llUserEmpty;
    @BindView(R.id.mainUpView)
    MainUpView mainUpView;

    /**
     * Built once in initData, and every database change is loaded into this same adapter.
     */
    private RecyclerAdapter<MsgType> adapter;
    private d effectBridge;

    public static void start(Context context) {
        context.startActivity(new Intent(context, NoticeActivtiy.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_notice;
    }

    @Override
    protected void initData() {
        tvContent.setText("暂无消息");
        adapter = new RecyclerAdapter<MsgType>(this, R.layout.item_notice) {
            @Override
            protected void convert(BaseViewHolder holder, MsgType item) {
                holder.setImageUrl(R.id.iv_icon, item.getIcon());
                holder.setText(R.id.tv_msg, item.getContent());
                holder.setText(R.id.tv_time, CommonUtils.formatDateTime(item.getTime()));
                holder.setText(R.id.tv_unread, String.valueOf(item.getUnread()));
                // The count text is always set but hidden when there are no unread messages: for
                // example, 0 hides it and 3 shows "3".
                holder.setVisible(R.id.tv_unread, item.getUnread() > 0);
            }
        };
        rvShowMessages.setLayoutManager(new LinearLayoutManager(this));
        rvShowMessages.setAdapter(adapter);
        // The bridge is installed on mainUpView and read back cast to d. effectBridge is then used
        // by all three focus callbacks below.
        mainUpView.setEffectBridge(new d());
        effectBridge = (d) mainUpView.getEffectBridge();
        rvShowMessages.setOnItemListener(new RecyclerViewTV.OnItemListener() {
            @Override
            public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {
                effectBridge.setUnFocusView(itemView);
            }

            @Override
            public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {
                effectBridge.setFocusView(itemView, 1.05f);
            }

            // Focus revision makes the same call with the same 1.05 value as selection, so both
            // paths treat the row alike.
            @Override
            public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position) {
                effectBridge.setFocusView(itemView, 1.05f);
            }
        });

        // Called with the same user id that the query below filters on, and before appDatabase is
        // dereferenced.
        AppConfig.initDataBase(App.myAccount.data.user_id);
        AppConfig.appDatabase.msgTypeDao().loadAllAsync(App.myAccount.data.user_id).observe(this, new Observer<List<MsgType>>() {
            @Override
            public void onChanged(@Nullable List<MsgType> list) {
                // A null list is treated like an empty one: the empty view shows and the list
                // hides.
                boolean empty = list == null || list.isEmpty();
                llUserEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
                rvShowMessages.setVisibility(empty ? View.GONE : View.VISIBLE);
                // Runs on every change, so the adapter is reloaded even when the list is null or
                // empty.
                adapter.setRefresh(true);
                adapter.onLoadSuccess(list, false);
            }
        });
    }
}
