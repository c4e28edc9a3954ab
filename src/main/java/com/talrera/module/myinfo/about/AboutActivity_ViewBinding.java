/*
 * Connects AboutActivity's views. The title bar and version text are plain fields, and four rows
 * (mark, agreement, sina, wx) are both stored as RelativeLayout fields and wired to
 * target.onViewClicked. Each row's view is also kept in a private field here, so unbind can null
 * the target's fields first and still remove the listeners afterwards. A second unbind throws,
 * since target is cleared on the first.
 */
package com.talrera.module.myinfo.about;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.view.TitleBar;
import com.talrera.wawaji.mitv.R;

/** ButterKnife view binding for AboutActivity. */
public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View rlMarkView;

  private View rlAgreementView;

  private View rlSinaView;

  private View rlWxView;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // Uses the decor view as the search root for every id below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.tvCurVersion = Utils.findRequiredViewAsType(source, R.id.tv_cur_version, "field 'tvCurVersion'", TextView.class);
    // Found as a plain view first, then cast, so a wrong view class fails with a message naming
    // rlMark. The same view object goes to the field, to rlMarkView and to the listener.
    view = Utils.findRequiredView(source, R.id.rl_mark, "field 'rlMark' and method 'onViewClicked'");
    target.rlMark = Utils.castView(view, R.id.rl_mark, "field 'rlMark'", RelativeLayout.class);
    rlMarkView = view;
    // A debouncing listener, so clicks landing in immediate succession reach onViewClicked only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_agreement, "field 'rlAgreement' and method 'onViewClicked'");
    target.rlAgreement = Utils.castView(view, R.id.rl_agreement, "field 'rlAgreement'", RelativeLayout.class);
    rlAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sina, "field 'rlSina' and method 'onViewClicked'");
    target.rlSina = Utils.castView(view, R.id.rl_sina, "field 'rlSina'", RelativeLayout.class);
    rlSinaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wx, "field 'rlWx' and method 'onViewClicked'");
    target.rlWx = Utils.castView(view, R.id.rl_wx, "field 'rlWx'", RelativeLayout.class);
    rlWxView = view;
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
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvCurVersion = null;
    target.rlMark = null;
    target.rlAgreement = null;
    target.rlSina = null;
    target.rlWx = null;

    // Listeners are removed through the views stored here, because the matching target fields were
    // already set to null above.
    rlMarkView.setOnClickListener(null);
    rlMarkView = null;
    rlAgreementView.setOnClickListener(null);
    rlAgreementView = null;
    rlSinaView.setOnClickListener(null);
    rlSinaView = null;
    rlWxView.setOnClickListener(null);
    rlWxView = null;
  }
}
