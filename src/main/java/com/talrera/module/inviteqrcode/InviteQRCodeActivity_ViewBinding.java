/*
 * Binds views under the given root to fields of InviteQRCodeActivity and sends clicks on five of
 * them to activity.onViewClicked. The constructor looks up each id as a required view. Where the
 * activity has a typed field, it casts the view; a missing view or a wrong type throws, and the
 * message uses the description string. The five clickable views are also kept in this object so
 * unbind can detach their listeners later. unbind may run only once, and a second call throws.
 */
package com.talrera.module.inviteqrcode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.talrera.wawaji.mitv.R;

public class InviteQRCodeActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private InviteQRCodeActivity activity;

  /**
   * These views are kept only so unbind can clear their click listeners.
   */
  private View bnShareView;
  private View ivBackView;
  private View bnInputCodeView;
  private View inviteFrameView;
  private View seeFriendsView;

  /**
   * view is the root that every id is searched under; the lookups touch views, so this must run on
   * the UI thread.
   */
  @UiThread
  public InviteQRCodeActivity_ViewBinding(final InviteQRCodeActivity activity, View view) {
    this.activity = activity;

    // findRequiredView throws if the id is absent, and the quoted description names the field and
    // method in that error.
    View view2 = butterknife.internal.Utils.findRequiredView(view, R.id.bn_share, "field 'bnShare' and method 'onViewClicked'");
    activity.bnShare = butterknife.internal.Utils.castView(view2, R.id.bn_share, "field 'bnShare'", TextView.class);
    bnShareView = view2;
    // The debouncing listener ignores rapid repeat clicks; each accepted click calls the same
    // onViewClicked, which must tell sources apart by v's id.
    view2.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    View view3 = butterknife.internal.Utils.findRequiredView(view, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    activity.ivBack = butterknife.internal.Utils.castView(view3, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view3;
    view3.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    // view3 is reused as a scratch variable, which is harmless because each view is saved in its
    // own field before the variable is reassigned.
    view3 = butterknife.internal.Utils.findRequiredView(view, R.id.bn_input_code, "field 'bnInputCode' and method 'onViewClicked'");
    activity.bnInputCode = butterknife.internal.Utils.castView(view3, R.id.bn_input_code, "field 'bnInputCode'", TextView.class);
    bnInputCodeView = view3;
    view3.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    // emptyInvite and inviteIndicator are bound as plain View, so no cast or type check applies to
    // them.
    activity.emptyInvite = butterknife.internal.Utils.findRequiredView(view, R.id.empty_invite, "field 'emptyInvite'");
    activity.inviteIndicator = butterknife.internal.Utils.findRequiredView(view, R.id.invite_indicator, "field 'inviteIndicator'");
    activity.rvInvite = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.rv_invite, "field 'rvInvite'", RecyclerView.class);
    activity.tvInviteNo = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.tv_invite_no, "field 'tvInviteNo'", TextView.class);
    activity.rvInviteCode = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.rv_invite_code, "field 'rvInviteCode'", RecyclerView.class);
    activity.awardDesc = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.award_desc, "field 'awardDesc'", TextView.class);
    activity.coin = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.coin, "field 'coin'", TextView.class);
    activity.coinContainer = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.coin_container, "field 'coinContainer'", LinearLayout.class);
    activity.connector = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.connector, "field 'connector'", ImageView.class);
    activity.coupons = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.coupons, "field 'coupons'", TextView.class);
    activity.couponsContainer = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.coupons_container, "field 'couponsContainer'", LinearLayout.class);
    // invite_frame and see_friends have no field on the activity; they are bound only for clicks,
    // so this object is the only holder of their references.
    view3 = butterknife.internal.Utils.findRequiredView(view, R.id.invite_frame, "method 'onViewClicked'");
    inviteFrameView = view3;
    view3.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    view3 = butterknife.internal.Utils.findRequiredView(view, R.id.see_friends, "method 'onViewClicked'");
    seeFriendsView = view3;
    view3.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
  }

  /**
   * Clears every field set on the activity, then detaches each listener, so that neither the
   * activity nor the views keep references to each other.
   */
  @Override
  @CallSuper
  public void unbind() {
    InviteQRCodeActivity target = activity;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.bnShare = null;
    target.ivBack = null;
    target.bnInputCode = null;
    target.emptyInvite = null;
    target.inviteIndicator = null;
    target.rvInvite = null;
    target.tvInviteNo = null;
    target.rvInviteCode = null;
    target.awardDesc = null;
    target.coin = null;
    target.coinContainer = null;
    target.connector = null;
    target.coupons = null;
    target.couponsContainer = null;

    // Each anonymous listener captured the final activity parameter, so clearing the listener
    // drops that reference.
    bnShareView.setOnClickListener(null);
    bnShareView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    bnInputCodeView.setOnClickListener(null);
    bnInputCodeView = null;
    inviteFrameView.setOnClickListener(null);
    inviteFrameView = null;
    seeFriendsView.setOnClickListener(null);
    seeFriendsView = null;
  }
}
