/*
 * Binds PurchaseEntity items into a two-column grid of recharge cards. convert hands each item to
 * bindItem, which first sets the card's margins from its column, then calls applyCardTheme to pick
 * one of six colour themes from the position, and finally fills in the text fields and the
 * optional icon. Margins and themes depend only on the layout position, never on the item.
 */
package com.talrera.module.coin.buycoin;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrera.module.app.App;
import com.talrera.util.ALDisplayMetricsManager;
import com.talrera.util.APPUtils;
import com.talrera.util.image.ImageUtil;
import com.talrera.wawaji.mitv.R;

public class BuyCoinCardAdapter extends BaseQuickAdapter<PurchaseEntity, BaseViewHolder> {

    protected BuyCoinCardAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PurchaseEntity purchaseEntity) {
        bindItem(baseViewHolder, purchaseEntity);
    }

    protected void bindItem(BaseViewHolder helper, PurchaseEntity item) {
        // The cast only works when the RecyclerView uses a GridLayoutManager; any other layout
        // manager gives a ClassCastException here.
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) helper.itemView.getLayoutParams();
        // Odd positions are treated as the right column and even positions as the left, so the
        // grid must have two columns. With screen_width 1920, the right card gets left 45 and
        // right 90, and the left card gets left 82 and right 45, which leaves a 90 px gap between
        // them.
        if (helper.getLayoutPosition() % 2 != 0) {
            layoutParams.leftMargin = (int) (App.screen_width * 0.047f / 2);
            layoutParams.rightMargin = (int) (App.screen_width * 0.047f);
            layoutParams.bottomMargin = ALDisplayMetricsManager.dip2px(mContext, 12);
            helper.itemView.setLayoutParams(layoutParams);
        } else {
            layoutParams.leftMargin = (int) (App.screen_width * 0.043f);
            layoutParams.rightMargin = (int) (App.screen_width * 0.047f / 2);
            layoutParams.bottomMargin = ALDisplayMetricsManager.dip2px(mContext, 12);
            helper.itemView.setLayoutParams(layoutParams);
        }

        // 根据位置设置不同的背景和颜色（循环6种）
        applyCardTheme(helper);

        // 使用资源ID绑定数据
        helper.setText(R.id.tv_act_name, item.getProductName());
        helper.setText(R.id.tv_amount,"充" + item.getAmount() +"币");
        helper.setText(R.id.tv_money, App.mContext.getString(R.string.old_pay, APPUtils.subZeroAndDot(String.valueOf(item.getRmb()))) );
        // Each '#' in the description becomes a line break; a null description throws here.
        helper.setText(R.id.tv_desc, item.getDesc().replaceAll("#", "\n"));
        ImageView ivHot = helper.getView(R.id.iv_hot);
        // 加载图标
        if (!TextUtils.isEmpty(item.icon)) {
            ImageUtil.loadImg(ivHot, item.icon);
            ivHot.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, not GONE, so the icon still takes up its space.
            ivHot.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * position % 6 picks the card image, the amount background and the name colour; for example,
     * position 8 gives 2, the #FF5D89 theme.
     */
    private void applyCardTheme(BaseViewHolder helper) {
        int position = helper.getLayoutPosition();
        int cardId;
        int amountBgId;
        String textColor;

        // 根据位置循环应用6种主题
        switch (position % 6) {
            case 0:
            // default shares case 0 so that all three locals are assigned on every path;
            // getLayoutPosition can return -1, and -1 % 6 is -1, which falls through to here.
            default:
                cardId = R.drawable.ww_chongzhi_meiritehui_weixuanzhong;
                amountBgId = R.drawable.ww_chongzhi_meiritehui_weixuanzhong2; // 对应的充值币背景
                textColor = "#FF443F";
                break;
            case 1:
                cardId = R.drawable.ww_chongzhi_xiangoui_weixuanzhong;
                amountBgId = R.drawable.ww_chongzhi_xiangoui_weixuanzhong2;
                textColor = "#FF6B31";
                break;
            case 2:
                cardId = R.drawable.ww_chongzhi_yueka_weixuanzhong;
                amountBgId = R.drawable.ww_chongzhi_yueka_weixuanzhong2;
                textColor = "#FF5D89";
                break;
            case 3:
                cardId = R.drawable.ww_chongzhi_zhouka_weixuanzhong;
                amountBgId = R.drawable.ww_chongzhi_zhouka_weixuanzhong2;
                textColor = "#13AAF8";
                break;
            case 4:
                cardId = R.drawable.ww_chongzhi_goumaix1_weixuanzhong;
                amountBgId = R.drawable.ww_chongzhi_goumaix1_xuanzhong2;
                textColor = "#C257F7";
                break;
            case 5:
                cardId = R.drawable.ww_chongzhi_goumaix2_weixuanzhong;
                amountBgId = R.drawable.ww_chongzhi_goumaix2_xuanzhong2;
                textColor = "#11B951";
                break;
        }

        // 设置卡片背景
        ((ImageView) helper.getView(R.id.iv_card_bg)).setImageResource(cardId);

        // 设置充值币背景
        ((TextView) helper.getView(R.id.tv_amount)).setBackgroundResource(amountBgId);

        // 设置文本颜色
        helper.setTextColor(R.id.tv_act_name, Color.parseColor(textColor));
    }
}
