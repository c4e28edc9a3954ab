/*
 * Binds LoginActivity's views by id into its fields. Clicks on tv_send, iv_wx, iv_xiaomi and
 * tv_send_xiaomi go to onViewClicked(View), and each text change in et_login goes to the
 * activity's afterTextChanged(Editable). The binding keeps each wired view and the watcher, so
 * unbind can still detach them after it has nulled the activity's fields.
 */
package com.talrera.module.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.wawaji.mitv.R;

/** ButterKnife view binding for LoginActivity. */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind, which throws if it is already null.
   */
  private LoginActivity target;

  private View tvSendView;

  private View etLoginView;

  /**
   * Kept because removeTextChangedListener needs the same watcher instance that was added.
   */
  private TextWatcher etLoginTextWatcher;

  private View ivWxView;

  private View ivXiaomiView;

  private View tvSendXiaomiView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches the decor view, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Debounced: a second click that arrives before the main thread re-enables clicks is dropped,
    // so a quick double press calls onViewClicked once.
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_login, "field 'etLogin' and method 'afterTextChanged'");
    target.etLogin = Utils.castView(view, R.id.et_login, "field 'etLogin'", EditText.class);
    etLoginView = view;
    // The activity's afterTextChanged is called from onTextChanged, so it runs during each change
    // rather than after it. castParam casts the CharSequence to Editable and throws
    // IllegalStateException if it is not one. This watcher's own beforeTextChanged and
    // afterTextChanged do nothing.
    etLoginTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.afterTextChanged(Utils.castParam(p0, "onTextChanged", 0, "afterTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(etLoginTextWatcher);
    // These views have no listeners; findRequiredViewAsType fails at bind time, naming the field,
    // if an id is missing or points to another class.
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    target.rb1 = Utils.findRequiredViewAsType(source, R.id.rb1, "field 'rb1'", RadioButton.class);
    target.rb2 = Utils.findRequiredViewAsType(source, R.id.rb2, "field 'rb2'", RadioButton.class);
    target.rb3 = Utils.findRequiredViewAsType(source, R.id.rb3, "field 'rb3'", RadioButton.class);
    target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
    target.llLogin = Utils.findRequiredViewAsType(source, R.id.ll_login, "field 'llLogin'", LinearLayout.class);
    target.llIdLogin = Utils.findRequiredViewAsType(source, R.id.ll_id_login, "field 'llIdLogin'", LinearLayout.class);
    target.tvPhoneLogin = Utils.findRequiredViewAsType(source, R.id.tv_phone_login, "field 'tvPhoneLogin'", TextView.class);
    // ivWx is stored as a plain View with no cast, so the layout may use any view class for iv_wx.
    view = Utils.findRequiredView(source, R.id.iv_wx, "field 'ivWx' and method 'onViewClicked'");
    target.ivWx = view;
    ivWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_xieyi = Utils.findRequiredViewAsType(source, R.id.tv_xieyi, "field 'tv_xieyi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_xiaomi, "field 'ivXiaomi' and method 'onViewClicked'");
    target.ivXiaomi = Utils.castView(view, R.id.iv_xiaomi, "field 'ivXiaomi'", ImageView.class);
    ivXiaomiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send_xiaomi, "field 'tvSendXiaomi' and method 'onViewClicked'");
    // tvSendXiaomi must be a Button in the layout, while tvSend only has to be a TextView.
    target.tvSendXiaomi = Utils.castView(view, R.id.tv_send_xiaomi, "field 'tvSendXiaomi'", Button.class);
    tvSendXiaomiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivChannelLogo = Utils.findRequiredViewAsType(source, R.id.iv_channelLogo, "field 'ivChannelLogo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSend = null;
    target.etLogin = null;
    target.tvLogin = null;
    target.rb1 = null;
    target.rb2 = null;
    target.rb3 = null;
    target.rg = null;
    target.llLogin = null;
    target.llIdLogin = null;
    target.tvPhoneLogin = null;
    target.ivWx = null;
    target.tv_xieyi = null;
    target.ivXiaomi = null;
    target.tvSendXiaomi = null;
    target.ivChannelLogo = null;

    // Listeners are removed through the binding's own references, since the activity's fields are
    // already null; the watcher is removed before its reference is dropped.
    tvSendView.setOnClickListener(null);
    tvSendView = null;
    ((TextView) etLoginView).removeTextChangedListener(etLoginTextWatcher);
    etLoginTextWatcher = null;
    etLoginView = null;
    ivWxView.setOnClickListener(null);
    ivWxView = null;
    ivXiaomiView.setOnClickListener(null);
    ivXiaomiView = null;
    tvSendXiaomiView.setOnClickListener(null);
    tvSendXiaomiView = null;
  }
}
