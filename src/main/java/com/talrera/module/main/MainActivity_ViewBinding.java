/*
 * Binds MainActivity's views from its content view into the activity's fields. Clicks on iv_back
 * and iv_wawa go to onViewClicked(View), and the layout's app bar is hidden. unbind nulls those
 * fields and detaches the two listeners through references the binding kept.
 */
package com.talrera.module.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.wawaji.mitv.R;
import de.hdodenhof.circleimageview.CircleImageView;

/** ButterKnife view binding for MainActivity. */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind, so a repeat call throws.
   */
  private MainActivity target;

  private View ivBackView;

  private View ivWawaView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The decor view only holds the layout after setContentView, so this must run after the layout
    // is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException at bind time, naming the field, if its id is
    // missing or its view has another class.
    target.cvAvatar = Utils.findRequiredViewAsType(source, R.id.cv_avatar, "field 'cvAvatar'", CircleImageView.class);
    // Debounced: a second click that arrives before the main thread re-enables clicks is ignored,
    // so a double press runs onViewClicked once.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivRightwawa = Utils.findRequiredViewAsType(source, R.id.iv_rightwawa, "field 'ivRightwawa'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_wawa, "field 'ivWawa' and method 'onViewClicked'");
    target.ivWawa = Utils.castView(view, R.id.iv_wawa, "field 'ivWawa'", ImageView.class);
    ivWawaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // mRecyclerView and mSwipeRefreshLayout come from rv_list and swipeLayout. The names differ
    // from the ids, so search by id when changing the layout.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    target.rlPeopleInfo = Utils.findRequiredViewAsType(source, R.id.rl_people_info, "field 'rlPeopleInfo'", RelativeLayout.class);
    target.tvDmDot = Utils.findRequiredViewAsType(source, R.id.tv_dm_dot, "field 'tvDmDot'", TextView.class);
    target.tvDot = Utils.findRequiredViewAsType(source, R.id.tv_dot, "field 'tvDot'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPeopleName = Utils.findRequiredViewAsType(source, R.id.tv_people_name, "field 'tvPeopleName'", TextView.class);
    // activity_main is MainFragment's too: its app bar (banner and doll types) is not this screen's, whose banner heads the list.
    source.findViewById(R.id.appBarLayout).setVisibility(View.GONE);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cvAvatar = null;
    target.ivBack = null;
    target.ivRightwawa = null;
    target.ivWawa = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.rlHead = null;
    target.rlPeopleInfo = null;
    target.tvDmDot = null;
    target.tvDot = null;
    target.tvName = null;
    target.tvPeopleName = null;

    // Listeners are detached through the binding's saved views, since the activity's fields were
    // nulled above; the app bar hidden at bind time is not made visible again.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivWawaView.setOnClickListener(null);
    ivWawaView = null;
  }
}
