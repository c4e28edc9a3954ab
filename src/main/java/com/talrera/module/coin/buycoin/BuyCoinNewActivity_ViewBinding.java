/*
 * Wires BuyCoinNewActivity's view fields: the constructor finds four required views under source
 * and assigns each to its field on the target, and unbind nulls those fields. Both must run on the
 * UI thread, and unbind can succeed only once.
 */
package com.talrera.module.coin.buycoin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrera.wawaji.mitv.R;
import com.open.androidtvwidget.view.MainUpView;

public class BuyCoinNewActivity_ViewBinding implements Unbinder {
    private BuyCoinNewActivity target;

    @UiThread
    public BuyCoinNewActivity_ViewBinding(BuyCoinNewActivity target, View source) {
        this.target = target;

        target.tvLebiShow = Utils.findRequiredViewAsType(source, R.id.tv_lebi_show, "field 'tvLebiShow'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        // R.id.recycle must be a BuyNewCoinRecyclerViewTV, or the typed lookup fails.
        target.rvBuy = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'rvBuy'", BuyNewCoinRecyclerViewTV.class);
        target.mainUpView = Utils.findRequiredViewAsType(source, R.id.mainUpView, "field 'mainUpView'", MainUpView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BuyCoinNewActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvLebiShow = null;
        target.tv_title = null;
        target.rvBuy = null;
        target.mainUpView = null;
    }
}
