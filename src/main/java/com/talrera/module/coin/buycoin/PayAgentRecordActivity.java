/*
 * Hosts a paged list of agent-recharge records inside a fragment. The activity only puts
 * InnerFragment into its container. The fragment owns an adapter with 20 rows per page, requests
 * the adapter's next page in request(), and hands back either the records or a load error.
 * onRefresh sets the adapter's refresh flag before requesting again.
 */
package com.talrera.module.coin.buycoin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.R;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrera.bean.BaseEntity;
import com.talrera.module.app.App;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.base.RefreshFragment;
import com.talrera.module.common.adapter.BaseViewHolder;
import com.talrera.module.common.adapter.RecyclerAdapter;
import com.talrera.net.DollService;
import com.talrera.net.Tcallback;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PayAgentRecordActivity extends BaseActivity {
    @Override
    protected void initData() {
        // R here is the support design library's R imported above, so container is looked up
        // there. The app's own resources are written with the full com.talrera.wawaji.mitv.R path
        // throughout.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new InnerFragment())
                .commit();
    }

    @Override
    protected int getContentView() {
        return com.talrera.wawaji.mitv.R.layout.act_pay_agent_record;
    }

    public static class InnerFragment extends RefreshFragment {

        private RecyclerAdapter<PayAgentRecordBean.Data> adapter;
        /**
         * Used only in bindRecord; a pattern-only SimpleDateFormat formats in the device's default
         * time zone.
         */
        private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The adapter is built in onCreate, which runs once per fragment instance, so it
            // outlives any recreation of the fragment's views; onCreateView and onViewCreated
            // attach to it.
            adapter = new RecyclerAdapter<PayAgentRecordBean.Data>(getContext(), com.talrera.wawaji.mitv.R.layout.list_daifu_record) {
                @Override
                protected void convert(BaseViewHolder h, PayAgentRecordBean.Data item) {
                    bindRecord(h, item);
                }

                @SuppressWarnings("ConstantConditions")
                protected void bindRecord(BaseViewHolder h, PayAgentRecordBean.Data record) {

                    // The divider is hidden on the last row: with 5 rows, indexes 0 to 3 show it
                    // and index 4 does not.
                    h.setVisible(com.talrera.wawaji.mitv.R.id.divider, (getItemIndex(record) < getItemCount() - 1));

                    h.setImageUrl(com.talrera.wawaji.mitv.R.id.iv_head, record.getAvatar());
                    h.setText(com.talrera.wawaji.mitv.R.id.tv_name, record.getNick());
                    // The record date is treated as seconds and scaled to milliseconds. The long
                    // literal makes the product a long, so it cannot wrap at the int limit.
                    h.setText(com.talrera.wawaji.mitv.R.id.tv_date, dateFormat.format(new Date(record.getDate() * 1000L)));
                    // The coin value gets a leading plus sign, so 30 becomes "+30" followed by the
                    // coin unit.
                    h.setText(com.talrera.wawaji.mitv.R.id.tv_amount, String.format("+%s乐币", record.getCoin()));

                }
            };
            // Each request sends this page size along with the adapter's next page number.
            adapter.setPageSize(20);
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // The empty-state layout and message are set before the list is attached in
            // onViewCreated.
            adapter.setEmptyResource(com.talrera.wawaji.mitv.R.layout.simple_empty);
            adapter.setEmptyInfo("暂无代充记录", 0);
            return inflater.inflate(com.talrera.wawaji.mitv.R.layout.simple_refresh, container, false);
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // simple_refresh must contain a RecyclerView with id recycle, or the next line fails.
            RecyclerView recyclerView = (RecyclerView) view.findViewById(com.talrera.wawaji.mitv.R.id.recycle);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
        }

        @Override
        protected void request() {
            App.economicRetrofit.create(DollService.class)
                    .reqOtherBill(App.myAccount.data.sid, adapter.getNextPage(), adapter.getPageSize())
                    .enqueue(new Tcallback<BaseEntity<PayAgentRecordBean>>() {
                        @Override
                        public void onCallback(BaseEntity<PayAgentRecordBean> retI, int index) {
                            // endRefresh runs on both outcomes, so the refresh indicator stops
                            // whether or not the page loaded.
                            endRefresh();
                            // A positive index counts as success and passes the record list to the
                            // adapter. Anything else reports a load error.
                            if (index > 0) {
                                adapter.onLoadSuccess(retI.data.getRecord());
                            } else {
                                adapter.onLoadError();
                            }
                        }
                    });

        }

        @Override
        public void onRefresh() {
            // The refresh flag is set first because request() reads the adapter's paging state
            // when it builds the call.
            adapter.setRefresh(true);
            request();
        }
    }
}
