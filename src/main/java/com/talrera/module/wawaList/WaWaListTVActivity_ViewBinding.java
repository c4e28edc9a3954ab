/*
 * Copies the seven layout views that WaWaListTVActivity declares with @BindView into its fields
 * and clears them again. The constructor looks up each id with findRequiredViewAsType, which
 * throws if a view is missing or has another type, naming the field in the message. unbind nulls
 * every field and works once only; a second call throws IllegalStateException.
 */
package com.talrera.module.wawaList;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrera.wawaji.mitv.R;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.open.androidtvwidget.view.MainUpView;

public class WaWaListTVActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  private WaWaListTVActivity target;

  @UiThread
  public WaWaListTVActivity_ViewBinding(WaWaListTVActivity target, View source) {
    this.target = target;

    target.ivDollPic = Utils.findRequiredViewAsType(source, R.id.iv_doll_pic, "field 'ivDollPic'", ImageView.class);
    target.tvDollName = Utils.findRequiredViewAsType(source, R.id.tv_doll_name, "field 'tvDollName'", TextView.class);
    target.tvDollVipPrice = Utils.findRequiredViewAsType(source, R.id.tv_doll_vip_price, "field 'tvDollVipPrice'", TextView.class);
    target.tvDollCommonPrice = Utils.findRequiredViewAsType(source, R.id.tv_doll_common_price, "field 'tvDollCommonPrice'", TextView.class);
    target.rvDollList = Utils.findRequiredViewAsType(source, R.id.rv_doll_list, "field 'rvDollList'", RecyclerViewTV.class);
    target.mainUpView = Utils.findRequiredViewAsType(source, R.id.mainUpView, "field 'mainUpView'", MainUpView.class);
    target.clDollListRoot = Utils.findRequiredViewAsType(source, R.id.cl_doll_list_root, "field 'clDollListRoot'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WaWaListTVActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind call fails at the check above.
    this.target = null;

    target.ivDollPic = null;
    target.tvDollName = null;
    target.tvDollVipPrice = null;
    target.tvDollCommonPrice = null;
    target.rvDollList = null;
    target.mainUpView = null;
    target.clDollListRoot = null;
  }
}
