/*
 * Wires MyNickActivity's views to its fields and handlers. The constructor looks up the name field
 * and the save button and assigns them to the activity. It attaches a text watcher that forwards
 * onTextChanged to afterTextChanged, and a debouncing click listener that calls onViewClicked.
 * unbind reverses all of this.
 */
package com.talrera.module.myinfo.personalinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.talrera.wawaji.mitv.R;

public class MyNickActivity_ViewBinding implements Unbinder {
  private MyNickActivity target;

  /**
   * View references are kept so unbind can detach the listeners it added.
   */
  private View etNameView;
  private TextWatcher etNameTextWatcher;
  private View saveView;

  @UiThread
  public MyNickActivity_ViewBinding(final MyNickActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming the field and method when the id is absent
    // from the layout.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.et_name, "field 'etName' and method 'afterTextChanged'");
    target.etName = butterknife.internal.Utils.castView(view, R.id.et_name, "field 'etName'", EditText.class);
    etNameView = view;
    etNameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only onTextChanged is forwarded; the before and after callbacks are empty.
        target.afterTextChanged(butterknife.internal.Utils.castParam(p0, "onTextChanged", 0, "afterTextChanged", 0, Editable.class));
      }
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(etNameTextWatcher);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.bn_save, "field 'bn_save' and method 'onViewClicked'");
    target.bn_save = butterknife.internal.Utils.castView(view, R.id.bn_save, "field 'bn_save'", TextView.class);
    saveView = view;
    // DebouncingOnClickListener ignores clicks that repeat in quick succession, so one tap
    // triggers a single save.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    MyNickActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw the exception above.
    this.target = null;

    target.etName = null;
    target.bn_save = null;

    ((TextView) etNameView).removeTextChangedListener(etNameTextWatcher);
    etNameTextWatcher = null;
    etNameView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
