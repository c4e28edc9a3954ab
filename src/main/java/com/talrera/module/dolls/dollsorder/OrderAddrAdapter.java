/*
 * Binds each delivery address to a row showing the recipient, phone and street address.
 */
package com.talrera.module.dolls.dollsorder;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrera.wawaji.mitv.R;

import java.util.List;

/**
 * One row per delivery address; the row and its edit button report to the item-child listener.
 */
public class OrderAddrAdapter extends BaseQuickAdapter<AddressEntity.DataBean.AddrsBean, BaseViewHolder> {

    public OrderAddrAdapter(int layoutResId, @Nullable List<AddressEntity.DataBean.AddrsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressEntity.DataBean.AddrsBean item) {
        // addOnClickListener registers both the row root and the edit button, so either one
        // triggers the adapter's item-child click listener, which tells them apart by view id.
        helper.setText(R.id.tv_name, item.getToname())
                .setText(R.id.tv_phone, item.getPhone())
                .setText(R.id.tv_addr, item.getAddr())
                .addOnClickListener(R.id.rl_item_root)
                .addOnClickListener(R.id.btn_edit);
    }
}
