/*
 * Puts three views from DollsCatchRecordFragment's layout into the fragment's fields when
 * constructed, and sets them back to null in unbind. The binding keeps a reference to the fragment
 * until unbind runs.
 */
package com.talrera.module.dolls.dollscatchrecord;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.open.androidtvwidget.view.MainUpView;
import com.talrera.wawaji.mitv.R;

/** ButterKnife view binding for DollsCatchRecordFragment. */
public class DollsCatchRecordFragment_ViewBinding implements Unbinder {
  private DollsCatchRecordFragment target;

  @UiThread
  public DollsCatchRecordFragment_ViewBinding(DollsCatchRecordFragment target, View source) {
    this.target = target;

    // Throws if the id is missing from source or the view is not a RecyclerViewTV, so a layout
    // mismatch fails while the view is being created.
    target.rvCatchRecord = Utils.findRequiredViewAsType(source, R.id.rv_catch_record, "field 'rvCatchRecord'", RecyclerViewTV.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mainUpView = Utils.findRequiredViewAsType(source, R.id.mainUpView, "field 'mainUpView'", MainUpView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DollsCatchRecordFragment target = this.target;
    // Since target is set to null first, a second call to unbind throws here instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCatchRecord = null;
    target.tvTitle = null;
    target.mainUpView = null;
  }
}
