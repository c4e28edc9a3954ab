/*
 * Binds ShowBoxBuyDialog's recharge screen: the title parts, coupon row, balance and value texts,
 * explanation, item list and focus highlight. Nine views are wired to the dialog's single
 * onViewClicked(View): the coupon row, the bill icon and its alpha twin, the coin-convert text,
 * close, two payment rows, the pay-for-me button and another payment button. Only a constructor
 * that takes an explicit root exists, so the caller passes the dialog's own view tree. unbind
 * nulls the fourteen view fields on the dialog, then detaches and drops all nine click views.
 */
package com.talrera.module.coin.buycoin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.open.androidtvwidget.view.MainUpView;
import com.talrera.view.TitleBar;
import com.talrera.wawaji.mitv.R;

/** ButterKnife view binding for ShowBoxBuyDialog. */
public class ShowBoxBuyDialog_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which uses it to detect a repeated call.
   */
  private ShowBoxBuyDialog target;

  /**
   * Click views are kept here so unbind can remove their listeners; six of the nine have no
   * matching field on the dialog.
   */
  private View rlQuanView;

  private View ivBillView;

  private View tvCoinTransformView;

  private View vCloseView;

  private View rlWxpayView;

  private View rlAlipayView;

  private View bnDaifuView;

  private View bnHuaweiPayView;

  private View ivBillAlphaView;

  /**
   * There is no decor-view overload, so the root must contain every id below, or construction
   * throws.
   */
  @UiThread
  public ShowBoxBuyDialog_ViewBinding(final ShowBoxBuyDialog target, View source) {
    this.target = target;

    View view;
    target.mLlCouponPay = Utils.findRequiredViewAsType(source, R.id.ll_coupon_pay, "field 'mLlCouponPay'", LinearLayout.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", RelativeLayout.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.rlTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_titleBar, "field 'rlTitleBar'", RelativeLayout.class);
    // A view that is both a field and a click target is looked up once; the message names both
    // uses, so a missing id is reported against each.
    view = Utils.findRequiredView(source, R.id.rl_quan, "field 'rlQuan' and method 'onViewClicked'");
    // castView checks the type separately and throws, naming the field, if rl_quan is not a
    // RelativeLayout.
    target.rlQuan = Utils.castView(view, R.id.rl_quan, "field 'rlQuan'", RelativeLayout.class);
    rlQuanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards the clicked view, so onViewClicked must branch on the view's id
        // to tell the nine targets apart.
        target.onViewClicked(p0);
      }
    });
    // Plain fields are bound with a single typed lookup and get no listener.
    target.mainUpView = Utils.findRequiredViewAsType(source, R.id.mainUpView, "field 'mainUpView'", MainUpView.class);
    view = Utils.findRequiredView(source, R.id.iv_bill, "field 'ivBill' and method 'onViewClicked'");
    target.ivBill = Utils.castView(view, R.id.iv_bill, "field 'ivBill'", ImageView.class);
    ivBillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_coin_transform, "field 'tvCoinTransform' and method 'onViewClicked'");
    target.tvCoinTransform = Utils.castView(view, R.id.tv_coin_transform, "field 'tvCoinTransform'", TextView.class);
    tvCoinTransformView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvBuy = Utils.findRequiredViewAsType(source, R.id.rv_buy, "field 'rvBuy'", RecyclerView.class);
    target.tvExplain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'tvExplain'", TextView.class);
    // The title bar is the app's own TitleBar type, so the layout must declare that class for this
    // id, not a plain layout.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.tag_seconds = Utils.findRequiredViewAsType(source, R.id.tag_seconds, "field 'tag_seconds'", TextView.class);
    target.tvBalanceValue = Utils.findRequiredViewAsType(source, R.id.tv_balance_value, "field 'tvBalanceValue'", TextView.class);
    // Close exists only as a click target; the dialog keeps no field for it.
    view = Utils.findRequiredView(source, R.id.v_close, "method 'onViewClicked'");
    vCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wxpay, "method 'onViewClicked'");
    rlWxpayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_alipay, "method 'onViewClicked'");
    rlAlipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bn_daifu, "method 'onViewClicked'");
    bnDaifuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This payment button is also method-only, so the dialog reaches it solely through the view
    // passed to the handler.
    view = Utils.findRequiredView(source, R.id.bn_huawei_pay, "method 'onViewClicked'");
    bnHuaweiPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // iv_bill_alpha shares the handler with iv_bill but has no field, so code that changes ivBill
    // does not touch this view.
    view = Utils.findRequiredView(source, R.id.iv_bill_alpha, "method 'onViewClicked'");
    ivBillAlphaView = view;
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
    ShowBoxBuyDialog target = this.target;
    // A second unbind throws instead of clearing a dialog that is already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlCouponPay = null;
    target.llTitle = null;
    target.rlTitle = null;
    target.rlTitleBar = null;
    target.rlQuan = null;
    target.mainUpView = null;
    target.ivBill = null;
    target.tvValue = null;
    target.tvCoinTransform = null;
    target.rvBuy = null;
    target.tvExplain = null;
    target.titleBar = null;
    target.tag_seconds = null;
    target.tvBalanceValue = null;

    // Listeners are detached in the same order the constructor attached them; each is set to null
    // before its reference is dropped.
    rlQuanView.setOnClickListener(null);
    rlQuanView = null;
    ivBillView.setOnClickListener(null);
    ivBillView = null;
    tvCoinTransformView.setOnClickListener(null);
    tvCoinTransformView = null;
    vCloseView.setOnClickListener(null);
    vCloseView = null;
    rlWxpayView.setOnClickListener(null);
    rlWxpayView = null;
    rlAlipayView.setOnClickListener(null);
    rlAlipayView = null;
    bnDaifuView.setOnClickListener(null);
    bnDaifuView = null;
    bnHuaweiPayView.setOnClickListener(null);
    bnHuaweiPayView = null;
    ivBillAlphaView.setOnClickListener(null);
    ivBillAlphaView = null;
  }
}
