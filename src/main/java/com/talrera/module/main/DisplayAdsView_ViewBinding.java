/*
 * Binds the banner view's pager and dot group to their layout views and sends clicks on the close
 * view to onViewClick. unbind undoes this once and throws if it is called again.
 */
package com.talrera.module.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.wawaji.mitv.R;

public class DisplayAdsView_ViewBinding implements Unbinder {
  private DisplayAdsView target;

  private View viewClose;

  @UiThread
  public DisplayAdsView_ViewBinding(final DisplayAdsView target, View source) {
    this.target = target;

    View view;
    // ButterKnife's required lookups throw when the id is missing or the view has a different
    // type, naming the field in the message.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.banner_viewPager, "field 'viewPager'", ViewPager.class);
    target.llGuideGroup = Utils.findRequiredViewAsType(source, R.id.ll_guide_group, "field 'llGuideGroup'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.close, "method 'onViewClick'");
    viewClose = view;
    // The debouncing listener ignores repeat taps that arrive before the previous one has been
    // handled, so a quick double tap does not slide the banner twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DisplayAdsView target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.llGuideGroup = null;

    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
