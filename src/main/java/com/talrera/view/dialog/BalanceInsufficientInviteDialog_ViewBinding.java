/*
 * Binds BalanceInsufficientInviteDialog's views. It finds three required views in the dialog's
 * window or in a given source view and stores all three in the dialog's fields. Clicks on each one
 * go through debounced listeners to onViewClicked. unbind nulls the fields, detaches the listeners
 * and clears target, so it may run only once per binding; a second call throws
 * IllegalStateException.
 */
package com.talrera.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.wawaji.mitv.R;

/** ButterKnife view binding for BalanceInsufficientInviteDialog. */
public class BalanceInsufficientInviteDialog_ViewBinding implements Unbinder {
  private BalanceInsufficientInviteDialog target;

  private View tvLeftBtnView;

  private View ivCloseView;

  private View rlRightView;

  @UiThread
  public BalanceInsufficientInviteDialog_ViewBinding(BalanceInsufficientInviteDialog target) {
    // The lookup runs against the decor view of the dialog's window, so the dialog's content view
    // must already be set, or findRequiredView throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BalanceInsufficientInviteDialog_ViewBinding(final BalanceInsufficientInviteDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_left_btn, "field 'tvLeftBtn' and method 'onViewClicked'");
    target.tvLeftBtn = Utils.castView(view, R.id.tv_left_btn, "field 'tvLeftBtn'", TextView.class);
    tvLeftBtnView = view;
    // A click that arrives before the debouncer's reset runs on the main looper is dropped, so a
    // double press reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_right, "field 'rl_right' and method 'onViewClicked'");
    // Unlike the other dialog's binding, rl_right is stored here as a TextView. The layout's
    // rl_right must therefore be a TextView, or castView throws.
    target.rl_right = Utils.castView(view, R.id.rl_right, "field 'rl_right'", TextView.class);
    rlRightView = view;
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
    BalanceInsufficientInviteDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means any later unbind call fails at the check above.
    this.target = null;

    target.tvLeftBtn = null;
    target.ivClose = null;
    target.rl_right = null;

    tvLeftBtnView.setOnClickListener(null);
    tvLeftBtnView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    rlRightView.setOnClickListener(null);
    rlRightView = null;
  }
}
