/*
 * Connects AppealActivity's view fields to views found under a root view and routes clicks on the
 * submit and jump views to onViewClicked. unbind reverses every step. Each lookup is required, so
 * a missing id or a wrong view type throws during binding instead of leaving a null field.
 */
package com.talrera.module.appeal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.wawaji.mitv.R;

/** ButterKnife view binding for AppealActivity. */
public class AppealActivity_ViewBinding implements Unbinder {
  private AppealActivity target;

  /**
   * Kept so that unbind can detach the click listener even after the activity's field has been
   * cleared.
   */
  private View tvSubmitView;

  private View bnJumpView;

  @UiThread
  public AppealActivity_ViewBinding(AppealActivity target) {
    // Without an explicit root, lookups search the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppealActivity_ViewBinding(final AppealActivity target, View source) {
    this.target = target;

    View view;
    target.llData = Utils.findRequiredViewAsType(source, R.id.ll_data, "field 'llData'", ConstraintLayout.class);
    target.vEmpty = Utils.findRequiredViewAsType(source, R.id.v_empty, "field 'vEmpty'", LinearLayout.class);
    target.ivWawa = Utils.findRequiredViewAsType(source, R.id.iv_wawa, "field 'ivWawa'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvOrder = Utils.findRequiredViewAsType(source, R.id.tv_order, "field 'tvOrder'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    // The id is fetched once as a plain View and then cast. The same object serves as the field
    // and as the listener's host.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    // Both listeners call the same onViewClicked. The activity tells the views apart by the View
    // it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.bn_jump, "field 'bnJump' and method 'onViewClicked'");
    target.bnJump = Utils.castView(view, R.id.bn_jump, "field 'bnJump'", TextView.class);
    bnJumpView = view;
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
    AppealActivity target = this.target;
    // A second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes the check above fire on any later call.
    this.target = null;

    target.llData = null;
    target.vEmpty = null;
    target.ivWawa = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvOrder = null;
    target.tvStatus = null;
    target.rv = null;
    target.tvSubmit = null;
    target.tvContent = null;
    target.scrollView = null;
    target.bnJump = null;

    // The anonymous listeners hold the activity. Removing them stops the views from keeping it
    // reachable after unbind.
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    bnJumpView.setOnClickListener(null);
    bnJumpView = null;
  }
}
