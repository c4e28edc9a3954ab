/*
 * Finds the wawaji screen's views in its layout, stores them in the screen's fields and routes
 * each button's clicks to onViewClicked; unbind undoes both. Each button's view is also kept in a
 * field here, so its listener can still be removed after the screen's fields are cleared.
 */
package com.talrera.module.test;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.media.IjkVideoView;
import com.talrera.wawaji.mitv.R;

public class wawaji_ViewBinding implements Unbinder {
  /**
   * The screen being bound. It is set to null by unbind, which marks the bindings as cleared.
   */
  private wawaji target;

  private View zuoView;
  private View shangView;
  private View youView;
  private View xiaView;
  private View zhuaView;
  private View reopenView;
  private View sourceView;

  @UiThread
  public wawaji_ViewBinding(wawaji target, View source) {
    this.target = target;

    View view;
    // If an id is missing from source, the lookup throws an IllegalStateException that names the
    // field. castView also throws when the found view has another type, so a mismatched layout
    // fails at bind time rather than on first use.
    target.video = Utils.findRequiredViewAsType(source, R.id.video, "field 'video'", IjkVideoView.class);
    view = Utils.findRequiredView(source, R.id.zuo, "field 'zuo' and method 'onViewClicked'");
    target.zuo = Utils.castView(view, R.id.zuo, "field 'zuo'", android.widget.Button.class);
    zuoView = view;
    // DebouncingOnClickListener ignores a click that comes before it re-enables after the previous
    // one. Its enabled flag is shared across instances, so rapid taps on any of these buttons
    // produce one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shang, "field 'shang' and method 'onViewClicked'");
    target.shang = Utils.castView(view, R.id.shang, "field 'shang'", android.widget.Button.class);
    shangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.you, "field 'you' and method 'onViewClicked'");
    target.you = Utils.castView(view, R.id.you, "field 'you'", android.widget.Button.class);
    youView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.xia, "field 'xia' and method 'onViewClicked'");
    target.xia = Utils.castView(view, R.id.xia, "field 'xia'", android.widget.Button.class);
    xiaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.zhua, "field 'zhua' and method 'onViewClicked'");
    target.zhua = Utils.castView(view, R.id.zhua, "field 'zhua'", android.widget.Button.class);
    zhuaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.reopen, "field 'reopen' and method 'onViewClicked'");
    target.reopen = Utils.castView(view, R.id.reopen, "field 'reopen'", android.widget.Button.class);
    reopenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Button here is the imported android.widget.Button, the same type the other buttons are cast
    // to.
    view = Utils.findRequiredView(source, R.id.source, "field 'source' and method 'onViewClicked'");
    target.source = Utils.castView(view, R.id.source, "field 'source'", Button.class);
    sourceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field is nulled first, so a second unbind throws
    // instead of clearing the bindings again.
    wawaji target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the screen's fields drops its references to the bound views.
    target.video = null;
    target.zuo = null;
    target.shang = null;
    target.you = null;
    target.xia = null;
    target.zhua = null;
    target.reopen = null;
    target.source = null;

    // Listeners are removed through the views stored here, because the screen's fields were
    // already nulled above.
    zuoView.setOnClickListener(null);
    zuoView = null;
    shangView.setOnClickListener(null);
    shangView = null;
    youView.setOnClickListener(null);
    youView = null;
    xiaView.setOnClickListener(null);
    xiaView = null;
    zhuaView.setOnClickListener(null);
    zhuaView = null;
    reopenView.setOnClickListener(null);
    reopenView = null;
    sourceView.setOnClickListener(null);
    sourceView = null;
  }
}
