/*
 * Binds InviteRewardDialog's annotated fields to views in its inflated layout and connects the
 * again-invite click to onViewClicked. The constructor runs from ButterKnife.bind in onCreateView.
 * unbind(), called from onDestroyView, clears every field and the listener, so the dialog holds no
 * views after its view is destroyed.
 */
package com.talrera.module.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.wawaji.mitv.R;

public class InviteRewardDialog_ViewBinding implements Unbinder {
  private InviteRewardDialog target;

  /**
   * Kept only so that unbind() can remove the click listener it set.
   */
  private View againInviteView;

  @UiThread
  public InviteRewardDialog_ViewBinding(final InviteRewardDialog target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has another type, so a layout
    // change fails at bind time.
    target.reward1Head = Utils.findRequiredViewAsType(source, R.id.reward1_head, "field 'reward1Head'", ImageView.class);
    target.reward1Content = Utils.findRequiredViewAsType(source, R.id.reward1_content, "field 'reward1Content'", TextView.class);
    target.reward1 = Utils.findRequiredViewAsType(source, R.id.reward1, "field 'reward1'", LinearLayout.class);
    target.reward2Head = Utils.findRequiredViewAsType(source, R.id.reward2_head, "field 'reward2Head'", ImageView.class);
    target.reward2Content = Utils.findRequiredViewAsType(source, R.id.reward2_content, "field 'reward2Content'", TextView.class);
    target.reward2 = Utils.findRequiredViewAsType(source, R.id.reward2, "field 'reward2'", LinearLayout.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.again_invite, "field 'againInvite' and method 'onViewClicked'");
    target.againInvite = Utils.castView(view, R.id.again_invite, "field 'againInvite'", CardView.class);
    againInviteView = view;
    // The debouncing listener drops any extra clicks that arrive before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.contentFrame = Utils.findRequiredViewAsType(source, R.id.content_frame, "field 'contentFrame'", RelativeLayout.class);
    target.anchor = Utils.findRequiredView(source, R.id.anchor, "field 'anchor'");
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteRewardDialog target = this.target;
    // A second unbind() throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reward1Head = null;
    target.reward1Content = null;
    target.reward1 = null;
    target.reward2Head = null;
    target.reward2Content = null;
    target.reward2 = null;
    target.linearLayout = null;
    target.againInvite = null;
    target.contentFrame = null;
    target.anchor = null;
    target.close = null;

    // Detaching the listener stops a late click from calling into the dialog.
    againInviteView.setOnClickListener(null);
    againInviteView = null;
  }
}
