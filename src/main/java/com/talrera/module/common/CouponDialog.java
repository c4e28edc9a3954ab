/*
 * Warns that one coupon is about to expire and offers a button to act on it. Only coupons of type
 * "charge" or "express" are shown. Any other type, or an exception while reading the type such as
 * a null coupon, dismisses the dialog at once. A charge coupon shows its extra coins and the
 * top-up threshold and opens BuyCoinNewActivity. An express coupon shows its name and opens
 * MyDollActivity, and both dismiss after starting the activity.
 */
package com.talrera.module.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ExposedDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrera.module.coin.buycoin.BuyCoinNewActivity;
import com.talrera.module.main.MyDollActivity;
import com.talrera.module.myinfo.act.ExpireCoupon;
import com.talrera.util.APPUtils;
import com.talrera.wawaji.mitv.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CouponDialog extends ExposedDialogFragment {

    /**
     * The coupon is kept in a field, not in the bundle, which stays empty.
     */
    public static CouponDialog newInstance(ExpireCoupon expireCoupon) {
        Bundle bundle = new Bundle();
        CouponDialog dialog = new CouponDialog();
        dialog.setArguments(bundle);
        dialog.coupon = expireCoupon;
        return dialog;
    }

    private ExpireCoupon coupon;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_coupon, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            if (!("express".equals(coupon.getType()) || "charge".equals(coupon.getType()))) {
                dismiss();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
            return;
        }

        TextView tvCount = (TextView) view.findViewById(R.id.tv_count);
        TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
        TextView tvMessage = (TextView) view.findViewById(R.id.message);
        TextView tvTitle = (TextView) view.findViewById(R.id.title);
        tvTitle.setText(coupon.getName() + "即将到期");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("使用期限：yyyy年M月d日");
        // getEnd is in seconds; multiplying by 1000L gives milliseconds as a long before the Date
        // is built.
        tvTime.setText(simpleDateFormat.format(new Date(coupon.getEnd() * 1000L)));
        // The condition is divided by 100 before display; for example, 5000 becomes 50.0.
        float price = coupon.getCondition() / 100f;
        if ("charge".equals(coupon.getType())) {
            tvMessage.setText(String.format("充值满%s元使用", APPUtils.subZeroAndDot(Float.toString(price))));
            tvCount.setText(coupon.getExtra() + "乐币");
            view.findViewById(R.id.positive).setOnClickListener(this::goToBuyCoin);
        } else {
            // This replaces the title set above from the coupon name.
            tvTitle.setText("包邮券即将到期");
            tvCount.setText(coupon.getName());
            // INVISIBLE hides the message but keeps its space in the layout.
            tvMessage.setVisibility(View.INVISIBLE);
            view.findViewById(R.id.positive).setOnClickListener(this::goToMyDoll);
        }
    }

    private void goToBuyCoin(View view) {
        startActivity(new Intent(getActivity(), BuyCoinNewActivity.class));
        dismiss();
    }

    private void goToMyDoll(View view) {
        startActivity(new Intent(getActivity(), MyDollActivity.class));
        dismiss();
    }
}
