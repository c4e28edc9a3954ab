/*
 * Binds each coupon into a card. The card's look depends on couponState, which the fragment sets
 * before requesting data, and on the item's type: "charge", "revive", or any other type, which is
 * shown as one free shipping. State DOFRAGMENT gives valid cards with the effective background, a
 * "立即使用" label and a click that opens a screen. DONOTFRAGMENT gives used cards with the use_date
 * text and no click. Any other state gives expired cards whose text is all greyed. Every view is
 * set again on each bind because recycled holders keep whatever the previous item left on them.
 */
package com.talrera.module.coupon.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrera.module.coupon.CouponActivity;
import com.talrera.module.coin.buycoin.BuyCoinNewActivity;
import com.talrera.module.coupon.bean.CouponEntity;
import com.talrera.module.main.HomeActivity;
import com.talrera.module.main.MyDollActivity;
import com.talrera.util.CommonUtils;
import com.talrera.wawaji.mitv.R;

import java.util.List;

/**
 * 优惠券适配器
 */

public class CouponAdapter extends BaseQuickAdapter<CouponEntity.DataBean.ListBean, BaseViewHolder> {

    /**
     * Holds one of CouponActivity's DOFRAGMENT, DONOTFRAGMENT or INVALIDFRAGMENT, and selects the
     * branch in convertCoupon for every item. It must be set before binding, or the default 0 is
     * compared against those constants.
     */
    private int couponState;

    public void setCouponState(int couponState) {
        this.couponState = couponState;
    }

    public CouponAdapter(int layoutResId, @Nullable List<CouponEntity.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, final CouponEntity.DataBean.ListBean item) {
        // Delegates to convertCoupon, so the per-card logic is kept in one overridable method.
        convertCoupon(holder, item);
    }

    protected void convertCoupon(BaseViewHolder holder, CouponEntity.DataBean.ListBean item) {
        final int position = holder.getLayoutPosition();
        // Tags the root with the holder's current layout position, which moves when items are
        // added or removed, so the tag is only current for this bind.
        holder.getView(R.id.ll_coupon_root).setTag(position);
        // Resets the bottom title to gone with the default "乐币" text before branching, because the
        // revive branch replaces that text and a recycled holder would otherwise keep it. setGone
        // with false hides the view.
        holder.setGone(R.id.tv_title_bottom, false);
        holder.setText(R.id.tv_title_bottom, "乐币");

        // The remaining-uses badge appears only on valid revive coupons whose noused_times is not
        // the string "0". Every other case hides it, so a recycled badge never shows on the wrong
        // card.
        if (couponState == CouponActivity.DOFRAGMENT && "revive".equals(item.getType()) && !TextUtils.equals(item.noused_times, "0")) {
            holder.setVisible(R.id.residue_degree, true);
            // Uses above 3 read "还剩N次", and 3 or fewer read "仅剩N次". For example "5" gives 还剩5次 and
            // "2" gives 仅剩2次.
            if (Integer.parseInt(item.noused_times) > 3) {
                holder.setText(R.id.residue_degree, "还剩" + item.noused_times + "次");
            } else {
                holder.setText(R.id.residue_degree, "仅剩" + item.noused_times + "次");
            }
        } else {
            holder.setGone(R.id.residue_degree, false);
        }

        if (couponState == CouponActivity.DOFRAGMENT) {
            //有效优惠券
            holder.setBackgroundRes(R.id.ll_state, R.drawable.ww_youhuijuan_bg_effective);

            if ("charge".equals(item.getType())) {
                ((TextView) holder.getView(R.id.title)).setTextSize(33);
                // For charge coupons the big title is the bonus amount from getExtra, shown with
                // the "乐币" unit underneath.
                holder.setText(R.id.title, String.valueOf(item.getExtra()));
                holder.setVisible(R.id.tv_title_bottom, true);
                // Condition is in cents. Below 100 or not whole yuan, float division keeps the
                // fraction, so 50 shows 0.5 and 150 shows 1.5; whole yuan use integer division, so 1000 shows 10.
                if (item.getCondition() < 100 || item.getCondition() % 100 != 0) {
                    holder.setText(R.id.tv_explain, "单次充值满"
                            + String.valueOf(item.getCondition() / 100f) + "元送" + String.valueOf(item.getExtra()) + "乐币");
                } else {
                    holder.setText(R.id.tv_explain, "单次充值满"
                            + String.valueOf(item.getCondition() / 100) + "元送" + String.valueOf(item.getExtra()) + "乐币");
                }
                holder.setText(R.id.tv_type, item.getName());
                // getEnd is multiplied by 1000L, so the product is computed as a long before being
                // formatted into the end_date string resource.
                holder.setText(R.id.tv_date, mContext.getResources().getString(R.string.end_date, CommonUtils.formatDateTimeChinese(item.getEnd() * 1000L)));
                holder.setText(R.id.tv_state, "立即使用");

                // A valid charge coupon opens the coin purchase screen when tapped.
                holder.setOnClickListener(R.id.ll_coupon_root, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, BuyCoinNewActivity.class));
                    }
                });
            } else if ("revive".equals(item.getType())) {
                ((TextView) holder.getView(R.id.title)).setTextSize(33);
                // Revive coupons show "免费" with "玩N次" below, where N is total_times, and the
                // server's descr as the explanation.
                holder.setText(R.id.title, "免费");
                holder.setVisible(R.id.tv_title_bottom, true);
                holder.setText(R.id.tv_title_bottom, "玩" + item.total_times + "次");
                holder.setText(R.id.tv_explain, item.descr);
                holder.setText(R.id.tv_type, item.getName());
                holder.setText(R.id.tv_date, mContext.getResources().getString(R.string.end_date, CommonUtils.formatDateTimeChinese(item.getEnd() * 1000L)));
                holder.setText(R.id.tv_state, "立即使用");

                holder.setOnClickListener(R.id.ll_coupon_root, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A valid revive coupon opens HomeActivity with extra "pos" set to 0.
                        Intent intent = new Intent();
                        intent.setClass(mContext, HomeActivity.class);
                        intent.putExtra("pos", 0);
                        mContext.startActivity(intent);

                    }
                });
            } else {
                ((TextView) holder.getView(R.id.title)).setTextSize(23);
                // Types other than charge and revive fall here. The smaller size 23 set just above
                // fits this longer four-character title, and the bottom title stays hidden from
                // the reset at the top.
                holder.setText(R.id.title, "包邮一次");
                holder.setText(R.id.tv_explain, mContext.getResources().getString(R.string.no_add));
                holder.setText(R.id.tv_type, item.getName());
                holder.setText(R.id.tv_date, mContext.getResources().getString(R.string.end_date, CommonUtils.formatDateTimeChinese(item.getEnd() * 1000L)));
                holder.setText(R.id.tv_state, "立即使用");

                holder.setOnClickListener(R.id.ll_coupon_root, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // A valid shipping coupon opens MyDollActivity.
                        intent.setClass(mContext, MyDollActivity.class);
                        mContext.startActivity(intent);
                    }
                });
            }
        } else if (couponState == CouponActivity.DONOTFRAGMENT) {
            // Used cards get the invalid background and keep the same three type layouts, but show
            // "已使用" and the use_date string built from the same end timestamp.
            holder.setBackgroundRes(R.id.ll_state, R.drawable.ww_youhuijuan_bg_invalid);
            //使用过的优惠券
            if ("charge".equals(item.getType())) {
                ((TextView) holder.getView(R.id.title)).setTextSize(33);
                holder.setText(R.id.title, String.valueOf(item.getExtra()));
                holder.setVisible(R.id.tv_title_bottom, true);
                // Uses the same cents-to-yuan rule as the valid charge branch, so 150 shows 1.5
                // and 1000 shows 10.
                if (item.getCondition() < 100 || item.getCondition() % 100 != 0) {
                    holder.setText(R.id.tv_explain, "单次充值满"
                            + String.valueOf(item.getCondition() / 100f) + "元送" + String.valueOf(item.getExtra()) + "乐币");
                } else {
                    holder.setText(R.id.tv_explain, "单次充值满"
                            + String.valueOf(item.getCondition() / 100) + "元送" + String.valueOf(item.getExtra()) + "乐币");
                }
                holder.setText(R.id.tv_type, item.getName());
                holder.setText(R.id.tv_date, mContext.getResources().getString(R.string.use_date, CommonUtils.formatDateTimeChinese(item.getEnd() * 1000L)));
                holder.setText(R.id.tv_state, "已使用");
            } else if ("revive".equals(item.getType())) {
                ((TextView) holder.getView(R.id.title)).setTextSize(33);
                holder.setText(R.id.title, "免费");
                holder.setVisible(R.id.tv_title_bottom, true);
                holder.setText(R.id.tv_title_bottom, "玩" + item.total_times + "次");
                holder.setText(R.id.tv_explain, item.descr);
                holder.setText(R.id.tv_type, item.getName());
                holder.setText(R.id.tv_date, mContext.getResources().getString(R.string.use_date, CommonUtils.formatDateTimeChinese(item.getEnd() * 1000L)));
                holder.setText(R.id.tv_state, "已使用");

            } else {
                ((TextView) holder.getView(R.id.title)).setTextSize(23);
                holder.setText(R.id.title, "包邮一次");
                holder.setText(R.id.tv_explain, mContext.getResources().getString(R.string.no_add));
                holder.setText(R.id.tv_type, item.getName());
                holder.setText(R.id.tv_date, mContext.getResources().getString(R.string.use_date, CommonUtils.formatDateTimeChinese(item.getEnd() * 1000L)));
                holder.setText(R.id.tv_state, "已使用");
            }
        } else {
            //已失效的优惠券
            holder.setBackgroundRes(R.id.ll_state, R.drawable.ww_youhuijuan_bg_invalid);
            // Expired cards grey every text view, including the bottom title, before the type
            // branches fill them in.
            holder.setTextColor(R.id.title, ContextCompat.getColor(mContext, R.color.c_CACACA));
            holder.setTextColor(R.id.tv_type, ContextCompat.getColor(mContext, R.color.c_CACACA));
            holder.setTextColor(R.id.tv_explain, ContextCompat.getColor(mContext, R.color.c_CACACA));
            holder.setTextColor(R.id.tv_date, ContextCompat.getColor(mContext, R.color.c_CACACA));
            holder.setTextColor(R.id.tv_state, ContextCompat.getColor(mContext, R.color.c_CACACA));
            holder.setTextColor(R.id.tv_title_bottom, ContextCompat.getColor(mContext, R.color.c_CACACA));
            if ("charge".equals(item.getType())) {
                ((TextView) holder.getView(R.id.title)).setTextSize(33);
                holder.setText(R.id.title, String.valueOf(item.getExtra()));
                holder.setVisible(R.id.tv_title_bottom, true);
                // Same cents-to-yuan rule as above: below 100 or not a whole yuan keeps the
                // fraction.
                if (item.getCondition() < 100 || item.getCondition() % 100 != 0) {
                    holder.setText(R.id.tv_explain, "单次充值满"
                            + String.valueOf(item.getCondition() / 100f) + "元送" + String.valueOf(item.getExtra()) + "乐币");
                } else {
                    holder.setText(R.id.tv_explain, "单次充值满"
                            + String.valueOf(item.getCondition() / 100) + "元送" + String.valueOf(item.getExtra()) + "乐币");
                }
                holder.setText(R.id.tv_type, item.getName());
                holder.setText(R.id.tv_date, mContext.getResources().getString(R.string.end_date, CommonUtils.formatDateTimeChinese(item.getEnd() * 1000L)));
                // Expired cards keep the end_date wording and are labelled "已失效".
                holder.setText(R.id.tv_state, "已失效");
            } else if ("revive".equals(item.getType())) {
                ((TextView) holder.getView(R.id.title)).setTextSize(33);
                holder.setText(R.id.title, "免费");
                holder.setVisible(R.id.tv_title_bottom, true);
                holder.setText(R.id.tv_title_bottom, "玩" + item.total_times + "次");
                holder.setText(R.id.tv_explain, item.descr);
                holder.setText(R.id.tv_type, item.getName());
                holder.setText(R.id.tv_date, mContext.getResources().getString(R.string.end_date, CommonUtils.formatDateTimeChinese(item.getEnd() * 1000L)));
                holder.setText(R.id.tv_state, "已失效");
            } else {
                ((TextView) holder.getView(R.id.title)).setTextSize(23);
                holder.setText(R.id.title, "包邮一次");
                holder.setText(R.id.tv_explain, mContext.getResources().getString(R.string.no_add));
                holder.setText(R.id.tv_type, item.getName());
                holder.setText(R.id.tv_date, mContext.getResources().getString(R.string.end_date, CommonUtils.formatDateTimeChinese(item.getEnd() * 1000L)));
                holder.setText(R.id.tv_state, "已失效");

            }
        }

    }


}
