/*
 * Looks up the order screen's views under a root view, stores them in the activity's fields, and
 * sends clicks on four of those views to the activity's single onViewClicked handler. The
 * constructor has to run after the layout is inflated, because each lookup is required and throws
 * when its id is absent or its view has the wrong type. The four clickable views are also kept in
 * this object so that unbind can detach their listeners after it has nulled the activity's fields.
 * unbind works once; a second call throws.
 */
package com.talrera.module.dolls.dollsorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.wawaji.mitv.R;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.open.androidtvwidget.view.MainUpView;
import com.open.androidtvwidget.view.RelativeMainLayout;

public class DollsOrderActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so it doubles as the flag that rejects a second unbind.
   */
  private DollsOrderActivity target;

  /**
   * These hold the views that have click listeners; bn_coupon and bn_choose_express have no field
   * on the activity, so these references are the only way unbind can reach them.
   */
  private View rlReceiveInfoView;
  private View btnOrderCommitView;
  private View bnCouponView;
  private View bnChooseExpressView;

  @UiThread
  public DollsOrderActivity_ViewBinding(DollsOrderActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DollsOrderActivity_ViewBinding(final DollsOrderActivity target, View source) {
    this.target = target;

    View view;
    target.tvInputReceiveAddr = Utils.findRequiredViewAsType(source, R.id.tv_input_receive_addr, "field 'tvInputReceiveAddr'", TextView.class);
    target.tvRealName = Utils.findRequiredViewAsType(source, R.id.tv_real_name, "field 'tvRealName'", TextView.class);
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", TextView.class);
    target.tvReceiveAddr = Utils.findRequiredViewAsType(source, R.id.tv_receive_addr, "field 'tvReceiveAddr'", TextView.class);
    target.rlReceiveAddr = Utils.findRequiredViewAsType(source, R.id.rl_receive_addr, "field 'rlReceiveAddr'", RelativeLayout.class);
    // The description text is used only in the exception message when the id cannot be found, and
    // it names both the field and the click method that depend on it.
    view = Utils.findRequiredView(source, R.id.rl_receive_info, "field 'rlReceiveInfo' and method 'onViewClicked'");
    // castView checks the found view against RelativeMainLayout and fails with the field
    // description if the type does not match.
    target.rlReceiveInfo = Utils.castView(view, R.id.rl_receive_info, "field 'rlReceiveInfo'", RelativeMainLayout.class);
    rlReceiveInfoView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double press does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The commit button shares onViewClicked with the other three views, so the activity tells
    // them apart by the id of the clicked view.
    view = Utils.findRequiredView(source, R.id.btn_order_commit, "field 'btnOrderCommit' and method 'onViewClicked'");
    target.btnOrderCommit = Utils.castView(view, R.id.btn_order_commit, "field 'btnOrderCommit'", Button.class);
    btnOrderCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvDoll = Utils.findRequiredViewAsType(source, R.id.rv_doll, "field 'rvDoll'", RecyclerViewTV.class);
    target.tvExpressFee = Utils.findRequiredViewAsType(source, R.id.tv_express_fee, "field 'tvExpressFee'", TextView.class);
    // Bound as a plain View with no cast, so any view type in the layout is accepted for this id.
    target.vExpressFree = Utils.findRequiredView(source, R.id.express_free, "field 'vExpressFree'");
    target.tvFreeCount = Utils.findRequiredViewAsType(source, R.id.tv_free_count, "field 'tvFreeCount'", TextView.class);
    target.tvLeftCoupon = Utils.findRequiredViewAsType(source, R.id.tv_left_coupon, "field 'tvLeftCoupon'", TextView.class);
    // cbCoupon is also bound without a type check, unlike the text fields around it.
    target.cbCoupon = Utils.findRequiredView(source, R.id.cb_coupon, "field 'cbCoupon'");
    target.vCoupon = Utils.findRequiredViewAsType(source, R.id.get_copon, "field 'vCoupon'", TextView.class);
    target.tvTotalFee = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvTotalFee'", TextView.class);
    target.tvUsecoupon = Utils.findRequiredViewAsType(source, R.id.tv_use_coupon, "field 'tvUsecoupon'", TextView.class);
    target.vExpressIndy = Utils.findRequiredView(source, R.id.v_express_indy, "field 'vExpressIndy'");
    target.mainUpView = Utils.findRequiredViewAsType(source, R.id.mainUpView, "field 'mainUpView'", MainUpView.class);
    // This button is bound only for its click and sets no activity field; its listener can be
    // removed only through bnCouponView.
    view = Utils.findRequiredView(source, R.id.bn_coupon, "method 'onViewClicked'");
    bnCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bn_choose_express, "method 'onViewClicked'");
    bnChooseExpressView = view;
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
    DollsOrderActivity target = this.target;
    // A second unbind lands here because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any other step, so even if a later line throws, this binding cannot
    // be unbound again.
    this.target = null;

    target.tvInputReceiveAddr = null;
    target.tvRealName = null;
    target.tvPhoneNumber = null;
    target.tvReceiveAddr = null;
    target.rlReceiveAddr = null;
    target.rlReceiveInfo = null;
    target.btnOrderCommit = null;
    target.rvDoll = null;
    target.tvExpressFee = null;
    target.vExpressFree = null;
    target.tvFreeCount = null;
    target.tvLeftCoupon = null;
    target.cbCoupon = null;
    target.vCoupon = null;
    target.tvTotalFee = null;
    target.tvUsecoupon = null;
    target.vExpressIndy = null;
    target.mainUpView = null;

    // The listeners are removed through the references kept here because the activity's own fields
    // were nulled above.
    rlReceiveInfoView.setOnClickListener(null);
    rlReceiveInfoView = null;
    btnOrderCommitView.setOnClickListener(null);
    btnOrderCommitView = null;
    bnCouponView.setOnClickListener(null);
    bnCouponView = null;
    bnChooseExpressView.setOnClickListener(null);
    bnChooseExpressView = null;
  }
}
