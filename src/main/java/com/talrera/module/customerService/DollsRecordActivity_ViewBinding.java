/*
 * Binds the rounds record screen's title, mainUpView and list into the activity's fields by id,
 * and unbind() nulls them. It has no click handlers.
 */
package com.talrera.module.customerService;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.open.androidtvwidget.view.MainUpView;
import com.talrera.wawaji.mitv.R;

/** ButterKnife view binding for DollsRecordActivity. */
public class DollsRecordActivity_ViewBinding implements Unbinder {
  private DollsRecordActivity target;

  @UiThread
  public DollsRecordActivity_ViewBinding(DollsRecordActivity target) {
    // The decor view is the search root, so the views can be anywhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DollsRecordActivity_ViewBinding(DollsRecordActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mainUpView = Utils.findRequiredViewAsType(source, R.id.mainUpView, "field 'mainUpView'", MainUpView.class);
    // The list field mRv comes from the plain id rv and must be a RecyclerViewTV.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerViewTV.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DollsRecordActivity target = this.target;
    // One-shot binding: a second unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.mainUpView = null;
    target.mRv = null;
  }
}
