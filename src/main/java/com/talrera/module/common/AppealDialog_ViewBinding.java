/*
 * Binds AppealDialog's reason list, free-text reason field, commit button and content frame. The
 * commit button alone is clickable; it calls the dialog's no-argument onViewClicked. unbind clears
 * the four fields, then detaches and drops the commit listener.
 */
package com.talrera.module.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.wawaji.mitv.R;

/** ButterKnife view binding for AppealDialog. */
public class AppealDialog_ViewBinding implements Unbinder {
  private AppealDialog target;

  private View bnCommitView;

  @UiThread
  public AppealDialog_ViewBinding(final AppealDialog target, View source) {
    this.target = target;

    View view;
    target.rvReason = Utils.findRequiredViewAsType(source, R.id.rv_reason, "field 'rvReason'", RecyclerView.class);
    target.etReason = Utils.findRequiredViewAsType(source, R.id.et_reason, "field 'etReason'", EditText.class);
    // The commit button is both a field and a click target, so one lookup serves both and the
    // error message names each.
    view = Utils.findRequiredView(source, R.id.bn_commit, "field 'bnCommit' and method 'onViewClicked'");
    target.bnCommit = view;
    bnCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The view is not forwarded, since this is the only clickable view and the handler takes
        // no argument.
        target.onViewClicked();
      }
    });
    // Bound as a plain View, so any id in the layout works without a type check.
    target.cFrame = Utils.findRequiredView(source, R.id.content_frame, "field 'cFrame'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AppealDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvReason = null;
    target.etReason = null;
    target.bnCommit = null;
    target.cFrame = null;

    // The listener is removed before the reference is dropped, so the button no longer holds the
    // dialog.
    bnCommitView.setOnClickListener(null);
    bnCommitView = null;
  }
}
