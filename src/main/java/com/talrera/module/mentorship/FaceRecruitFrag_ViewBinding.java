/*
 * Binds FaceRecruitFrag to views found under a given root. Avatar, name, two counters, three code
 * images and three frames go into its fields, and four buttons are wired to target.onViewClicked.
 * There is no single-argument constructor, so the caller must supply the root. unbind nulls the
 * ten fields, then detaches the four listeners, and throws if called twice.
 */
package com.talrera.module.mentorship;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.view.OverShapeImage;
import com.talrera.wawaji.mitv.R;

/** ButterKnife view binding for FaceRecruitFrag. */
public class FaceRecruitFrag_ViewBinding implements Unbinder {
  private FaceRecruitFrag target;

  /**
   * The four button views are not target fields. They are held here only so unbind can take their
   * listeners off again.
   */
  private View bnCodeView;

  private View bnWallView;

  private View bnBillView;

  private View bnSaveView;

  @UiThread
  public FaceRecruitFrag_ViewBinding(final FaceRecruitFrag target, View source) {
    this.target = target;

    View view;
    // All ten field lookups come before any listener is set, so a missing id throws before any
    // button is wired.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", OverShapeImage.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivCode1 = Utils.findRequiredViewAsType(source, R.id.iv_code1, "field 'ivCode1'", ImageView.class);
    target.tvStuCount = Utils.findRequiredViewAsType(source, R.id.tv_stu_count, "field 'tvStuCount'", TextView.class);
    target.tvDollCount = Utils.findRequiredViewAsType(source, R.id.tv_doll_count, "field 'tvDollCount'", TextView.class);
    target.ivCode3 = Utils.findRequiredViewAsType(source, R.id.iv_code3, "field 'ivCode3'", ImageView.class);
    target.ivCode2 = Utils.findRequiredViewAsType(source, R.id.iv_code2, "field 'ivCode2'", ImageView.class);
    target.frame1 = Utils.findRequiredView(source, R.id.frame1, "field 'frame1'");
    target.frame3 = Utils.findRequiredView(source, R.id.frame3, "field 'frame3'");
    target.frame2 = Utils.findRequiredView(source, R.id.frame2, "field 'frame2'");
    view = Utils.findRequiredView(source, R.id.bn_code, "method 'onViewClicked'");
    bnCodeView = view;
    // Each button gets its own debouncing listener, and all four forward to the one target method,
    // which receives the clicked view to tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bn_wall, "method 'onViewClicked'");
    bnWallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bn_bill, "method 'onViewClicked'");
    bnBillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bn_save, "method 'onViewClicked'");
    bnSaveView = view;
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
    FaceRecruitFrag target = this.target;
    // Reading target into a local and nulling the field first makes a second call fail here,
    // instead of running into the already-nulled button fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvName = null;
    target.ivCode1 = null;
    target.tvStuCount = null;
    target.tvDollCount = null;
    target.ivCode3 = null;
    target.ivCode2 = null;
    target.frame1 = null;
    target.frame3 = null;
    target.frame2 = null;

    bnCodeView.setOnClickListener(null);
    bnCodeView = null;
    bnWallView.setOnClickListener(null);
    bnWallView = null;
    bnBillView.setOnClickListener(null);
    bnBillView = null;
    bnSaveView.setOnClickListener(null);
    bnSaveView = null;
  }
}
