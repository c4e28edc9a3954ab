/*
 * Binds ActivitiesDialog's looping pager, its page indicator and the more button; no clicks are
 * wired here. unbind clears all three fields and throws if called twice.
 */
package com.talrera.module.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrera.view.LoopViewPager;
import com.talrera.wawaji.mitv.R;
import net.lucode.hackware.magicindicator.MagicIndicator;

/** ButterKnife view binding for ActivitiesDialog. */
public class ActivitiesDialog_ViewBinding implements Unbinder {
  private ActivitiesDialog target;

  @UiThread
  public ActivitiesDialog_ViewBinding(ActivitiesDialog target, View source) {
    this.target = target;

    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", LoopViewPager.class);
    target.indy = Utils.findRequiredViewAsType(source, R.id.indy, "field 'indy'", MagicIndicator.class);
    // bnMore is bound as a plain View with no cast and no listener, so any click handling for it
    // lives in the dialog.
    target.bnMore = Utils.findRequiredView(source, R.id.bn_more, "field 'bnMore'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivitiesDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeated unbind finds null and throws.
    this.target = null;

    target.vp = null;
    target.indy = null;
    target.bnMore = null;
  }
}
