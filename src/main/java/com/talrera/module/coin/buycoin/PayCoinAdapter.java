/*
 * Binds each coupon row of the payment dialog. A row shows a label built from the coupon's
 * condition and extra coins, or the name for the id -1 placeholder, plus a radio icon. Checked
 * state is read from PayCoinDialog's static mBooleanArray by adapter position. Binding a checked
 * row writes that coupon to PayCoinDialog.mBean, so the two classes share the selection through
 * static fields.
 */
package com.talrera.module.coin.buycoin;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrera.wawaji.mitv.R;

import java.util.List;

public class PayCoinAdapter extends BaseQuickAdapter {
    public PayCoinAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object item) {
        // Items arrive as raw Objects from the untyped BaseQuickAdapter; an item that is not a
        // ChargeCouponBean throws ClassCastException here.
        bindCoupon(baseViewHolder, (CouponBean.DataBean.ChargeCouponBean) item);
    }

    protected void bindCoupon(BaseViewHolder helper, CouponBean.DataBean.ChargeCouponBean mBean) {
        ImageView ivRadio = helper.getView(R.id.iv_radio);
        TextView tvCouponName = helper.getView(R.id.tv_coupon_name);

        // Id -1 marks the no-coupon entry that PayCoinDialog.newInstance appends, and that entry
        // shows its name instead.
        if (mBean.getId() != -1) {
            // Condition is divided by 100 to get yuan. Below 100, or when not whole yuan, the float
            // keeps the fraction, so 50 shows 0.5 and 150 shows 1.5. Whole yuan from 100 up use
            // integer division, so 200 shows 2.
            if (mBean.getCondition() < 100 || mBean.getCondition() % 100 != 0) {
                tvCouponName.setText("满" + mBean.getCondition() / (float) 100 + "元加送" + mBean.getExtra() + "乐币");
            } else {
                tvCouponName.setText("满" + (mBean.getCondition() / 100) + "元加送" + mBean.getExtra() + "乐币");
            }
        } else {
            tvCouponName.setText(mBean.getName());
        }

        // mBooleanArray must exist before binding. newInstance creates it only when there are
        // coupons, which is also the only case in which setupViews builds this adapter.
        if (PayCoinDialog.mBooleanArray.get(helper.getAdapterPosition())) {//如果选中
            ivRadio.setImageResource(R.drawable.ww_dingdan_weixuanzhong_press);
            // Binding the checked row also overwrites the dialog's static selected coupon.
            PayCoinDialog.mBean = mBean;
        } else {
            ivRadio.setImageResource(R.drawable.ww_dingdan_weixuanzhong);
        }
    }
}
