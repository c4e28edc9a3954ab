/*
 * Binds the credit conversion screen: seven views go into the activity's fields by id. The
 * background image and the change text are also wired to the activity's onViewClicked(View), which
 * gets the clicked view and must tell them apart by id. The binding keeps those two views itself
 * so unbind() can remove their listeners after the fields are cleared; unbind() may run only once.
 */
package com.talrera.module.credit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.open.androidtvwidget.view.MainUpView;
import com.talrera.wawaji.mitv.R;

/** ButterKnife view binding for ConvertCreaditActivity. */
public class ConvertCreaditActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; null once unbind() has run.
   */
  private ConvertCreaditActivity target;

  /**
   * These two duplicate the activity's fields so the listeners can still be reached after unbind()
   * nulls those fields.
   */
  private View ivConvertBgView;

  private View tvChangeView;

  @UiThread
  public ConvertCreaditActivity_ViewBinding(ConvertCreaditActivity target) {
    // Uses the window's decor view as the root, so the ids are searched in the whole activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConvertCreaditActivity_ViewBinding(final ConvertCreaditActivity target, View source) {
    this.target = target;

    View view;
    // A single lookup feeds both the typed field and the click listener; castView throws if the
    // view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_convert_bg, "field 'ivConvertBg' and method 'onViewClicked'");
    target.ivConvertBg = Utils.castView(view, R.id.iv_convert_bg, "field 'ivConvertBg'", ImageView.class);
    ivConvertBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Debounced, so a quick repeat tap does not run the handler twice.
        target.onViewClicked(p0);
      }
    });
    // Plain fields follow; a missing id or a wrong type throws here, so the layout and these types
    // must agree.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvTv = Utils.findRequiredViewAsType(source, R.id.rv_tv, "field 'rvTv'", RecyclerViewTV.class);
    target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tvPoint'", TextView.class);
    // tvChange must be a TextView; it shares the handler with the background image.
    view = Utils.findRequiredView(source, R.id.tv_change, "field 'tvChange' and method 'onViewClicked'");
    target.tvChange = Utils.castView(view, R.id.tv_change, "field 'tvChange'", TextView.class);
    tvChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mainUpView = Utils.findRequiredViewAsType(source, R.id.mainUpView, "field 'mainUpView'", MainUpView.class);
    target.tvChangeTip = Utils.findRequiredViewAsType(source, R.id.tv_change_tip, "field 'tvChangeTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConvertCreaditActivity target = this.target;
    // A second unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivConvertBg = null;
    target.tvTitle = null;
    target.rvTv = null;
    target.tvPoint = null;
    target.tvChange = null;
    target.mainUpView = null;
    target.tvChangeTip = null;

    // Listeners are removed after the fields are cleared, using the views held here, so the views
    // stop referencing the activity.
    ivConvertBgView.setOnClickListener(null);
    ivConvertBgView = null;
    tvChangeView.setOnClickListener(null);
    tvChangeView = null;
  }
}
