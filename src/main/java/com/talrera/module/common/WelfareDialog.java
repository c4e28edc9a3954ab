/*
 * Dialog announcing an expiring coupon. It shows the coupon's reward text and remaining validity,
 * and its recharge button opens the screen where the coupon can be used. The coupon is passed
 * through newInstance and kept in a field. onViewCreated reads the coupon's type to choose the
 * text and background, and onViewClicked reads it again to choose the target activity.
 */
package com.talrera.module.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.ExposedDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talrera.module.coin.buycoin.BuyCoinNewActivity;
import com.talrera.module.main.MyDollActivity;
import com.talrera.module.myinfo.act.ExpireCoupon;
import com.talrera.util.APPUtils;
import com.talrera.wawaji.mitv.R;

public class WelfareDialog extends ExposedDialogFragment {
    Unbinder unbinder;
    @BindView(R.id.aging)
    TextView aging;
    @BindView(R.id.addition_info)
    TextView additionInfo;
    @BindView(R.id.sent_money)
    TextView sentMoney;
    @BindView(R.id.close)
    ImageButton close;
    @BindView(R.id.anchor)
    View anchor;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.content_frame)
    RelativeLayout contentFrame;
    @BindView(R.id.recharge)
    LinearLayout recharge;
    private ExpireCoupon coupon;

    public static WelfareDialog newInstance(ExpireCoupon coupon) {
        Bundle args = new Bundle();
        WelfareDialog fragment = new WelfareDialog();
        fragment.coupon = coupon;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.welfare, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the types charge and express change these views; any other type keeps the layout's
        // default text and background.
        if ("charge".equals(coupon.getType())) {
            // condition is in hundredths of a yuan, so 5000 shows as 50元 and 150 as 1.5元.
            additionInfo.setText("充值选" + (coupon.getCondition() % 100 != 0 ? String.valueOf(coupon.getCondition() / 100f) : String.valueOf(coupon.getCondition() / 100)) + "元充值加成券");
            sentMoney.setVisibility(View.VISIBLE);
            sentMoney.setText("送" + coupon.getExtra() + "乐币");
        } else if ("express".equals(coupon.getType())) {
            contentFrame.setBackgroundResource(R.drawable.ww_tanchuang_baoyouquan_bg);
            additionInfo.setText(coupon.getName());
            sentMoney.setVisibility(View.GONE);
        }

        String endTime;
        // end is in seconds, and the remaining time is truncated to whole hours, so 90 minutes
        // left gives 1.
        int hours = (int) ((coupon.getEnd() * 1000L - System.currentTimeMillis()) / 1000 / 60 / 60);
        // Days round up by adding one after truncation: 30 hours shows 2天, and exactly 48 hours
        // shows 3天.
        if (hours > 24) {
            endTime = "有效期" + (hours / 24 + 1) + "天";
        } else if (hours > 1) {
            endTime = "有效期" + hours + "小时";
        } else {
            // At one hour or less, the exact minutes are computed as a float, so 90 minutes left
            // gives 90.0 before subZeroAndDot. An already expired coupon yields a negative count.
            endTime = "有效期" + APPUtils.subZeroAndDot(Float.toString((float) (coupon.getEnd() * 1000L - System.currentTimeMillis()) / 1000 / 60)) + "分钟";
        }
        aging.setText(endTime);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.recharge})
    public void onViewClicked() {
        // Charge coupons open the coin purchase screen, and every other type opens MyDollActivity;
        // the dialog itself stays open.
        if ("charge".equals(coupon.getType())) {
            startActivity(new Intent(getActivity(), BuyCoinNewActivity.class));
        } else {
            startActivity(new Intent(getActivity(), MyDollActivity.class));
        }
    }
}
