/*
 * Puts three views from SelectAddressActivity's layout into its fields, and sets them back to null
 * in unbind. The binding keeps a reference to the activity until unbind runs.
 */
package com.talrera.module.dolls.dollsorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.open.androidtvwidget.view.MainUpView;
import com.open.androidtvwidget.view.ViewPagerTV;
import com.talrera.wawaji.mitv.R;
import net.lucode.hackware.magicindicator.MagicIndicator;

/** ButterKnife view binding for SelectAddressActivity. */
public class SelectAddressActivity_ViewBinding implements Unbinder {
  private SelectAddressActivity target;

  /**
   * For an activity, the views are looked up from the window's decor view, so the content view
   * must already be set.
   */
  @UiThread
  public SelectAddressActivity_ViewBinding(SelectAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectAddressActivity_ViewBinding(SelectAddressActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has a different type, so a layout change fails
    // during binding.
    target.mVp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mVp'", ViewPagerTV.class);
    target.categoryIndy = Utils.findRequiredViewAsType(source, R.id.category_indy, "field 'categoryIndy'", MagicIndicator.class);
    target.mainUpView = Utils.findRequiredViewAsType(source, R.id.mainUpView, "field 'mainUpView'", MainUpView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectAddressActivity target = this.target;
    // target is set to null before the fields are cleared, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVp = null;
    target.categoryIndy = null;
    target.mainUpView = null;
  }
}
