/*
 * Shows the dolls passed in the "dolls" extra as a vertical list. Each row has the doll's image,
 * its name and the same expired status text.
 */
package com.talrera.module.dolls.dollsorder;

import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.common.adapter.BaseViewHolder;
import com.talrera.module.common.adapter.RecyclerAdapter;
import com.talrera.module.myinfo.userdolls.UserDollsEntity;
import com.talrera.wawaji.mitv.R;

/**
 * Shows dolls (the "dolls" extra) whose time to be shipped has run out: they can no longer be
 * ordered.
 */
public class ExpiredDollsActivity extends BaseActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_expired_dolls;
    }

    @Override
    protected void initData() {
        // The extra may be missing; in that case the adapter is given a null list.
        UserDollsEntity dolls = (UserDollsEntity) getIntent().getSerializableExtra("dolls");
        ((TextView) findViewById(R.id.tv_tip)).setText("娃娃超过15天未提交发货，已过期，无法再发货");
        // The status text is worked out once, outside convert, because every row shows the same
        // expired label.
        final String status = UserDollsEntity.getStatusString(UserDollsEntity.Expired);
        RecyclerAdapter<UserDollsEntity.Dolls> adapter = new RecyclerAdapter<UserDollsEntity.Dolls>(this,
                R.layout.list_chec_order_doll, dolls == null ? null : dolls.list) {
            @Override
            protected void convert(BaseViewHolder holder, UserDollsEntity.Dolls item) {
                holder.setImageUrl(R.id.iv_doll, item.dollImage);
                holder.setText(R.id.tv_doll, item.dollName);
                holder.setText(R.id.tv_count, status);
                // Hides the divider on the last row: with three items, indices 0 and 1 show it and
                // index 2 does not.
                holder.setVisible(R.id.divier, getItemIndex(item) < getDataSize() - 1);
            }
        };
        RecyclerViewTV rvDolls = (RecyclerViewTV) findViewById(R.id.rv_dolls);
        // A vertical linear layout, one doll per row.
        rvDolls.setLayoutManager(new LinearLayoutManager(this));
        rvDolls.setAdapter(adapter);
    }
}
