/*
 * Binds the address edit screen's views into the activity's fields. Each change to the name or
 * phone text is forwarded to the activity's handler, and clicks on the commit button and the
 * region row go to onViewClicked. The watchers and clicked views are kept here so that unbind can
 * detach them after nulling the activity's fields, and unbind may run only once.
 */
package com.talrera.module.dolls.dollsorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.wawaji.mitv.R;
import com.open.androidtvwidget.view.MainUpView;
import com.open.androidtvwidget.view.MyConstraintLayout;

public class EditAddrActivity_ViewBinding implements Unbinder {
  private EditAddrActivity target;

  private View etConsigneeView;
  /**
   * The same watcher instance is kept because removeTextChangedListener needs that exact object to
   * detach it.
   */
  private TextWatcher etConsigneeTextWatcher;
  private View etPhoneView;
  private TextWatcher etPhoneTextWatcher;
  private View btnCommitView;
  private View llAddressView;

  @UiThread
  public EditAddrActivity_ViewBinding(EditAddrActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditAddrActivity_ViewBinding(final EditAddrActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.et_consignee, "field 'etConsignee' and method 'afterTextChanged_toName'");
    target.etConsignee = Utils.castView(view, R.id.et_consignee, "field 'etConsignee'", EditText.class);
    etConsigneeView = view;
    // Only onTextChanged forwards anything. It fires for every change, including setText from the
    // activity, so the activity's prefill also updates its tracked fields.
    etConsigneeTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // castParam casts the changed text to Editable and fails naming both methods if it is not
        // one.
        target.afterTextChanged_toName(Utils.castParam(p0, "onTextChanged", 0, "afterTextChanged_toName", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etConsigneeTextWatcher);
    view = Utils.findRequiredView(source, R.id.et_phone, "field 'etPhone' and method 'afterTextChanged_phone'");
    target.etPhone = Utils.castView(view, R.id.et_phone, "field 'etPhone'", EditText.class);
    etPhoneView = view;
    etPhoneTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.afterTextChanged_phone(Utils.castParam(p0, "onTextChanged", 0, "afterTextChanged_phone", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etPhoneTextWatcher);
    // The detail address has no watcher; the activity reads its text directly when the user
    // submits.
    target.etAddr = Utils.findRequiredViewAsType(source, R.id.et_addr, "field 'etAddr'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btn_commit' and method 'onViewClicked'");
    target.btn_commit = Utils.castView(view, R.id.btn_commit, "field 'btn_commit'", Button.class);
    btnCommitView = view;
    // The commit button and the address row share onViewClicked, which tells them apart by view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_address, "field 'll_address' and method 'onViewClicked'");
    target.ll_address = Utils.castView(view, R.id.ll_address, "field 'll_address'", LinearLayout.class);
    llAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three are plain required lookups with type checks and no listeners.
    target.tv_select_addr = Utils.findRequiredViewAsType(source, R.id.tv_select_addr, "field 'tv_select_addr'", TextView.class);
    target.mainUpView = Utils.findRequiredViewAsType(source, R.id.mainUpView, "field 'mainUpView'", MainUpView.class);
    target.rl_root = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rl_root'", MyConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditAddrActivity target = this.target;
    // A second call throws here because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are cleared first; the watchers and listeners below are removed
    // through references kept in this object.
    target.etConsignee = null;
    target.etPhone = null;
    target.etAddr = null;
    target.btn_commit = null;
    target.ll_address = null;
    target.tv_select_addr = null;
    target.mainUpView = null;
    target.rl_root = null;

    ((TextView) etConsigneeView).removeTextChangedListener(etConsigneeTextWatcher);
    // The watcher was detached just above, so dropping these references leaves nothing on the view
    // pointing back to the activity.
    etConsigneeTextWatcher = null;
    etConsigneeView = null;
    ((TextView) etPhoneView).removeTextChangedListener(etPhoneTextWatcher);
    etPhoneTextWatcher = null;
    etPhoneView = null;
    // Clearing the click listeners releases the anonymous listeners that hold the activity.
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
    llAddressView.setOnClickListener(null);
    llAddressView = null;
  }
}
