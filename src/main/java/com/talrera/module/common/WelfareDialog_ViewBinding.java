/*
 * Binds the welfare dialog's views and its single click action. The constructor fills eight fields
 * by id, and the recharge view serves both as a field and as the trigger for the dialog's
 * onViewClicked(), which takes no arguments. unbind() clears the fields and the listener and may
 * run only once.
 */
package com.talrera.module.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.wawaji.mitv.R;

/** ButterKnife view binding for WelfareDialog. */
public class WelfareDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(); a null here means the bindings are already cleared.
   */
  private WelfareDialog target;

  /**
   * The recharge view again, held here so its listener can be removed even after the dialog's
   * field is nulled.
   */
  private View rechargeView;

  @UiThread
  public WelfareDialog_ViewBinding(final WelfareDialog target, View source) {
    this.target = target;

    View view;
    target.aging = Utils.findRequiredViewAsType(source, R.id.aging, "field 'aging'", TextView.class);
    target.additionInfo = Utils.findRequiredViewAsType(source, R.id.addition_info, "field 'additionInfo'", TextView.class);
    target.sentMoney = Utils.findRequiredViewAsType(source, R.id.sent_money, "field 'sentMoney'", TextView.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", ImageButton.class);
    target.anchor = Utils.findRequiredView(source, R.id.anchor, "field 'anchor'");
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    target.contentFrame = Utils.findRequiredViewAsType(source, R.id.content_frame, "field 'contentFrame'", RelativeLayout.class);
    // One lookup serves both the field and the click listener.
    view = Utils.findRequiredView(source, R.id.recharge, "field 'recharge' and method 'onViewClicked'");
    // castView throws if the view is not a LinearLayout, so the layout must declare recharge as
    // one.
    target.recharge = Utils.castView(view, R.id.recharge, "field 'recharge'", LinearLayout.class);
    rechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The view is not passed on, because recharge is the only clickable view bound here.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WelfareDialog target = this.target;
    // A second unbind() throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aging = null;
    target.additionInfo = null;
    target.sentMoney = null;
    target.close = null;
    target.anchor = null;
    target.linearLayout = null;
    target.contentFrame = null;
    target.recharge = null;

    // Dropping the listener releases the reference that the anonymous class holds to the dialog.
    rechargeView.setOnClickListener(null);
    rechargeView = null;
  }
}
