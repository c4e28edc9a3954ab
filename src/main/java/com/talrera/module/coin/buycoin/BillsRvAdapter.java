/*
 * Binds one bill history record to each grid item: its description, its amount with the 乐币 suffix,
 * and its formatted time, which is always made visible.
 */
package com.talrera.module.coin.buycoin;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrera.util.DateUtil;
import com.talrera.wawaji.mitv.R;

import java.util.List;

public class BillsRvAdapter extends BaseQuickAdapter<BillsBean.Data.History, BaseViewHolder> {

    public BillsRvAdapter(int layoutResId, List<BillsBean.Data.History> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BillsBean.Data.History item) {
        bindHistory(helper, item);
    }

    protected void bindHistory(BaseViewHolder helper, BillsBean.Data.History history) {

        helper.setText(R.id.tv_desc, history.getDesc());
        helper.setText(R.id.tv_award, history.getNumber() + "乐币");

        // getTime is parsed as seconds and multiplied by 1000 to give milliseconds for DateUtil,
        // so "120" becomes 120000. A null or non-numeric value throws NumberFormatException.
        helper.setText(R.id.tv_time, DateUtil.formatTime(1000l * Long.parseLong(history.getTime())));
        helper.getView(R.id.tv_time).setVisibility(View.VISIBLE);
    }
}
