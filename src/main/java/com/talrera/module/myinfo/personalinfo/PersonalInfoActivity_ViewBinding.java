/*
 * Wires PersonalInfoActivity. Avatar image, nickname, bind and alter texts, three rows and the
 * title bar are stored in its fields. Four views (the three rows plus a bind-phone button) send
 * clicks to target.onViewClicked. Each clickable view is also kept in a private field, so unbind
 * can still detach every listener after nulling the eight target fields. The avatar must be a
 * CircleImageView, not just any ImageView.
 */
package com.talrera.module.myinfo.personalinfo;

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
import de.hdodenhof.circleimageview.CircleImageView;

/** ButterKnife view binding for PersonalInfoActivity. */
public class PersonalInfoActivity_ViewBinding implements Unbinder {
  private PersonalInfoActivity target;

  private View rlAvatarView;

  private View rlNickView;

  private View rlAddressView;

  /**
   * The bind-phone button has no target field, so this reference is its only handle for unbind.
   */
  private View bnBindPhoneView;

  @UiThread
  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalInfoActivity_ViewBinding(final PersonalInfoActivity target, View source) {
    this.target = target;

    View view;
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.tvBind = Utils.findRequiredViewAsType(source, R.id.tv_bind, "field 'tvBind'", TextView.class);
    target.tvAlter = Utils.findRequiredViewAsType(source, R.id.tv_alter, "field 'tvAlter'", TextView.class);
    // Each row is found once and cast to RelativeLayout for the target field, and the same object
    // is saved for listener removal.
    view = Utils.findRequiredView(source, R.id.rl_avatar, "field 'rlAvatar' and method 'onViewClicked'");
    target.rlAvatar = Utils.castView(view, R.id.rl_avatar, "field 'rlAvatar'", RelativeLayout.class);
    rlAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_nick, "field 'rlNick' and method 'onViewClicked'");
    target.rlNick = Utils.castView(view, R.id.rl_nick, "field 'rlNick'", RelativeLayout.class);
    rlNickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_address, "field 'rlAddress' and method 'onViewClicked'");
    target.rlAddress = Utils.castView(view, R.id.rl_address, "field 'rlAddress'", RelativeLayout.class);
    rlAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Looked up between the click bindings. The order of lookups has no effect as long as every id
    // exists.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.bn_bind_phone, "method 'onViewClicked'");
    bnBindPhoneView = view;
    // All four listeners call the same method, which gets the clicked view to tell the rows and
    // the button apart.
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
    PersonalInfoActivity target = this.target;
    // Throws if unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvNick = null;
    target.tvBind = null;
    target.tvAlter = null;
    target.rlAvatar = null;
    target.rlNick = null;
    target.rlAddress = null;
    target.titleBar = null;

    // Uses the saved views, since rlAvatar, rlNick and rlAddress on the target are already null at
    // this point.
    rlAvatarView.setOnClickListener(null);
    rlAvatarView = null;
    rlNickView.setOnClickListener(null);
    rlNickView = null;
    rlAddressView.setOnClickListener(null);
    rlAddressView = null;
    bnBindPhoneView.setOnClickListener(null);
    bnBindPhoneView = null;
  }
}
