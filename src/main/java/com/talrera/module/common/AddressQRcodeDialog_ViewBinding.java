/*
 * Connects AddressQRcodeDialog's ivAddressQrcode field to the iv_address_qrcode ImageView when the
 * dialog binds its layout, and sets the field back to null on unbind.
 */
package com.talrera.module.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrera.wawaji.mitv.R;

public class AddressQRcodeDialog_ViewBinding implements Unbinder {
  private AddressQRcodeDialog target;

  @UiThread
  public AddressQRcodeDialog_ViewBinding(AddressQRcodeDialog target, View source) {
    this.target = target;

    target.ivAddressQrcode = Utils.findRequiredViewAsType(source, R.id.iv_address_qrcode, "field 'ivAddressQrcode'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressQRcodeDialog target = this.target;
    // target is nulled on the first unbind, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAddressQrcode = null;
  }
}
