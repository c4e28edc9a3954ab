/*
 * Binds BuyPurchaseDialog's background image, three payment views and close icon, and routes
 * clicks on all five to the dialog's single onViewClicked(View). The background alone is cast to
 * ImageView; the payment views stay plain Views, and the close icon has no field at all. The
 * handler must branch on the clicked view's id, and unbind clears the four fields before detaching
 * all five listeners.
 */
package com.talrera.module.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.wawaji.mitv.R;

/** ButterKnife view binding for BuyPurchaseDialog. */
public class BuyPurchaseDialog_ViewBinding implements Unbinder {
  private BuyPurchaseDialog target;

  /**
   * Kept only so unbind can remove the listeners; ivCloseView is the single click view with no
   * field on the dialog.
   */
  private View vBgView;

  private View vAlipayView;

  private View vWxpayView;

  private View vHuaweiView;

  private View ivCloseView;

  @UiThread
  public BuyPurchaseDialog_ViewBinding(final BuyPurchaseDialog target, View source) {
    this.target = target;

    View view;
    // The background is clickable as well, so a tap outside the payment options reaches the same
    // handler as the buttons.
    view = Utils.findRequiredView(source, R.id.v_bg, "field 'vBg' and method 'onViewClicked'");
    // castView throws, naming vBg, if v_bg is not an ImageView, so the layout must use that type
    // for it.
    target.vBg = Utils.castView(view, R.id.v_bg, "field 'vBg'", ImageView.class);
    vBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The payment views are stored uncast, so the layout can use any view type for them.
    view = Utils.findRequiredView(source, R.id.v_alipay, "field 'vAlipay' and method 'onViewClicked'");
    target.vAlipay = view;
    vAlipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_wxpay, "field 'vWxpay' and method 'onViewClicked'");
    target.vWxpay = view;
    vWxpayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_huawei, "field 'vHuawei' and method 'onViewClicked'");
    target.vHuawei = view;
    vHuaweiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Close has no field; the dialog sees it only as the argument passed to onViewClicked.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyPurchaseDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a repeated unbind throw instead of acting on a released
    // dialog.
    this.target = null;

    target.vBg = null;
    target.vAlipay = null;
    target.vWxpay = null;
    target.vHuawei = null;

    // Each listener is detached before its reference is dropped, so the views stop pointing back
    // at the dialog.
    vBgView.setOnClickListener(null);
    vBgView = null;
    vAlipayView.setOnClickListener(null);
    vAlipayView = null;
    vWxpayView.setOnClickListener(null);
    vWxpayView = null;
    vHuaweiView.setOnClickListener(null);
    vHuaweiView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
