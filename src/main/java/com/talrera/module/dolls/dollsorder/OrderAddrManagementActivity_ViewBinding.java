/*
 * Looks up OrderAddrManagementActivity's views by id and wires the new-address click, and unbind
 * undoes both. Each required lookup throws if the id is missing or the view has the wrong type, so
 * the layout must hold all six views. The clicked view is kept in view2131297055 so that unbind
 * can remove its listener.
 */
package com.talrera.module.dolls.dollsorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.wawaji.mitv.R;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.open.androidtvwidget.view.MainUpView;

public class OrderAddrManagementActivity_ViewBinding implements Unbinder {
  private OrderAddrManagementActivity target;

  private View view2131297055;

  @UiThread
  public OrderAddrManagementActivity_ViewBinding(OrderAddrManagementActivity target) {
    // Uses the window's decor view as root, so it must run after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderAddrManagementActivity_ViewBinding(final OrderAddrManagementActivity target,
      View source) {
    this.target = target;

    View view;
    target.rvAddr = Utils.findRequiredViewAsType(source, R.id.rv_addr, "field 'rvAddr'", RecyclerViewTV.class);
    target.tvAddAddr = Utils.findRequiredViewAsType(source, R.id.tv_add_addr, "field 'tvAddAddr'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_new_address, "field 'rl_new_address' and method 'onViewClicked'");
    target.rl_new_address = Utils.castView(view, R.id.rl_new_address, "field 'rl_new_address'", RelativeLayout.class);
    view2131297055 = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself after the
    // previous one, so a quick double press opens the add screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mainUpView = Utils.findRequiredViewAsType(source, R.id.mainUpView, "field 'mainUpView'", MainUpView.class);
    target.rl_root = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rl_root'", RelativeLayout.class);
    target.tv_fuzhu = Utils.findRequiredViewAsType(source, R.id.tv_fuzhu, "field 'tv_fuzhu'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderAddrManagementActivity target = this.target;
    // Calling unbind a second time is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAddr = null;
    target.tvAddAddr = null;
    target.rl_new_address = null;
    target.mainUpView = null;
    target.rl_root = null;
    target.tv_fuzhu = null;

    // Detaching the listener drops its reference to the activity.
    view2131297055.setOnClickListener(null);
    view2131297055 = null;
  }
}
