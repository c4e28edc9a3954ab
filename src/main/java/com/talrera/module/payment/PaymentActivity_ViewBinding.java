/*
 * Binds PaymentActivity's view fields to a layout and clears them again. The constructor looks up
 * each id in the source view, checks its type and assigns it to the matching field; unbind nulls
 * the same fields and drops the target reference.
 */
package com.talrera.module.payment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrera.wawaji.mitv.R;

public class PaymentActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so null marks a released binding.
   */
  private PaymentActivity target;

  @UiThread
  public PaymentActivity_ViewBinding(PaymentActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing from source or the
    // view has a different type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.flOrderInfo = Utils.findRequiredViewAsType(source, R.id.fl_order_info, "field 'flOrderInfo'", FrameLayout.class);
    target.ivWechatQrcode = Utils.findRequiredViewAsType(source, R.id.iv_wechat_qrcode, "field 'ivWechatQrcode'", ImageView.class);
    target.tvWechatPay = Utils.findRequiredViewAsType(source, R.id.tv_wechat_pay, "field 'tvWechatPay'", TextView.class);
    target.ivAlipayQrcode = Utils.findRequiredViewAsType(source, R.id.iv_alipay_qrcode, "field 'ivAlipayQrcode'", ImageView.class);
    target.tvAlipayPay = Utils.findRequiredViewAsType(source, R.id.tv_alipay_pay, "field 'tvAlipayPay'", TextView.class);
    target.cvAlipay = Utils.findRequiredViewAsType(source, R.id.cv_alipay, "field 'cvAlipay'", CardView.class);
    target.llWechatPay = Utils.findRequiredViewAsType(source, R.id.ll_wechat_pay, "field 'llWechatPay'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.flOrderInfo = null;
    target.ivWechatQrcode = null;
    target.tvWechatPay = null;
    target.ivAlipayQrcode = null;
    target.tvAlipayPay = null;
    target.cvAlipay = null;
    target.llWechatPay = null;
  }
}
