/*
 * Wires WaWaLiveRoomActivity to its layout. It finds five required views, stores them in the
 * activity's fields, forwards text changes of the chat field to afterTextChanged and sends clicks
 * on the send button to onViewClicked. unbind reverses all of this and may run only once.
 */
package com.talrera.module.wawajiLive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.wawaji.mitv.R;

public class WaWaLiveRoomActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind, which uses it to detect a second call.
   */
  private WaWaLiveRoomActivity target;

  private View viewTvSend;

  private View viewEtChat;

  private TextWatcher viewEtChatTextWatcher;

  @UiThread
  public WaWaLiveRoomActivity_ViewBinding(final WaWaLiveRoomActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
    // missing or has the wrong type.
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.et_chat, "field 'etChat' and method 'afterTextChanged'");
    target.etChat = Utils.castView(view, R.id.et_chat, "field 'etChat'", EditText.class);
    viewEtChat = view;
    // Only onTextChanged forwards to the activity, so its afterTextChanged method runs on every
    // edit; the other two callbacks do nothing.
    viewEtChatTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.afterTextChanged(Utils.castParam(s, "onTextChanged", 0, "afterTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(viewEtChatTextWatcher);
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    viewTvSend = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable runnable has run, which
    // guards against double sends.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llChatBottom = Utils.findRequiredViewAsType(source, R.id.ll_chat_bottom, "field 'llChatBottom'", LinearLayout.class);
    target.obScrollView = Utils.findRequiredViewAsType(source, R.id.obScrollView, "field 'obScrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WaWaLiveRoomActivity target = this.target;
    // A second unbind throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContainer = null;
    target.etChat = null;
    target.tvSend = null;
    target.llChatBottom = null;
    target.obScrollView = null;

    ((TextView) viewEtChat).removeTextChangedListener(viewEtChatTextWatcher);
    viewEtChatTextWatcher = null;
    viewEtChat = null;
    viewTvSend.setOnClickListener(null);
    viewTvSend = null;
  }
}
