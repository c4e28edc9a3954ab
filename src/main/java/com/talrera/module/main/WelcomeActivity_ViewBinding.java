/*
 * Looks up six views of WelcomeActivity by id, stores them in its fields and clears them again in
 * unbind. No listeners are set, so unbinding only drops references. A second unbind throws because
 * target is already null.
 */
package com.talrera.module.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrera.view.TimerButton;
import com.talrera.wawaji.mitv.R;

/** ButterKnife view binding for WelcomeActivity. */
public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not the given class, and
    // the quoted text names the field in that error.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.viewBg = Utils.findRequiredViewAsType(source, R.id.view_bg, "field 'viewBg'", ImageView.class);
    target.tvJump = Utils.findRequiredViewAsType(source, R.id.tv_jump, "field 'tvJump'", TextView.class);
    target.iv360 = Utils.findRequiredViewAsType(source, R.id.iv_360, "field 'iv360'", ImageView.class);
    target.bnSkip = Utils.findRequiredViewAsType(source, R.id.bn_skip, "field 'bnSkip'", TimerButton.class);
    // Stored as a plain View, so no type check is made for this one.
    target.tvMaintain = Utils.findRequiredView(source, R.id.tv_system_maintain, "field 'tvMaintain'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.viewBg = null;
    target.tvJump = null;
    target.iv360 = null;
    target.bnSkip = null;
    target.tvMaintain = null;
  }
}
