/*
 * Binds PayCoinDialog's views from an inflated layout, wires the pay button, and undoes both in
 * unbind. The constructor looks up each required view by id, and a missing view fails with a
 * message naming the field. Pay-button clicks go through a debouncing listener to onViewClicked.
 * unbind clears the target's view fields and the click listener, and a second call throws
 * IllegalStateException.
 */
package com.talrera.module.coin.buycoin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.wawaji.mitv.R;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.open.androidtvwidget.view.MainUpView;

public class PayCoinDialog_ViewBinding implements Unbinder {
    private PayCoinDialog target;

    /**
     * Kept so unbind can detach the click listener.
     */
    private View payButtonView;

    @UiThread
    public PayCoinDialog_ViewBinding(PayCoinDialog target, View source) {
        this.target = target;

        target.tvRmb = Utils.findRequiredViewAsType(source, R.id.tv_rmb, "field 'tvRmb'", TextView.class);
        target.rvDialog = Utils.findRequiredViewAsType(source, R.id.rv_dialog, "field 'rvDialog'", RecyclerViewTV.class);
        // The pay button is required; if it is missing, the failure message names both the field
        // and the click method.
        View payButton = Utils.findRequiredView(source, R.id.btn_pay, "field 'btn_pay' and method 'onViewClicked'");
        target.btn_pay = Utils.castView(payButton, R.id.btn_pay, "field 'btn_pay'", Button.class);
        payButtonView = payButton;
        payButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.ll_youhuiqian = Utils.findRequiredViewAsType(source, R.id.ll_youhuiqian, "field 'll_youhuiqian'",
                LinearLayout.class);
        target.mainUpView = Utils.findRequiredViewAsType(source, R.id.mainUpView, "field 'mainUpView'", MainUpView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PayCoinDialog target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so a second unbind hits the null check above.
        this.target = null;

        target.tvRmb = null;
        target.rvDialog = null;
        target.btn_pay = null;
        target.ll_youhuiqian = null;
        target.mainUpView = null;

        payButtonView.setOnClickListener(null);
        payButtonView = null;

    }
}
