/*
 * Puts the ranking activity's frame layout into its field, and sets it back to null in unbind.
 */
package com.talrera.module.dolls.dollsrankinglist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrera.wawaji.mitv.R;

/** ButterKnife view binding for DollsRankingActivity. */
public class DollsRankingActivity_ViewBinding implements Unbinder {
  private DollsRankingActivity target;

  /**
   * The view is looked up from the window's decor view, so the activity's content view must
   * already be set.
   */
  @UiThread
  public DollsRankingActivity_ViewBinding(DollsRankingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DollsRankingActivity_ViewBinding(DollsRankingActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a FrameLayout.
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DollsRankingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frame = null;
  }
}
