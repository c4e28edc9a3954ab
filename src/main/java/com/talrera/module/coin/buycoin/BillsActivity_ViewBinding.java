/*
 * Connects BillsActivity's focus highlight, pull-to-refresh container, TV list and bills content
 * layout to their views in the activity's layout. The one-argument constructor uses the window's
 * decor view as the root; unbind clears the four fields and can run only once per binding.
 */
package com.talrera.module.coin.buycoin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.open.androidtvwidget.view.MainUpView;
import com.talrera.wawaji.mitv.R;

/** ButterKnife view binding for BillsActivity. */
public class BillsActivity_ViewBinding implements Unbinder {
  private BillsActivity target;

  @UiThread
  public BillsActivity_ViewBinding(BillsActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's content layout
    // can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BillsActivity_ViewBinding(BillsActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, naming the field, if the id is absent or the view
    // has another type, so layout and field types must match.
    target.mainUpView = Utils.findRequiredViewAsType(source, R.id.mainUpView, "field 'mainUpView'", MainUpView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerViewTV.class);
    target.llBillsContent = Utils.findRequiredViewAsType(source, R.id.ll_bills_content, "field 'llBillsContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillsActivity target = this.target;
    // A second unbind fails fast instead of silently clearing an activity it no longer owns.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is released first, so any later unbind sees null and throws.
    this.target = null;

    target.mainUpView = null;
    target.swipeRefreshLayout = null;
    target.recycleView = null;
    target.llBillsContent = null;
  }
}
