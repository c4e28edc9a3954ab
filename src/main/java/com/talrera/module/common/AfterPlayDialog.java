/*
 * Shows a recharge-coupon offer taken from the shared MyContext.afterPlay window: the spend
 * condition, the extra amount and how long the coupon stays valid. Tapping bn_showoff opens
 * BuyCoinNewActivity and closes the dialog, while touches outside are ignored.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talrera.bean.im.AfterPlayWindow;
import com.talrera.module.base.MyContext;
import com.talrera.module.coin.buycoin.BuyCoinNewActivity;
import com.talrera.wawaji.mitv.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AfterPlayDialog extends ExposedDialogFragment {


    @BindView(R.id.tv_coupon_rule)
    TextView tvCouponRule;
    @BindView(R.id.tv_coupon_award)
    TextView tvCouponAward;
    @BindView(R.id.tv_dead_time)
    TextView tvDeadTime;
    Unbinder unbinder;

    private AfterPlayWindow window;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle);
        setCanceledOnTouchOutside(false);
        // The reference is copied once here, so a later reassignment of MyContext.afterPlay does
        // not reach an already created dialog.
        window = MyContext.afterPlay;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_after_play, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no window, the labels keep whatever text the layout gives them.
        if (window == null) {
            return;
        }
        // Uses integer division by 100. For example, 5000 shows as 50, and 5050 also shows as 50.
        tvCouponRule.setText(String.format("充值选%d元充值加成券", window.coupon_condition / 100));
        tvCouponAward.setText("送" + window.coupon_extra + "乐币");
        // coupon_end is in seconds. Multiplying by a long literal keeps the product in long range;
        // an end 7200 s from now gives about 7,200,000 ms.
        long deltaMillis = window.coupon_end * 1000l - System.currentTimeMillis();
        // A negative remaining time is clamped to 0 before conversion to hours, so 7,200,000 ms
        // gives 2.0 and an ended coupon gives 0.
        double deltaHours = Math.max(0.0, deltaMillis) / 3600000d;

        // More than 48 hours left shows the end time as a date instead; exactly 48 still shows as
        // hours.
        if (deltaHours > 48) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
            Date date = new Date(window.coupon_end * 1000l);
            String content = sdf.format(date);
            tvDeadTime.setText(content + "过期");
        } else {
            // Only an exact 0, which the clamp produces for an ended coupon, becomes 1. Other
            // values are rounded by %.0f, so 2.6 shows as 3.
            if (deltaHours == 0) {
                deltaHours = 1;
            }
            tvDeadTime.setText(String.format("%.0f小时有效", deltaHours));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * The activity starts before dismiss, so the dialog does not stay on top of the purchase
     * screen.
     */
    @OnClick(R.id.bn_showoff)
    public void onViewClicked() {
        Intent intent = new Intent(getContext(), BuyCoinNewActivity.class);
        startActivity(intent);
        dismiss();
    }
}
