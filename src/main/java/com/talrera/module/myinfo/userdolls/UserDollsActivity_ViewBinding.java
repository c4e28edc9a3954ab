/*
 * ButterKnife view binding for UserDollsActivity. The constructor looks up the titlebar by id and
 * assigns it, throwing if the view is missing or of another type. unbind clears the field; a
 * second call throws.
 */
package com.talrera.module.myinfo.userdolls;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrera.view.TitleBar;
import com.talrera.wawaji.mitv.R;

public class UserDollsActivity_ViewBinding implements Unbinder {
  private UserDollsActivity activity;

  @UiThread
  public UserDollsActivity_ViewBinding(UserDollsActivity activity, View view) {
    this.activity = activity;
    activity.titlebar = Utils.findRequiredViewAsType(view, R.id.titlebar, "field \'titlebar\'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserDollsActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the activity reference first makes any later unbind call throw.
    this.activity = null;
    activity.titlebar = null;
  }
}
