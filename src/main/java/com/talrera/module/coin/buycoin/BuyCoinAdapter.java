/*
 * Recharge product list with two item layouts: type 0 for discount offers and type 1 for normal
 * coin packs. BaseMultiItemQuickAdapter picks the layout from each PurchaseEntity's item type.
 * bindItem fills the name, amount, original price and description for each type. Discount items
 * also get a background, an amount badge and a name colour, which cycle through six styles by list
 * position so that neighbouring offers differ.
 */
package com.talrera.module.coin.buycoin;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrera.module.app.App;
import com.talrera.util.APPUtils;
import com.talrera.util.image.ImageUtil;
import com.talrera.wawaji.mitv.R;

import java.util.List;

public class BuyCoinAdapter extends BaseMultiItemQuickAdapter<PurchaseEntity, BaseViewHolder> {

    /**
     * Used for string resources in type 1 items; type 0 items use App.mContext instead.
     */
    private Context context;

    public BuyCoinAdapter(Context context, List<PurchaseEntity> entities) {
        super(entities);
        //折扣商品
        addItemType(0, R.layout.item_buycoin_type_discounts);
        //普通商品
        addItemType(1, R.layout.item_buycoin_type_normal);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PurchaseEntity item) {

        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, PurchaseEntity item) {
        // Any other view type matches neither case, and nothing is bound.
        switch (helper.getItemViewType()) {
            case 0:
                helper.setText(R.id.tv_act_name, item.getProductName());
                helper.setText(R.id.tv_amount, "充" + item.getAmount() + "乐币");

                //设置原价
                helper.setText(R.id.tv_money, App.mContext.getString(R.string.old_pay, APPUtils.subZeroAndDot(String.valueOf(item.getRmb()))));

                //设置活动描述信息
                helper.setText(R.id.tv_desc, item.getDesc().replaceAll("#", "\n"));

                //设置根据各个活动设置的背景样式，边框颜色，活动名称颜色等
                applyDiscountStyle(helper);

                break;
            case 1:
                // When there is no picture URL, the built-in default card image is shown.
                if (TextUtils.isEmpty(item.getPicture())) {
                    helper.setImageResource(R.id.iv_item_bg, R.drawable.ww_dianka_moren);
                } else {
                    ImageUtil.loadImg(((ImageView) helper.getView(R.id.iv_item_bg)), item.getPicture());
                }
                helper.setText(R.id.tv_money, context.getString(R.string.old_pay, APPUtils.subZeroAndDot(String.valueOf(item.getRmb()))));
                helper.setText(R.id.tv_amount, String.valueOf(item.getAmount()) + "乐币");
                helper.setText(R.id.tv_desc, item.getDesc());
                // In this library setGone takes a visible flag, so the description is shown only
                // when it is non-empty.
                helper.setGone(R.id.tv_desc, !TextUtils.isEmpty(item.getDesc()));
                helper.getView(R.id.rl_root).setBackgroundResource(R.drawable.selector_charge_normal_item_bg);

                break;
        }
    }

    /**
     * 为折扣充值设置对应样式
     */
    private void applyDiscountStyle(BaseViewHolder helper) {
        // The style follows the item's layout position, not any product field. Positions 0, 6 and
        // 12 get style 0, and position 7 gets style 1.
        int position = helper.getLayoutPosition();
        int bg = 0;
        // Red is the value for the default branch; every other branch overrides it.
        String name_color = "#FF443F";
        int drawable_amount = 0;
        // default covers a remainder of 0 and also the negative remainder that a position of -1
        // would give.
        switch (position % 6) {
            default:
                bg = R.drawable.selector_charge_discounts_item_bg_0;
                drawable_amount = R.drawable.ww_chongzhi_meiritehui_weixuanzhong2;
                break;
            case 1:
                bg = R.drawable.selector_charge_discounts_item_bg_1;
                name_color = "#FF6B31";
                drawable_amount = R.drawable.ww_chongzhi_xiangoui_weixuanzhong2;
                break;
            case 2:
                bg = R.drawable.selector_charge_discounts_item_bg_2;
                name_color = "#FF5D89";
                drawable_amount = R.drawable.ww_chongzhi_yueka_weixuanzhong2;
                break;
            case 3:
                bg = R.drawable.selector_charge_discounts_item_bg_3;
                name_color = "#13AAF8";
                drawable_amount = R.drawable.ww_chongzhi_zhouka_weixuanzhong2;
                break;
            case 4:
                bg = R.drawable.selector_charge_discounts_item_bg_4;
                name_color = "#C257F7";
                drawable_amount = R.drawable.ww_chongzhi_meiritehui_weixuanzhongzi2;
                break;
            case 5:
                bg = R.drawable.selector_charge_discounts_item_bg_5;
                name_color = "#11B951";
                drawable_amount = R.drawable.ww_chongzhi_xiangoui_weixuanzhonglv2;
                break;
        }
        //设置背景颜色、边框颜色
        helper.getView(R.id.rl_root).setBackgroundResource(bg);
        //设置数量背景样式
        ((TextView) helper.getView(R.id.tv_amount)).setBackgroundResource(drawable_amount);
        //活动名称颜色
        helper.setTextColor(R.id.tv_act_name, Color.parseColor(name_color));
    }
}
