/*
 * Binds NewVipActivity's view pager into its field and routes clicks on the submit view to
 * onViewClicked. The submit view is kept in a field so that unbind can detach the listener it set.
 * unbind may run only once.
 */
package com.talrera.module.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.wawaji.mitv.R;

/** ButterKnife view binding for NewVipActivity. */
public class NewVipActivity_ViewBinding implements Unbinder {
  private NewVipActivity target;

  private View tvSubmitView;

  @UiThread
  public NewVipActivity_ViewBinding(NewVipActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewVipActivity_ViewBinding(final NewVipActivity target, View source) {
    this.target = target;

    View view;
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    // Kept so unbind can remove the listener, because no field on the activity holds this view.
    tvSubmitView = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks, so a quick double tap calls
    // onViewClicked once.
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
    NewVipActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp = null;

    // Removing the listener ends its hold on the captured final target, which could otherwise
    // outlive unbind through the view.
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
