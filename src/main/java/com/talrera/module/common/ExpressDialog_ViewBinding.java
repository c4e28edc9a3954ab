/*
 * Binds the express dialog's views and click handlers: the constructor looks up six views by id
 * into the dialog's fields and wires three buttons to the dialog's onViewClicked(View), and
 * unbind() later clears all of it. The three buttons are not fields of the dialog, so this object
 * keeps them itself for unbinding. unbind() may run only once per binding.
 */
package com.talrera.module.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.open.androidtvwidget.view.FrameMainLayout;
import com.open.androidtvwidget.view.MainUpView;
import com.talrera.wawaji.mitv.R;

/** ButterKnife view binding for ExpressDialog. */
public class ExpressDialog_ViewBinding implements Unbinder {
  /**
   * The dialog being bound; set to null by unbind(), which is how a second unbind() is detected.
   */
  private ExpressDialog target;

  /**
   * Kept only so unbind() can remove this button's click listener.
   */
  private View bnNormalView;

  private View bnFastView;

  private View bnComfirmView;

  @UiThread
  public ExpressDialog_ViewBinding(final ExpressDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, so a layout without any of these
    // ids fails here at bind time rather than later.
    target.cbFast = Utils.findRequiredView(source, R.id.cb_fast, "field 'cbFast'");
    target.cbNormal = Utils.findRequiredView(source, R.id.cb_normal, "field 'cbNormal'");
    target.fl_root = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'fl_root'", FrameMainLayout.class);
    target.mainUpView = Utils.findRequiredViewAsType(source, R.id.mainUpView, "field 'mainUpView'", MainUpView.class);
    target.tvNormal = Utils.findRequiredViewAsType(source, R.id.tv_normal, "field 'tvNormal'", TextView.class);
    target.tvFast = Utils.findRequiredViewAsType(source, R.id.tv_fast, "field 'tvFast'", TextView.class);
    // All three buttons share one handler, which gets the clicked view and must tell the buttons
    // apart by its id.
    view = Utils.findRequiredView(source, R.id.bn_normal, "method 'onViewClicked'");
    bnNormalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The debouncing listener drops repeated clicks that come in too close together, so the
        // handler does not run twice for one double tap.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bn_fast, "method 'onViewClicked'");
    bnFastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bn_comfirm, "method 'onViewClicked'");
    bnComfirmView = view;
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
    ExpressDialog target = this.target;
    // Binding is one-shot: a second unbind() throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbFast = null;
    target.cbNormal = null;
    target.fl_root = null;
    target.mainUpView = null;
    target.tvNormal = null;
    target.tvFast = null;

    // Removing the listeners drops the anonymous classes' references to the dialog, so the views
    // no longer hold it.
    bnNormalView.setOnClickListener(null);
    bnNormalView = null;
    bnFastView.setOnClickListener(null);
    bnFastView = null;
    bnComfirmView.setOnClickListener(null);
    bnComfirmView = null;
  }
}
