/*
 * Puts eight views from MyDollFragment's layout into its fields. Clicks on three of them (record,
 * back and bask) all go to the fragment's single onViewClicked method, which tells them apart by
 * the view it receives. The binding also keeps its own references to those three views. After
 * unbind clears the fragment's fields, it uses these references to remove the click listeners.
 */
package com.talrera.module.dolls;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.module.main.DisplayAdsView;
import com.talrera.wawaji.mitv.R;
import net.lucode.hackware.magicindicator.MagicIndicator;

/** ButterKnife view binding for MyDollFragment. */
public class MyDollFragment_ViewBinding implements Unbinder {
  private MyDollFragment target;

  /**
   * Kept only so unbind can remove the listener; once the fragment's field is nulled, this is the
   * only remaining path to the view.
   */
  private View bnRecordView;

  private View ivBackView;

  private View baskSingleView;

  @UiThread
  public MyDollFragment_ViewBinding(final MyDollFragment target, View source) {
    this.target = target;

    View view;
    target.dav = Utils.findRequiredViewAsType(source, R.id.dav, "field 'dav'", DisplayAdsView.class);
    // Bound as a plain View, so no cast is needed. The message names both the field and the click
    // method, so a missing id points at both.
    view = Utils.findRequiredView(source, R.id.bn_record, "field 'bnRecord' and method 'onViewClicked'");
    target.bnRecord = view;
    bnRecordView = view;
    // ButterKnife's debouncing listener ignores a tap that comes too soon after the previous one,
    // so a double press does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", MagicIndicator.class);
    target.tabMenu = Utils.findRequiredView(source, R.id.tab_menu, "field 'tabMenu'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBar'", AppBarLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    // castView checks the found view against ImageView and throws if it differs; the listener is
    // then set on the same view.
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bask_single, "field 'baskSingle' and method 'onViewClicked'");
    target.baskSingle = Utils.castView(view, R.id.bask_single, "field 'baskSingle'", TextView.class);
    baskSingleView = view;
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
    MyDollFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dav = null;
    target.bnRecord = null;
    target.indicator = null;
    target.tabMenu = null;
    target.viewPager = null;
    target.appBar = null;
    target.ivBack = null;
    target.baskSingle = null;

    // Listeners are removed only after the fragment's fields are cleared, because these references
    // are the only way left to reach the views. Clearing them also drops the listeners that
    // captured the fragment.
    bnRecordView.setOnClickListener(null);
    bnRecordView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    baskSingleView.setOnClickListener(null);
    baskSingleView = null;
  }
}
