/*
 * Puts three views from DollsTabFragment's layout into the fragment's fields when constructed, and
 * sets those fields back to null in unbind. The binding keeps a reference to the fragment until
 * unbind runs.
 */
package com.talrera.module.dolls;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.talrera.wawaji.mitv.R;

/** ButterKnife view binding for DollsTabFragment. */
public class DollsTabFragment_ViewBinding implements Unbinder {
  private DollsTabFragment target;

  @UiThread
  public DollsTabFragment_ViewBinding(DollsTabFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has a different type, so a
    // layout change fails here rather than later.
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.sivTabIndicator = Utils.findRequiredViewAsType(source, R.id.siv_tab_indicator, "field 'sivTabIndicator'", ScrollIndicatorView.class);
    target.vpDolls = Utils.findRequiredViewAsType(source, R.id.vp_dolls, "field 'vpDolls'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DollsTabFragment target = this.target;
    // Because target is set to null before the fields are cleared, unbind works only once; any
    // later call ends at this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRoot = null;
    target.sivTabIndicator = null;
    target.vpDolls = null;
  }
}
