/*
 * Copies the views of a VipRechargeFragment layout, including the VIP deadline text, into the
 * fragment's fields. The constructor throws if any required id is missing under source. unbind may
 * run only once, and it nulls every field the constructor set.
 */
package com.talrera.module.payment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrera.wawaji.mitv.R;

/** ButterKnife view binding for VipRechargeFragment. */
public class VipRechargeFragment_ViewBinding implements Unbinder {
  private VipRechargeFragment target;

  @UiThread
  public VipRechargeFragment_ViewBinding(VipRechargeFragment target, View source) {
    this.target = target;

    target.viewSpace = Utils.findRequiredView(source, R.id.view_space, "field 'viewSpace'");
    target.tvRechargeAmountTitle = Utils.findRequiredViewAsType(source, R.id.tv_recharge_amount_title, "field 'tvRechargeAmountTitle'", TextView.class);
    target.tvRechargeAmount = Utils.findRequiredViewAsType(source, R.id.tv_recharge_amount, "field 'tvRechargeAmount'", TextView.class);
    // The type is checked as well, so this id must name a TextView in the layout.
    target.tvVipDeadLine = Utils.findRequiredViewAsType(source, R.id.tv_vip_dead_line, "field 'tvVipDeadLine'", TextView.class);
    target.tvOrderInfo = Utils.findRequiredViewAsType(source, R.id.tv_order_info, "field 'tvOrderInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipRechargeFragment target = this.target;
    // A second unbind throws here, so the fields are cleared at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Released before the fields so the binding no longer keeps the fragment alive.
    this.target = null;

    target.viewSpace = null;
    target.tvRechargeAmountTitle = null;
    target.tvRechargeAmount = null;
    target.tvVipDeadLine = null;
    target.tvOrderInfo = null;
  }
}
