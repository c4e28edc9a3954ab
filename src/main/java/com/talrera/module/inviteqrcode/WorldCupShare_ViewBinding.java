/*
 * Connects a `WorldCupShare` screen to its layout. It stores fourteen views in the target's fields
 * and sends clicks on five of them (`llSinaWeibo`, `llFaceToFace`, `llSms`, `ivClose`, `llQq`) to
 * the target's single `onViewClicked`, passing the clicked View. Those five views are also kept in
 * this binding's own fields so that `unbind` can detach their listeners. The constructor runs on
 * the UI thread, and `unbind` reverses everything once and throws if called again.
 */
package com.talrera.module.inviteqrcode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.wawaji.mitv.R;

public class WorldCupShare_ViewBinding implements Unbinder {
  private WorldCupShare target;

  /**
   * These are kept apart from the target's fields because `unbind` nulls those fields first and
   * still needs these references afterwards to remove the click listeners.
   */
  private View sinaWeiboView;
  private View faceToFaceView;
  private View smsView;
  private View closeView;
  private View qqView;

  @UiThread
  public WorldCupShare_ViewBinding(WorldCupShare target, View source) {
    this.target = target;

    target.llWxPengyouquan = Utils.findRequiredViewAsType(source, R.id.ll_wx_pengyouquan, "field 'llWxPengyouquan'", LinearLayout.class);
    target.llWxHaoyou = Utils.findRequiredViewAsType(source, R.id.ll_wx_haoyou, "field 'llWxHaoyou'", LinearLayout.class);
    target.llQqZone = Utils.findRequiredViewAsType(source, R.id.ll_qq_zone, "field 'llQqZone'", LinearLayout.class);
    View view;
    // Finding and casting are separate steps here so that the same View can be stored as a typed
    // field and also given a listener. The description names both the field and the method, so a
    // failed lookup reports both uses.
    view = Utils.findRequiredView(source, R.id.ll_sina_weibo, "field 'llSinaWeibo' and method 'onViewClicked'");
    target.llSinaWeibo = Utils.castView(view, R.id.ll_sina_weibo, "field 'llSinaWeibo'", LinearLayout.class);
    sinaWeiboView = view;
    // The debouncing listener filters rapid repeat clicks before it calls `doClick`, so
    // `onViewClicked` is not flooded by double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_face_to_face, "field 'llFaceToFace' and method 'onViewClicked'");
    target.llFaceToFace = Utils.castView(view, R.id.ll_face_to_face, "field 'llFaceToFace'", LinearLayout.class);
    faceToFaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sms, "field 'llSms' and method 'onViewClicked'");
    target.llSms = Utils.castView(view, R.id.ll_sms, "field 'llSms'", LinearLayout.class);
    smsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvInvite = Utils.findRequiredViewAsType(source, R.id.tv_invite, "field 'tvInvite'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_qq, "field 'llQq' and method 'onViewClicked'");
    target.llQq = Utils.castView(view, R.id.ll_qq, "field 'llQq'", LinearLayout.class);
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The spacer views and `floor2Frame` are looked up without a type, so they are stored as plain
    // View.
    target.vSpace1 = Utils.findRequiredView(source, R.id.v_space_1, "field 'vSpace1'");
    target.vSpace2 = Utils.findRequiredView(source, R.id.v_space_2, "field 'vSpace2'");
    target.vSpace3 = Utils.findRequiredView(source, R.id.v_space_3, "field 'vSpace3'");
    target.tvShareTitle = Utils.findRequiredViewAsType(source, R.id.tv_shareTitle, "field 'tvShareTitle'", TextView.class);
    target.floor2Frame = Utils.findRequiredView(source, R.id.floor2_frame, "field 'floor2Frame'");
  }

  @CallSuper
  @Override
  public void unbind() {
    WorldCupShare target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // `target` is cleared before the fields, so a repeated call is caught by the check above.
    this.target = null;

    target.llWxPengyouquan = null;
    target.llWxHaoyou = null;
    target.llQqZone = null;
    target.llSinaWeibo = null;
    target.llFaceToFace = null;
    target.llSms = null;
    target.tvInvite = null;
    target.ivClose = null;
    target.llQq = null;
    target.vSpace1 = null;
    target.vSpace2 = null;
    target.vSpace3 = null;
    target.tvShareTitle = null;
    target.floor2Frame = null;

    // The listeners are removed through the binding's own references. Without this, the views
    // would keep anonymous listeners that still reference the target after unbind.
    sinaWeiboView.setOnClickListener(null);
    sinaWeiboView = null;
    faceToFaceView.setOnClickListener(null);
    faceToFaceView = null;
    smsView.setOnClickListener(null);
    smsView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    qqView.setOnClickListener(null);
    qqView = null;
  }
}
