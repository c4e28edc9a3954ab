/*
 * Binder for VipCalculator's ButterKnife annotations. The constructor looks up each annotated view
 * in the inflated layout, assigns it to the dialog's fields, and wires the buy button to
 * onViewClicked. unbind later nulls all those fields and removes the click listener, so each
 * instance can be unbound only once.
 */
package com.talrera.module.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.view.ShapeView;
import com.talrera.wawaji.mitv.R;
import com.open.androidtvwidget.view.MainUpView;

public class VipCalculator_ViewBinding implements Unbinder {
  private VipCalculator target;

  private View bnBuyView;

  @UiThread
  public VipCalculator_ViewBinding(final VipCalculator target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvCal = Utils.findRequiredViewAsType(source, R.id.tv_cal, "field 'tvCal'", TextView.class);
    target.rvVip = Utils.findRequiredViewAsType(source, R.id.rv_vip, "field 'rvVip'", RecyclerView.class);
    target.topBg = Utils.findRequiredViewAsType(source, R.id.top_bg, "field 'topBg'", ShapeView.class);
    target.tvDiscountPrice = Utils.findRequiredViewAsType(source, R.id.tv_discount_price, "field 'tvDiscountPrice'", TextView.class);
    target.tvOriginPrice = Utils.findRequiredViewAsType(source, R.id.tv_origin_price, "field 'tvOriginPrice'", TextView.class);
    // ivPriTag is declared as a plain View, so no type check or cast is needed.
    target.ivPriTag = Utils.findRequiredView(source, R.id.iv_privilege_tag, "field 'ivPriTag'");
    target.mainUpView = Utils.findRequiredViewAsType(source, R.id.mainUpView, "field 'mainUpView'", MainUpView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bn_buy, "field 'bnBuy' and method 'onViewClicked'");
    target.bnBuy = Utils.castView(view, R.id.bn_buy, "field 'bnBuy'", LinearLayout.class);
    // The button is kept here so unbind can detach its listener after the target's field has been
    // cleared.
    bnBuyView = view;
    // The debouncing listener drops a second click that arrives before handling of the first has
    // finished.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VipCalculator target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvPrice = null;
    target.tvCal = null;
    target.rvVip = null;
    target.topBg = null;
    target.tvDiscountPrice = null;
    target.tvOriginPrice = null;
    target.ivPriTag = null;
    target.mainUpView = null;
    target.bnBuy = null;

    bnBuyView.setOnClickListener(null);
    bnBuyView = null;
  }
}
