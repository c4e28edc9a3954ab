/*
 * Looks up HomeActivity's views by id in its content view and stores them in the activity's
 * fields. Clicks on five images all go to the activity's onViewClicked(View). The binding also
 * keeps those five views in its own fields, because unbind clears the activity's fields first and
 * still has to detach the listeners afterwards. Construction must run after the layout is set;
 * unbind is meant to run once, and a second call throws.
 */
package com.talrera.module.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.open.androidtvwidget.view.MainUpView;
import com.talrera.wawaji.mitv.R;
import net.lucode.hackware.magicindicator.MagicIndicator;

/** ButterKnife view binding for HomeActivity. */
public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which checks it to reject a repeat call.
   */
  private HomeActivity target;

  /**
   * The five click-wired views are held here, apart from the activity's fields, so unbind can
   * remove their listeners after those fields are nulled.
   */
  private View ivZhangdanView;

  private View ivMyView;

  private View ivWawaView;

  private View ivMessageView;

  private View ivCoinView;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Binds against the window's decor view, so setContentView must already have run; otherwise
    // every required lookup throws IllegalStateException.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field from the description
    // string, when the id is absent or the view has another class. A layout change that drops or
    // retypes one of these ids therefore fails here at bind time rather than later.
    target.categoryIndy = Utils.findRequiredViewAsType(source, R.id.category_indy, "field 'categoryIndy'", MagicIndicator.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.mainUpView = Utils.findRequiredViewAsType(source, R.id.mainUpView, "field 'mainUpView'", MainUpView.class);
    target.iv_message_tip = Utils.findRequiredViewAsType(source, R.id.iv_message_tip, "field 'iv_message_tip'", ImageView.class);
    // Lookup and cast are split so the untyped view can also be kept for unbind. The debouncing
    // listener drops a second click that arrives before the main thread re-enables clicks, so a
    // double press reaches onViewClicked once.
    view = Utils.findRequiredView(source, R.id.iv_zhangdan, "field 'ivZhangdan' and method 'onViewClicked'");
    target.ivZhangdan = Utils.castView(view, R.id.iv_zhangdan, "field 'ivZhangdan'", ImageView.class);
    ivZhangdanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same pattern as above; all five images share one handler, which receives the clicked view as
    // p0 and has to tell them apart itself.
    view = Utils.findRequiredView(source, R.id.iv_my, "field 'ivMy' and method 'onViewClicked'");
    target.ivMy = Utils.castView(view, R.id.iv_my, "field 'ivMy'", ImageView.class);
    ivMyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wawa, "field 'ivWawa' and method 'onViewClicked'");
    target.ivWawa = Utils.castView(view, R.id.iv_wawa, "field 'ivWawa'", ImageView.class);
    ivWawaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_message, "field 'ivMessage' and method 'onViewClicked'");
    target.ivMessage = Utils.castView(view, R.id.iv_message, "field 'ivMessage'", ImageView.class);
    ivMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_coin, "field 'ivCoin' and method 'onViewClicked'");
    target.ivCoin = Utils.castView(view, R.id.iv_coin, "field 'ivCoin'", ImageView.class);
    ivCoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The logo, text and layout views from here on have no listeners, so unbind needs no saved
    // reference for them.
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.ivJt = Utils.findRequiredViewAsType(source, R.id.iv_jt, "field 'ivJt'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvBill = Utils.findRequiredViewAsType(source, R.id.tv_bill, "field 'tvBill'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvWawa = Utils.findRequiredViewAsType(source, R.id.tv_wawa, "field 'tvWawa'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.tvCoin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'tvCoin'", TextView.class);
    target.clMy = Utils.findRequiredViewAsType(source, R.id.cl_my, "field 'clMy'", ConstraintLayout.class);
    target.clWawa = Utils.findRequiredViewAsType(source, R.id.cl_wawa, "field 'clWawa'", ConstraintLayout.class);
    target.clBill = Utils.findRequiredViewAsType(source, R.id.cl_bill, "field 'clBill'", ConstraintLayout.class);
    target.clMessage = Utils.findRequiredViewAsType(source, R.id.cl_message, "field 'clMessage'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // Clearing target before anything else makes a second unbind throw here, instead of failing
    // later on the already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryIndy = null;
    target.viewpager = null;
    target.mainUpView = null;
    target.iv_message_tip = null;
    target.ivZhangdan = null;
    target.ivMy = null;
    target.ivWawa = null;
    target.ivMessage = null;
    target.ivCoin = null;
    target.ivLogo = null;
    target.ivJt = null;
    target.tvTitle = null;
    target.tvBill = null;
    target.tvPhone = null;
    target.tvWawa = null;
    target.tvMessage = null;
    target.tvCoin = null;
    target.clMy = null;
    target.clWawa = null;
    target.clBill = null;
    target.clMessage = null;

    // These use the binding's saved views because the activity's fields were nulled just above;
    // removing the listeners ends the anonymous listeners' hold on the activity.
    ivZhangdanView.setOnClickListener(null);
    ivZhangdanView = null;
    ivMyView.setOnClickListener(null);
    ivMyView = null;
    ivWawaView.setOnClickListener(null);
    ivWawaView = null;
    ivMessageView.setOnClickListener(null);
    ivMessageView = null;
    ivCoinView.setOnClickListener(null);
    ivCoinView = null;
  }
}
