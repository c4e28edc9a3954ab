/*
 * Connects each annotated field of CheckDollsTestActivity to its view and routes clicks on six
 * views to onViewClicked through DebouncingOnClickListener. The one-argument constructor searches
 * the window's decor view; the two-argument one searches any given root and throws through
 * Utils.findRequiredView when a required view is absent. Six clickable views are held in fields so
 * that unbind can detach their listeners after it clears the activity's fields. unbind may run
 * only once per instance.
 */
package com.talrera.module.dolls.dollsorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.percent.PercentFrameLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.wawaji.mitv.R;

public class CheckDollsTestActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and set to null by unbind. A null value marks the binding as already
   * released.
   */
  private CheckDollsTestActivity target;

  /**
   * Each of these six fields holds one clickable view. It is kept only so unbind can remove that
   * view's listener.
   */
  private View view2131296372;

  private View view2131296493;

  private View view2131296298;

  private View view2131296727;

  private View view2131296494;

  private View view2131296495;

  @UiThread
  public CheckDollsTestActivity_ViewBinding(CheckDollsTestActivity target) {
    // Uses the whole window decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckDollsTestActivity_ViewBinding(final CheckDollsTestActivity target, View source) {
    this.target = target;

    View view;
    // bnBack is found but gets no listener here, because initData attaches its own back handler.
    target.bnBack = Utils.findRequiredView(source, R.id.iv_back, "field 'bnBack'");
    // A view that is both a field and a click target is cast into the activity's field, held
    // locally for unbind, and given a debounced listener. Every such listener forwards the click
    // to onViewClicked.
    view = Utils.findRequiredView(source, R.id.bn_logistics, "field 'bnLogistics' and method 'onViewClicked'");
    target.bnLogistics = Utils.castView(view, R.id.bn_logistics, "field 'bnLogistics'", TextView.class);
    view2131296372 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These plain fields are only found and cast to their declared types; none of them gets a
    // listener.
    target.rvDoll = Utils.findRequiredViewAsType(source, R.id.rv_doll, "field 'rvDoll'", RecyclerView.class);
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tvOrderNo'", TextView.class);
    target.tvCatchTime = Utils.findRequiredViewAsType(source, R.id.tv_catch_time, "field 'tvCatchTime'", TextView.class);
    target.tv_credits = Utils.findRequiredViewAsType(source, R.id.tv_credits, "field 'tv_credits'", TextView.class);
    target.credits_layout = Utils.findRequiredView(source, R.id.credits_layout, "field 'credits_layout'");
    target.tvCurState = Utils.findRequiredViewAsType(source, R.id.tv_cur_state, "field 'tvCurState'", TextView.class);
    target.state_coin = Utils.findRequiredViewAsType(source, R.id.state_coin, "field 'state_coin'", ImageView.class);
    target.state_content = Utils.findRequiredViewAsType(source, R.id.state_content, "field 'state_content'", TextView.class);
    target.tvRealName = Utils.findRequiredViewAsType(source, R.id.tv_real_name, "field 'tvRealName'", TextView.class);
    target.sa_layout = Utils.findRequiredView(source, R.id.sa_layout, "field 'sa_layout'");
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", TextView.class);
    target.tvReceiveAddr = Utils.findRequiredViewAsType(source, R.id.tv_receive_addr, "field 'tvReceiveAddr'", TextView.class);
    target.tvFee = Utils.findRequiredViewAsType(source, R.id.tv_express_fee, "field 'tvFee'", TextView.class);
    target.etNote = Utils.findRequiredViewAsType(source, R.id.et_note, "field 'etNote'", TextView.class);
    target.tvAnnounce = Utils.findRequiredViewAsType(source, R.id.tv_announce, "field 'tvAnnounce'", TextView.class);
    target.vAnnounce = Utils.findRequiredViewAsType(source, R.id.v_announce, "field 'vAnnounce'", PercentFrameLayout.class);
    target.address_content = Utils.findRequiredViewAsType(source, R.id.address_content, "field 'address_content'", TextView.class);
    target.ems_no = Utils.findRequiredViewAsType(source, R.id.ems_no, "field 'ems_no'", TextView.class);
    // copy_ems_no follows the same pattern as bn_logistics: it is stored in its field, held for
    // unbind, and forwarded to onViewClicked.
    view = Utils.findRequiredView(source, R.id.copy_ems_no, "field 'copy_ems_no' and method 'onViewClicked'");
    target.copy_ems_no = Utils.castView(view, R.id.copy_ems_no, "field 'copy_ems_no'", TextView.class);
    view2131296493 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tracking_number = Utils.findRequiredView(source, R.id.tracking_number, "field 'tracking_number'");
    target.address_time = Utils.findRequiredViewAsType(source, R.id.address_time, "field 'address_time'", TextView.class);
    // address_layout is declared as a plain View, so it is stored without a cast.
    view = Utils.findRequiredView(source, R.id.address_layout, "field 'address_layout' and method 'onViewClicked'");
    target.address_layout = view;
    view2131296298 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.send_layout = Utils.findRequiredView(source, R.id.send_layout, "field 'send_layout'");
    target.tv_send_time = Utils.findRequiredViewAsType(source, R.id.tv_send_time, "field 'tv_send_time'", TextView.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.express = Utils.findRequiredView(source, R.id.express, "field 'express'");
    target.resubmit_layout = Utils.findRequiredView(source, R.id.resubmit_layout, "field 'resubmit_layout'");
    target.resubmit = Utils.findRequiredViewAsType(source, R.id.resubmit, "field 'resubmit'", TextView.class);
    target.resubmit_tag = Utils.findRequiredViewAsType(source, R.id.resubmit_tag, "field 'resubmit_tag'", TextView.class);
    target.goto_logistics = Utils.findRequiredView(source, R.id.goto_logistics, "field 'goto_logistics'");
    // The activity has no field for iv_kefu, copy_order_no or copy_resubmit_no. The fields here
    // hold the only references, used to remove their listeners later.
    view = Utils.findRequiredView(source, R.id.iv_kefu, "method 'onViewClicked'");
    view2131296727 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.copy_order_no, "method 'onViewClicked'");
    view2131296494 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.copy_resubmit_no, "method 'onViewClicked'");
    view2131296495 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckDollsTestActivity target = this.target;
    // A second unbind call throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every view field bound by the constructor is set to null so the activity no longer refers to
    // its views.
    target.bnBack = null;
    target.bnLogistics = null;
    target.rvDoll = null;
    target.tvOrderNo = null;
    target.tvCatchTime = null;
    target.tv_credits = null;
    target.credits_layout = null;
    target.tvCurState = null;
    target.state_coin = null;
    target.state_content = null;
    target.tvRealName = null;
    target.sa_layout = null;
    target.tvPhoneNumber = null;
    target.tvReceiveAddr = null;
    target.tvFee = null;
    target.etNote = null;
    target.tvAnnounce = null;
    target.vAnnounce = null;
    target.address_content = null;
    target.ems_no = null;
    target.copy_ems_no = null;
    target.tracking_number = null;
    target.address_time = null;
    target.address_layout = null;
    target.send_layout = null;
    target.tv_send_time = null;
    target.line = null;
    target.express = null;
    target.resubmit_layout = null;
    target.resubmit = null;
    target.resubmit_tag = null;
    target.goto_logistics = null;

    // The listeners are removed from the six held views so that later clicks no longer call into
    // the released activity, and then the fields are cleared.
    view2131296372.setOnClickListener(null);
    view2131296372 = null;
    view2131296493.setOnClickListener(null);
    view2131296493 = null;
    view2131296298.setOnClickListener(null);
    view2131296298 = null;
    view2131296727.setOnClickListener(null);
    view2131296727 = null;
    view2131296494.setOnClickListener(null);
    view2131296494 = null;
    view2131296495.setOnClickListener(null);
    view2131296495 = null;
  }
}
