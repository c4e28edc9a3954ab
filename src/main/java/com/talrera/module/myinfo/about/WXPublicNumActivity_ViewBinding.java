/*
 * Connects WXPublicNumActivity to its layout: the constructor finds the QR image and title bar
 * views in the source view and stores them in the target's fields, and unbind clears both fields.
 */
package com.talrera.module.myinfo.about;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrera.view.TitleBar;
import com.talrera.wawaji.mitv.R;

public class WXPublicNumActivity_ViewBinding implements Unbinder {
	private WXPublicNumActivity target;

	@UiThread
	public WXPublicNumActivity_ViewBinding(WXPublicNumActivity target, View source) {
		this.target = target;

		// findRequiredViewAsType throws if the id is missing or the view has a different type, and
		// the quoted field name appears in that error.
		target.mIvQrcode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'mIvQrcode'", ImageView.class);
		target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitlebar'", TitleBar.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		WXPublicNumActivity target = this.target;
		// A second call to unbind throws, because the target reference was already cleared by the
		// first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mIvQrcode = null;
		target.mTitlebar = null;
	}
}
