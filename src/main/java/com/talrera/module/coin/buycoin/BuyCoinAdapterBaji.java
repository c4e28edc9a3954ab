/*
 * Single-layout coin pack list. Each item shows the amount with the coin name, an optional
 * description, an icon, a price line and a background image. The background is chosen by price
 * band, and only for positions whose entry in the shared static BuyCoinNewActivity.mBooleanArray
 * is false.
 */
package com.talrera.module.coin.buycoin;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.util.image.ImageUtil;
import com.talrera.wawaji.mitv.R;

import java.text.DecimalFormat;
import java.util.List;

public class BuyCoinAdapterBaji extends BaseQuickAdapter<PurchaseEntity,BaseViewHolder>{

    private DecimalFormat df = new DecimalFormat("###");
    public BuyCoinAdapterBaji(@LayoutRes int layoutResId, @Nullable List<PurchaseEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PurchaseEntity item) {
        bindItem(helper,item);
    }

    protected void bindItem(BaseViewHolder holder, PurchaseEntity item) {

        int pos = holder.getLayoutPosition();

        // With an empty or null description, the right label is hidden and only the amount is
        // shown, for example 100 followed by the coin_name string.
        if (TextUtils.isEmpty(item.getDesc())) {
            holder.getView(R.id.tv_right).setVisibility(View.GONE);
            holder.setText(R.id.tv_left, item.getAmount() + mContext.getString(R.string.coin_name));
        } else {
            holder.setText(R.id.tv_left, item.getAmount() + mContext.getString(R.string.coin_name));
            holder.setText(R.id.tv_right, item.getDesc());
        }

        ImageUtil.loadImg((ImageView) holder.getView(R.id.iv_te),item.icon);

        // In either environment branch, the price is formatted into rmb_6 from
        // String.valueOf(getRmb()).
        if (AppConfig.environment == AppConfig.Environment.OPERATION) {
            holder.setText(R.id.tv_coin_value_bottom, App.mContext.getString(R.string.rmb_6, String.valueOf(item.getRmb())));
        } else {
            holder.setText(R.id.tv_coin_value_bottom, App.mContext.getString(R.string.rmb_6, String.valueOf(item.getRmb())));
        }

        // Looks up the entry by adapter position. When it is true, no image is set, and the view
        // keeps whatever background it already had.
        if(!BuyCoinNewActivity.mBooleanArray.get(holder.getAdapterPosition())) {

            // Price bands at 10, 50, 300, 800 and 3000 choose the image, and each band sets
            // ww_dianka_x50; an rmb of 60, for example, falls in the 300 band.
            if (item.getRmb() <= 10) {
                    holder.setImageDrawable(R.id.iv_item_bg, ContextCompat.getDrawable(App.mContext, R.drawable.ww_dianka_x50));
            } else if (item.getRmb() <= 50) {

                holder.setImageDrawable(R.id.iv_item_bg, ContextCompat.getDrawable(App.mContext, R.drawable.ww_dianka_x50));
            } else if (item.getRmb() <= 300) {

                holder.setImageDrawable(R.id.iv_item_bg, ContextCompat.getDrawable(App.mContext, R.drawable.ww_dianka_x50));
            } else if (item.getRmb() <= 800) {

                holder.setImageDrawable(R.id.iv_item_bg, ContextCompat.getDrawable(App.mContext, R.drawable.ww_dianka_x50));
            } else if (item.getRmb() <= 3000) {

                holder.setImageDrawable(R.id.iv_item_bg, ContextCompat.getDrawable(App.mContext, R.drawable.ww_dianka_x50));
            } else {

                holder.setImageDrawable(R.id.iv_item_bg, ContextCompat.getDrawable(App.mContext, R.drawable.ww_dianka_x50));
            }
        }
    }
}
