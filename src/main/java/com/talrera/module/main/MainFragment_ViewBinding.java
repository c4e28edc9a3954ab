/*
 * Binds MainFragment's views from the view passed in and stores them in the fragment's fields.
 * Clicks on iv_wawa, iv_rightwawa, iv_back and iv_right go to onViewClicked(View). Unlike the
 * activity bindings, it has only the (target, source) constructor, so the caller supplies the
 * fragment's inflated root view. unbind nulls every field and detaches the four listeners through
 * the views kept here.
 */
package com.talrera.module.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.wawaji.mitv.R;
import net.lucode.hackware.magicindicator.MagicIndicator;

/** ButterKnife view binding for MainFragment. */
public class MainFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind throws once it is null.
   */
  private MainFragment target;

  /**
   * The click-wired views are kept apart from the fragment's fields, so unbind can still reach
   * them after nulling those.
   */
  private View ivWawaView;

  private View ivRightwawaView;

  private View ivBackView;

  private View ivRightView;

  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    // Debounced listener: a click that arrives before the main thread re-enables clicks is
    // ignored, so a double press runs onViewClicked once.
    view = Utils.findRequiredView(source, R.id.iv_wawa, "field 'ivWawa' and method 'onViewClicked'");
    target.ivWawa = Utils.castView(view, R.id.iv_wawa, "field 'ivWawa'", ImageView.class);
    ivWawaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDot = Utils.findRequiredViewAsType(source, R.id.tv_dot, "field 'tvDot'", TextView.class);
    // Field names differ from ids here: viewPager is banner_viewPager and mDollPager is vp, so the
    // layout must keep these ids.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.banner_viewPager, "field 'viewPager'", ViewPager.class);
    target.mDollPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mDollPager'", ViewPager.class);
    target.llGuideGroup = Utils.findRequiredViewAsType(source, R.id.ll_guide_group, "field 'llGuideGroup'", LinearLayout.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDmDot = Utils.findRequiredViewAsType(source, R.id.tv_dm_dot, "field 'tvDmDot'", TextView.class);
    // appBarLayout and the other views without listeners fail at bind time with
    // IllegalStateException if the id is missing or the class differs; for example, dav must be a
    // DisplayAdsView.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.categoryIndy = Utils.findRequiredViewAsType(source, R.id.category_indy, "field 'categoryIndy'", MagicIndicator.class);
    target.dav = Utils.findRequiredViewAsType(source, R.id.dav, "field 'dav'", DisplayAdsView.class);
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_rightwawa, "field 'ivRightwawa' and method 'onViewClicked'");
    target.ivRightwawa = Utils.castView(view, R.id.iv_rightwawa, "field 'ivRightwawa'", ImageView.class);
    ivRightwawaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onViewClicked'");
    target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
    ivRightView = view;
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
    MainFragment target = this.target;
    // Throws on a second unbind, since the first one cleared target before nulling anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivWawa = null;
    target.tvDot = null;
    target.viewPager = null;
    target.mDollPager = null;
    target.llGuideGroup = null;
    target.mSwipeRefreshLayout = null;
    target.tvName = null;
    target.tvDmDot = null;
    target.appBarLayout = null;
    target.categoryIndy = null;
    target.dav = null;
    target.rlHead = null;
    target.ivRightwawa = null;
    target.ivBack = null;
    target.ivRight = null;

    // Removing the listeners ends the anonymous listeners' hold on the fragment once its views are
    // released.
    ivWawaView.setOnClickListener(null);
    ivWawaView = null;
    ivRightwawaView.setOnClickListener(null);
    ivRightwawaView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivRightView.setOnClickListener(null);
    ivRightView = null;
  }
}
