/*
 * Binds LinkFrag's URL text and copy button from a given root and routes copy clicks to
 * target.onViewClicked. unbind drops both fields and the listener, and may run only once.
 */
package com.talrera.module.mentorship;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.wawaji.mitv.R;

/** ButterKnife view binding for LinkFrag. */
public class LinkFrag_ViewBinding implements Unbinder {
  private LinkFrag target;

  private View bnCopyView;

  @UiThread
  public LinkFrag_ViewBinding(final LinkFrag target, View source) {
    this.target = target;

    View view;
    target.tvUrl = Utils.findRequiredViewAsType(source, R.id.tv_url, "field 'tvUrl'", TextView.class);
    // The copy button is found once and used twice: it is cast into the bnCopy field and kept in
    // bnCopyView for the listener, so both refer to the same view.
    view = Utils.findRequiredView(source, R.id.bn_copy, "field 'bnCopy' and method 'onViewClicked'");
    target.bnCopy = Utils.castView(view, R.id.bn_copy, "field 'bnCopy'", TextView.class);
    bnCopyView = view;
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
    LinkFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUrl = null;
    target.bnCopy = null;

    // The listener is removed through bnCopyView, which is still set after target.bnCopy is nulled
    // just above.
    bnCopyView.setOnClickListener(null);
    bnCopyView = null;
  }
}
