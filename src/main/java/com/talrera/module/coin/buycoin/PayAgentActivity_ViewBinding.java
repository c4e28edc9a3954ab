/*
 * Binds PayAgentActivity's balance text and item list, and routes clicks on three buttons (circle,
 * bill and wx) to the activity's single onViewClicked(View). That handler gets the clicked view
 * and has to tell the buttons apart by id. The constructor keeps each clicked view in a field, so
 * unbind can detach the listeners as well as clear the two view fields on the activity.
 */
package com.talrera.module.coin.buycoin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.wawaji.mitv.R;

/** ButterKnife view binding for PayAgentActivity. */
public class PayAgentActivity_ViewBinding implements Unbinder {
  private PayAgentActivity target;

  /**
   * These three references exist only for unbind; the activity itself holds no field for these
   * buttons.
   */
  private View bnCircleView;

  private View bnBillView;

  private View bnWxView;

  @UiThread
  public PayAgentActivity_ViewBinding(PayAgentActivity target) {
    // Uses the window's decor view as the root, so every id in the activity's content layout is
    // reachable.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayAgentActivity_ViewBinding(final PayAgentActivity target, View source) {
    this.target = target;

    // One local is reused for each button in turn; the per-button fields keep the references that
    // unbind needs.
    View view;
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.rvItem = Utils.findRequiredViewAsType(source, R.id.rv_item, "field 'rvItem'", RecyclerView.class);
    // The message names the method, so a missing id fails with an error that points at the click
    // binding, not at a field.
    view = Utils.findRequiredView(source, R.id.bn_circle, "method 'onViewClicked'");
    bnCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through unchanged, which is how one handler serves all three
        // buttons.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bn_bill, "method 'onViewClicked'");
    bnBillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bn_wx, "method 'onViewClicked'");
    bnWxView = view;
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
    PayAgentActivity target = this.target;
    // Unbinding twice throws instead of clearing a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBalance = null;
    target.rvItem = null;

    // Listeners are removed before the references are dropped, so the views, if they are still
    // alive, no longer point back at the activity.
    bnCircleView.setOnClickListener(null);
    bnCircleView = null;
    bnBillView.setOnClickListener(null);
    bnBillView = null;
    bnWxView.setOnClickListener(null);
    bnWxView = null;
  }
}
