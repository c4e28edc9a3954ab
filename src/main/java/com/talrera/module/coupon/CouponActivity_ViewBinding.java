/*
 * Binds the coupon screen's three views, the indicator, the pager and mainUpView, into the
 * activity's fields by id, and unbind() nulls them again. It adds no click handlers.
 */
package com.talrera.module.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.open.androidtvwidget.view.MainUpView;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.talrera.wawaji.mitv.R;

/** ButterKnife view binding for CouponActivity. */
public class CouponActivity_ViewBinding implements Unbinder {
  private CouponActivity target;

  @UiThread
  public CouponActivity_ViewBinding(CouponActivity target) {
    // Binds against the window's decor view, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponActivity_ViewBinding(CouponActivity target, View source) {
    this.target = target;

    // mIndicator comes from the sdv_coupon id and must be a ScrollIndicatorView, or binding
    // throws.
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.sdv_coupon, "field 'mIndicator'", ScrollIndicatorView.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.vp_coupon, "field 'mVp'", ViewPager.class);
    target.mainUpView = Utils.findRequiredViewAsType(source, R.id.mainUpView, "field 'mainUpView'", MainUpView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponActivity target = this.target;
    // One-shot: unbinding a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIndicator = null;
    target.mVp = null;
    target.mainUpView = null;
  }
}
