/*
 * Binds views from the fragment's layout root into fields of MyInfoFragment and sends clicks on
 * eight views to its onViewClicked. Three of the clickable views are also stored as fragment
 * fields. The other five are only wired for clicks and never reach the fragment. The constructor
 * sets up all fields and listeners, and unbind clears both, once.
 */
package com.talrera.module.myinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.view.BabushkaText;
import com.talrera.wawaji.mitv.R;
import com.open.androidtvwidget.view.MainUpView;
import com.open.androidtvwidget.view.MyConstraintLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyInfoFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and checks it to reject a second call.
   */
  private MyInfoFragment target;

  /**
   * These private references are the only way to detach listeners later, since five of these views
   * have no fragment field at all.
   */
  private View clActLayoutView;

  private View clLebiLayoutView;

  private View clMessageLayoutView;

  private View clKefuLayoutView;

  private View clDiscountLayoutView;

  private View clHeadNameView;

  private View clVipLayoutView;

  private View clHelpLayoutView;

  /**
   * Must run on the UI thread. A missing or mistyped id throws IllegalStateException partway
   * through, leaving earlier fields already assigned.
   */
  @UiThread
  public MyInfoFragment_ViewBinding(MyInfoFragment target, View source) {
    this.target = target;

    View view;
    target.mCvAvatar = Utils.findRequiredViewAsType(source, R.id.cv_avatar, "field 'mCvAvatar'", CircleImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvVipTime = Utils.findRequiredViewAsType(source, R.id.tv_vip_time, "field 'mTvVipTime'", BabushkaText.class);
    target.mTvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'mTvId'", TextView.class);
    // The untyped view is kept for unbind and the cast one goes to the fragment, because this view
    // is both a field and a click source.
    view = Utils.findRequiredView(source, R.id.cl_lebi_layout, "field 'cl_lebi_layout' and method 'onViewClicked'");
    target.cl_lebi_layout = Utils.castView(view, R.id.cl_lebi_layout, "field 'cl_lebi_layout'", ConstraintLayout.class);
    clLebiLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_message_layout, "field 'cl_message_layout' and method 'onViewClicked'");
    target.cl_message_layout = Utils.castView(view, R.id.cl_message_layout, "field 'cl_message_layout'", ConstraintLayout.class);
    clMessageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The required type is a custom text class, so the layout must declare that class at tv_lebi
    // or the cast fails.
    target.mTvLebi = Utils.findRequiredViewAsType(source, R.id.tv_lebi, "field 'mTvLebi'", BabushkaText.class);
    target.iVip = Utils.findRequiredViewAsType(source, R.id.iv_vip_icon, "field 'iVip'", ImageView.class);
    target.mTvCouponCount = Utils.findRequiredViewAsType(source, R.id.tv_coupon_count, "field 'mTvCouponCount'", BabushkaText.class);
    target.tv_message_count = Utils.findRequiredViewAsType(source, R.id.tv_message_count, "field 'tv_message_count'", BabushkaText.class);
    view = Utils.findRequiredView(source, R.id.cl_head_name, "field 'cl_head_name' and method 'onViewClicked'");
    target.cl_head_name = Utils.castView(view, R.id.cl_head_name, "field 'cl_head_name'", ConstraintLayout.class);
    clHeadNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cl_root = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'cl_root'", MyConstraintLayout.class);
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    target.rl_exit_login = Utils.findRequiredViewAsType(source, R.id.rl_exit_login, "field 'rl_exit_login'", RelativeLayout.class);
    target.rl_edit_nike = Utils.findRequiredViewAsType(source, R.id.rl_edit_nike, "field 'rl_edit_nike'", RelativeLayout.class);
    // No type is given, so view_bg is stored as a plain View and no cast can fail.
    target.view_bg = Utils.findRequiredView(source, R.id.view_bg, "field 'view_bg'");
    target.mainUpView = Utils.findRequiredViewAsType(source, R.id.mainUpView, "field 'mainUpView'", MainUpView.class);
    // The description names only the handler: cl_vip_layout is looked up for its click alone and
    // is held only in clVipLayoutView.
    view = Utils.findRequiredView(source, R.id.cl_vip_layout, "method 'onViewClicked'");
    clVipLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All eight listeners call the same method and pass the clicked view, so the fragment has
        // to branch on that view.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_discount_layout, "method 'onViewClicked'");
    clDiscountLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_act_layout, "method 'onViewClicked'");
    clActLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_help_layout, "method 'onViewClicked'");
    clHelpLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_kefu_layout, "method 'onViewClicked'");
    clKefuLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Subclasses overriding this must call super so that both fields and listeners are released.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyInfoFragment target = this.target;
    // Repeated unbind throws instead of acting on a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the 17 fields assigned in the constructor are cleared; the five handler-only views were
    // never stored on the fragment.
    target.mCvAvatar = null;
    target.mTvName = null;
    target.mTvVipTime = null;
    target.mTvId = null;
    target.cl_lebi_layout = null;
    target.cl_message_layout = null;
    target.mTvLebi = null;
    target.iVip = null;
    target.mTvCouponCount = null;
    target.tv_message_count = null;
    target.cl_head_name = null;
    target.cl_root = null;
    target.tv_version = null;
    target.rl_exit_login = null;
    target.rl_edit_nike = null;
    target.view_bg = null;
    target.mainUpView = null;

    // Each listener holds the fragment, so removing it through these private references stops a
    // view that outlives the fragment from keeping it reachable.
    clLebiLayoutView.setOnClickListener(null);
    clLebiLayoutView = null;
    clMessageLayoutView.setOnClickListener(null);
    clMessageLayoutView = null;
    clHeadNameView.setOnClickListener(null);
    clHeadNameView = null;
    clVipLayoutView.setOnClickListener(null);
    clVipLayoutView = null;
    clDiscountLayoutView.setOnClickListener(null);
    clDiscountLayoutView = null;
    clActLayoutView.setOnClickListener(null);
    clActLayoutView = null;
    clHelpLayoutView.setOnClickListener(null);
    clHelpLayoutView = null;
    clKefuLayoutView.setOnClickListener(null);
    clKefuLayoutView = null;
  }
}
