/*
 * Copies the views of a CoinRechargeFragment layout into the fragment's fields, then clears them
 * again. The constructor looks up each view by id under source and throws if any required one is
 * missing. unbind may run only once per binding, and afterwards every bound field is null.
 */
package com.talrera.module.payment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrera.wawaji.mitv.R;

/** ButterKnife view binding for CoinRechargeFragment. */
public class CoinRechargeFragment_ViewBinding implements Unbinder {
  private CoinRechargeFragment target;

  @UiThread
  public CoinRechargeFragment_ViewBinding(CoinRechargeFragment target, View source) {
    this.target = target;

    target.viewSpace = Utils.findRequiredView(source, R.id.view_space, "field 'viewSpace'");
    target.tvRechargeAmountTitle = Utils.findRequiredViewAsType(source, R.id.tv_recharge_amount_title, "field 'tvRechargeAmountTitle'", TextView.class);
    target.tvRechargeAmount = Utils.findRequiredViewAsType(source, R.id.tv_recharge_amount, "field 'tvRechargeAmount'", TextView.class);
    target.tvOrderInfo = Utils.findRequiredViewAsType(source, R.id.tv_order_info, "field 'tvOrderInfo'", TextView.class);
    target.tvRechargeTicket = Utils.findRequiredViewAsType(source, R.id.tv_recharge_ticket, "field 'tvRechargeTicket'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoinRechargeFragment target = this.target;
    // A second unbind reaches this line and throws, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding keeps no reference to the fragment afterwards.
    this.target = null;

    target.viewSpace = null;
    target.tvRechargeAmountTitle = null;
    target.tvRechargeAmount = null;
    target.tvOrderInfo = null;
    target.tvRechargeTicket = null;
  }
}
