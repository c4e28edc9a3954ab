/*
 * Butter Knife binding that fills the three view fields of HomeOldActivity from the inflated
 * layout and sets them back to null on unbind.
 */
package com.talrera.module.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrera.view.FragmentTabHost;

import org.litepal.R;

public class HomeOldActivity_ViewBinding implements Unbinder {
  private HomeOldActivity target;

  @UiThread
  public HomeOldActivity_ViewBinding(HomeOldActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing from source or the view has another type.
    target.contentPanel = Utils.findRequiredViewAsType(source, R.id.contentPanel, "field 'contentPanel'", FrameLayout.class);
    target.tabcontent = Utils.findRequiredViewAsType(source, com.talrera.wawaji.mitv.R.id.tabcontent, "field 'tabcontent'", FrameLayout.class);
    target.tabhost = Utils.findRequiredViewAsType(source, com.talrera.wawaji.mitv.R.id.tabhost, "field 'tabhost'", FragmentTabHost.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeOldActivity target = this.target;
    // Nulling target first makes a second unbind throw instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentPanel = null;
    target.tabcontent = null;
    target.tabhost = null;
  }
}
