/*
 * Connects SettingsActivity. The title bar, two switches (background music and sound) and a dot
 * text are stored as fields. The about row, log-out text and update frame are stored too and also
 * send clicks to target.onClick. The three clickable views are kept here as well, so unbind can
 * clear the seven target fields and then remove each listener. Unbinding twice throws.
 */
package com.talrera.module.myinfo.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.view.TitleBar;
import com.talrera.wawaji.mitv.R;

/** ButterKnife view binding for SettingsActivity. */
public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  private View rlAboutView;

  private View tvLogOutView;

  private View updateFrameView;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // Searches from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    // Both must be android.widget.Switch, so a compat switch under these ids would fail the type
    // check.
    target.mSwiBackMusic = Utils.findRequiredViewAsType(source, R.id.swi_back_music, "field 'mSwiBackMusic'", Switch.class);
    target.mSwiSound = Utils.findRequiredViewAsType(source, R.id.swi_sound, "field 'mSwiSound'", Switch.class);
    view = Utils.findRequiredView(source, R.id.rl_about, "field 'mRlAbout' and method 'onClick'");
    target.mRlAbout = Utils.castView(view, R.id.rl_about, "field 'mRlAbout'", RelativeLayout.class);
    rlAboutView = view;
    // All three listeners go to the single onClick method, which receives the clicked view, and
    // debouncing drops clicks that follow one another immediately.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logOut, "field 'mTvLogOut' and method 'onClick'");
    target.mTvLogOut = Utils.castView(view, R.id.tv_logOut, "field 'mTvLogOut'", TextView.class);
    tvLogOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.update_frame, "field 'mUpdateFrame' and method 'onClick'");
    target.mUpdateFrame = Utils.castView(view, R.id.update_frame, "field 'mUpdateFrame'", RelativeLayout.class);
    updateFrameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound after the click views and has no listener of its own.
    target.mTvSettingsDot = Utils.findRequiredViewAsType(source, R.id.tv_settings_dot, "field 'mTvSettingsDot'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind throw at the check above.
    this.target = null;

    target.mTitleBar = null;
    target.mSwiBackMusic = null;
    target.mSwiSound = null;
    target.mRlAbout = null;
    target.mTvLogOut = null;
    target.mUpdateFrame = null;
    target.mTvSettingsDot = null;

    // Removal goes through the saved views, because mRlAbout, mTvLogOut and mUpdateFrame were
    // nulled on the target just above.
    rlAboutView.setOnClickListener(null);
    rlAboutView = null;
    tvLogOutView.setOnClickListener(null);
    tvLogOutView = null;
    updateFrameView.setOnClickListener(null);
    updateFrameView = null;
  }
}
