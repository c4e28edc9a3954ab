/*
 * Shows the delivery trace of the doll passed in the "doll" extra. It sets up an empty list, shows
 * the express company name and code, then calls queryLogistics. The response fills the list. A
 * missing doll, a failed call, or a response with no stations switches the screen to the empty
 * text instead.
 */
package com.talrera.module.dolls.dollsorder;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.talrera.bean.BaseEntity;
import com.talrera.module.app.App;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.common.adapter.BaseViewHolder;
import com.talrera.module.common.adapter.RecyclerAdapter;
import com.talrera.module.myinfo.userdolls.UserDollsEntity;
import com.talrera.wawaji.mitv.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The delivery trace of one shipment (the "doll" extra: its express company, id and code).
 */
public class LogisticsActivity extends BaseActivity {

    private RecyclerViewTV rvExpress;
    private TextView tvExpressEmpty;

    /**
     * Created before any request so the list is attached to the view straight away; the callback
     * only feeds it data.
     */
    private RecyclerAdapter<Logistic.Bean> mAdp;

    @Override
    protected int getContentView() {
        return R.layout.activity_logistics;
    }

    @Override
    protected void initData() {
        UserDollsEntity.Dolls doll = (UserDollsEntity.Dolls) getIntent().getSerializableExtra("doll");
        rvExpress = (RecyclerViewTV) findViewById(R.id.rv_express);
        tvExpressEmpty = (TextView) findViewById(R.id.tv_express_empty);
        // Each station becomes one row with its place and time.
        mAdp = new RecyclerAdapter<Logistic.Bean>(this, R.layout.list_express_new) {
            @Override
            protected void convert(BaseViewHolder holder, Logistic.Bean bean) {
                holder.setText(R.id.tv_express, bean.getAcceptStation());
                holder.setText(R.id.tv_time, bean.getAcceptTime());
            }
        };
        rvExpress.setLayoutManager(new LinearLayoutManager(this));
        rvExpress.setAdapter(mAdp);
        // With no doll there is nothing to query, so the screen goes straight to empty without
        // calling the network.
        if (doll == null) {
            showEmpty();
            return;
        }
        ((TextView) findViewById(R.id.tv_express_name)).setText((doll.sendName == null ? "" : doll.sendName) + "  " + (doll.sendCode == null ? "" : doll.sendCode));
        // Shown before enqueue, and dismissed in both onResponse and onFailure so the progress
        // view never stays visible.
        showLoadingProgress();
        // enqueue runs the call asynchronously; Retrofit on Android delivers the callbacks on the
        // main thread, so they can update views directly.
        App.retrofit.create(IDollsOrderMVP.Model.class).queryLogistics(doll.sendId, doll.sendCode).enqueue(new Callback<BaseEntity<Logistic>>() {
            @Override
            public void onResponse(Call<BaseEntity<Logistic>> call, Response<BaseEntity<Logistic>> response) {
                dismissLoadingProgress();
                BaseEntity<Logistic> body = response.body();
                // The checks run in order, so a null body, null data, null list or empty list each
                // lead to the empty state without a NullPointerException.
                if (body == null || body.data == null || body.data.getList() == null || body.data.getList().isEmpty()) {
                    showEmpty();
                } else {
                    // The false argument is passed on to the adapter together with the list of
                    // stations.
                    mAdp.onLoadSuccess(body.data.getList(), false);
                }
            }

            @Override
            public void onFailure(Call<BaseEntity<Logistic>> call, Throwable t) {
                // A network error is shown the same way as a trace with no stations.
                dismissLoadingProgress();
                showEmpty();
            }
        });
    }

    private void showEmpty() {
        rvExpress.setVisibility(View.GONE);
        tvExpressEmpty.setVisibility(View.VISIBLE);
    }
}
