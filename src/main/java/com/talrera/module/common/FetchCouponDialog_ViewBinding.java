/*
 * Binds FetchCouponDialog's mainUpView field to the view with the id mainUpView in the given root,
 * and clears the field on unbind. The constructor fails if that view is missing or has another
 * type. A second unbind throws IllegalStateException because target is set to null on the first.
 */
package com.talrera.module.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrera.wawaji.mitv.R;
import com.open.androidtvwidget.view.MainUpView;

public class FetchCouponDialog_ViewBinding implements Unbinder {
    private FetchCouponDialog target;

    @UiThread
    public FetchCouponDialog_ViewBinding(FetchCouponDialog target, View source) {
        this.target = target;

        target.mainUpView = Utils.findRequiredViewAsType(source, R.id.mainUpView, "field 'mainUpView'", MainUpView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FetchCouponDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainUpView = null;
    }
}
