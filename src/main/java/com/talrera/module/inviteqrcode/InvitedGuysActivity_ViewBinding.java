/*
 * Binds the title bar, list and swipe layout of InvitedGuysActivity. No click listeners are set,
 * so unbind only nulls the three fields.
 */
package com.talrera.module.inviteqrcode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.talrera.view.TitleBar;
import com.talrera.wawaji.mitv.R;

public class InvitedGuysActivity_ViewBinding implements Unbinder {
  private InvitedGuysActivity activity;

  @UiThread
  public InvitedGuysActivity_ViewBinding(InvitedGuysActivity activity, View view) {
    this.activity = activity;

    activity.titleBar = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    activity.rvInvited = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.rv, "field 'rvInvited'", RecyclerView.class);
    activity.swipeLayout = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvitedGuysActivity target = activity;
    // A second unbind throws, because the activity reference is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.titleBar = null;
    target.rvInvited = null;
    target.swipeLayout = null;
  }
}
