/*
 * Binds ShareRecruitFrag from a given root. A share frame and a QR code image go into fields, and
 * two buttons (circle and wx) forward clicks to target.onViewClicked. unbind clears the fields,
 * then detaches both listeners through the views kept here.
 */
package com.talrera.module.mentorship;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.wawaji.mitv.R;

/** ButterKnife view binding for ShareRecruitFrag. */
public class ShareRecruitFrag_ViewBinding implements Unbinder {
  private ShareRecruitFrag target;

  private View bnCircleView;

  private View bnWxView;

  @UiThread
  public ShareRecruitFrag_ViewBinding(final ShareRecruitFrag target, View source) {
    this.target = target;

    View view;
    // shareFrame is taken as a plain View with no type check, unlike ivQrcode, which must be an
    // ImageView.
    target.shareFrame = Utils.findRequiredView(source, R.id.share_frame, "field 'shareFrame'");
    target.ivQrcode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'ivQrcode'", ImageView.class);
    // Neither button is a target field. bnCircleView and bnWxView exist only so unbind can reach
    // them.
    view = Utils.findRequiredView(source, R.id.bn_circle, "method 'onViewClicked'");
    bnCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bn_wx, "method 'onViewClicked'");
    bnWxView = view;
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
    ShareRecruitFrag target = this.target;
    // Throws on a second call, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shareFrame = null;
    target.ivQrcode = null;

    bnCircleView.setOnClickListener(null);
    bnCircleView = null;
    bnWxView.setOnClickListener(null);
    bnWxView = null;
  }
}
