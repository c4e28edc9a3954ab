/*
 * Binds AfterPlayDialog's three TextViews and routes clicks on bn_showoff to onViewClicked, then
 * undoes both on unbind.
 */
package com.talrera.module.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.wawaji.mitv.R;

public class AfterPlayDialog_ViewBinding implements Unbinder {
  private AfterPlayDialog target;

  /**
   * Kept only so unbind can remove the click listener, since the dialog has no field for this
   * button.
   */
  private View showoffView;

  @UiThread
  public AfterPlayDialog_ViewBinding(AfterPlayDialog target, View source) {
    this.target = target;

    target.tvCouponRule = Utils.findRequiredViewAsType(source, R.id.tv_coupon_rule, "field 'tvCouponRule'", TextView.class);
    target.tvCouponAward = Utils.findRequiredViewAsType(source, R.id.tv_coupon_award, "field 'tvCouponAward'", TextView.class);
    target.tvDeadTime = Utils.findRequiredViewAsType(source, R.id.tv_dead_time, "field 'tvDeadTime'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bn_showoff, "method 'onViewClicked'");
    showoffView = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that arrives right after another has
    // been handled, so quick repeated taps do not open the purchase screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AfterPlayDialog target = this.target;
    // The first unbind nulls target, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCouponRule = null;
    target.tvCouponAward = null;
    target.tvDeadTime = null;

    // Removing the listener drops its hold on the dialog captured in the constructor.
    showoffView.setOnClickListener(null);
    showoffView = null;
  }
}
