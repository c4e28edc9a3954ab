/*
 * Dialog that shows what a chosen VIP tier saves: each paid privilege with its price, their summed
 * value, the original and current price per period, and a buy action. The tier item is handed in
 * through newInstance and kept in a field. onCreate fills the list adapter from it, and
 * onViewCreated binds the views and derives the period text. Both the buy button and every list
 * row lead to pay(). For four download hosts, pay() hands control back to the hosting
 * NewVipActivity. Otherwise it builds a recharge entity and opens the payment screen, and it then
 * dismisses the dialog.
 */
package com.talrera.module.common;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.ExposedDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talrera.module.app.App;
import com.talrera.module.common.adapter.BaseViewHolder;
import com.talrera.module.common.adapter.RecyclerAdapter;
import com.talrera.module.payment.PaymentActivity;
import com.talrera.module.payment.VipRechargeEntity;
import com.talrera.module.vip.NewVipActivity;
import com.talrera.module.vip.bean.VipInfo;
import com.talrera.util.APPUtils;
import com.talrera.util.CommonUtils;
import com.talrera.view.ShapeView;
import com.talrera.wawaji.mitv.R;
import com.open.androidtvwidget.view.MainUpView;

import java.text.DecimalFormat;

/**
 * 所有的会员价格计算
 */

public class VipCalculator extends ExposedDialogFragment {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_cal)
    TextView tvCal;
    @BindView(R.id.rv_vip)
    RecyclerView rvVip;
    @BindView(R.id.top_bg)
    ShapeView topBg;

    @BindView(R.id.tv_discount_price)
    TextView tvDiscountPrice;
    @BindView(R.id.tv_origin_price)
    TextView tvOriginPrice;
    @BindView(R.id.iv_privilege_tag)
    View ivPriTag;

    @BindView(R.id.mainUpView)
    MainUpView mainUpView;
    @BindView(R.id.bn_buy)
    LinearLayout bnBuy;

    Unbinder unbinder;
    private VipInfo.VipItem vipItem;
    private RecyclerAdapter<VipInfo.VipItem.PowersBean> adapter;
    /**
     * Drops trailing zeros and keeps at most two decimals: 12.0 shows as 12, 12.5 as 12.5 and
     * 3.456 as 3.46.
     */
    private DecimalFormat priceFormat = new DecimalFormat("###.##");

    public static VipCalculator newInstance(VipInfo.VipItem item) {

        Bundle args = new Bundle();

        VipCalculator fragment = new VipCalculator();
        fragment.setArguments(args);
        // The item is kept only in this field; the arguments Bundle set above carries nothing.
        fragment.vipItem = item;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle);

        adapter = new RecyclerAdapter<VipInfo.VipItem.PowersBean>(getContext(), R.layout.list_vip_cal) {
            @Override
            protected void convert(BaseViewHolder holder, VipInfo.VipItem.PowersBean powersBean) {
                bindItem(holder, powersBean);
            }

            protected void bindItem(BaseViewHolder holder, VipInfo.VipItem.PowersBean powersBean) {
                holder.setText(R.id.tv_name, powersBean.getName());
                holder.setText(R.id.tv_desc, powersBean.getDescribe());
                holder.setText(R.id.tv_price, "￥" + priceFormat.format(powersBean.rmb));
                // The divider is hidden only on the last row, so rows are separated but the list
                // ends without a trailing line.
                holder.setVisible(R.id.divider, getItemIndex(powersBean) < getItemCount() - 1);
                // Every row, like the buy button, goes straight to pay().
                holder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pay();
                    }
                });
            }
        };

        for (VipInfo.VipItem.PowersBean powerBean : vipItem.getPowers()) {
            // Only privileges with a positive price become rows; the others are left out of the
            // list.
            if (powerBean.rmb > 0) {
                adapter.add(powerBean);
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_calculate, container, false);
        unbinder = ButterKnife.bind(this, view);
        setCanceledOnTouchOutside(false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rvVip.setAdapter(adapter);
        rvVip.setLayoutManager(new LinearLayoutManager(getContext()));
        // Level 1 gets a lighter blue header and text colour; other levels keep the layout
        // defaults.
        if (vipItem.level == 1) {
            topBg.setColors("#ECF6FF,#D8E7FF", false);
            tvCal.setTextColor(0xFF6A9CF0);
        }
        // expire_time is in seconds and is turned into whole days. 2592000 gives 30 days, shown as
        // 1个月. 45 days also shows 1个月 because months are truncated, while 7 days stays 7天.
        int days = (int) (vipItem.getExpire_time() / 3600 / 24);
        String desc = days + "天";
        if (days >= 30) {
            desc = days / 30 + "个月";
        }
        // Strike-through marks the original price as the crossed-out one beside the discounted
        // price.
        tvOriginPrice.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

        tvOriginPrice.setText(String.format("¥%s/%s", vipItem.getOriginal_price(), desc));
        tvDiscountPrice.setText(String.format("立即开通¥%s/%s", vipItem.getNow_price() + "", desc));
        tvTitle.setText(String.format("成为%s会员每%s可省", vipItem.getDescribe(), desc));

        // The total adds every privilege, including those left out of the list because their price
        // is not positive.
        float totalRmb = 0f;
        for (VipInfo.VipItem.PowersBean powersBean : vipItem.getPowers()) {
            totalRmb += powersBean.rmb;
        }
        tvPrice.setText("￥" + priceFormat.format(totalRmb));

        if (vipItem.getDiscount() > 0) {
            ivPriTag.setVisibility(View.VISIBLE);
        }

        // Initial focus goes to the buy button, and the listener below keeps the zoom highlight
        // off it.
        bnBuy.requestFocus();

        view.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {

                Log.d("VipCalculator", "old===:" + oldFocus + "//////////  new:==" + newFocus);

                // The highlight frame follows every other newly focused view, scaled to 1.1 times,
                // but never the buy button; a null new focus is skipped.
                if (newFocus != null && newFocus.getId() != R.id.bn_buy) {//屏蔽按钮
                    mainUpView.setFocusView(newFocus, oldFocus, 1.1f); // 1.1f表示放大的倍数
                }

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every bound view field, so none of them may be used after this.
        unbinder.unbind();
    }

    @OnClick(R.id.bn_buy)
    public void onViewClicked() {
        pay();
    }

    private void pay() {
        // For these four download hosts, the hosting NewVipActivity handles the purchase itself.
        // If the dialog sits in another activity, it only closes.
        if (TextUtils.equals(App.downLoadUrl, "xiaomitv.com")) {
            if (getActivity() instanceof NewVipActivity) {
                ((NewVipActivity) getActivity()).onViewClicked();
            }
        } else if (TextUtils.equals(App.downLoadUrl, "haixintv.com")) {
            if (getActivity() instanceof NewVipActivity) {
                ((NewVipActivity) getActivity()).onViewClicked();
            }
        } else if (TextUtils.equals(App.downLoadUrl, "dangbei.com")) {
            if (getActivity() instanceof NewVipActivity) {
                ((NewVipActivity) getActivity()).onViewClicked();
            }
        } else if (TextUtils.equals(App.downLoadUrl, "chuangweitv.com")) {
            if (getActivity() instanceof NewVipActivity) {
                ((NewVipActivity) getActivity()).onViewClicked();
            }
        } else {
            String expireDate;
            // An expire_date of 0 counts the period from now; otherwise the period is added on top
            // of expire_date. Both are in seconds and are scaled to milliseconds before
            // formatting, so 1000000000 plus a period of 2592000 formats (1000000000 + 2592000) *
            // 1000 ms.
            if (vipItem.expire_date == 0) {
                expireDate = CommonUtils.formatDate(System.currentTimeMillis() + vipItem.getExpire_time() * 1000L);
            } else
                expireDate = CommonUtils.formatDate(vipItem.getExpire_time() * 1000L + vipItem.expire_date * 1000L);
            String desc = getString(R.string.old_pay, APPUtils.subZeroAndDot(String.valueOf(vipItem.getNow_price())));
            VipRechargeEntity vipRechargeEntity = new VipRechargeEntity(0, desc, vipItem.getDescribe(), vipItem.getVip_id(), expireDate, vipItem.getNow_price(), vipItem.getOriginal_price(), 0);
            PaymentActivity.start6(getActivity(), vipRechargeEntity);
        }
        // The dialog closes on every path, whether or not a payment screen was opened.
        dismiss();
    }
}
