/*
 * Connects RedPacketDialog's annotated fields to views in its inflated layout. Clicks on bn_open
 * and bn_showoff are routed to onViewClicked through debouncing listeners. The constructor runs on
 * the UI thread with the dialog's root view, and unbind clears every field and listener and may be
 * called only once.
 */
package com.talrera.module.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.wawaji.mitv.R;

public class RedPacketDialog_ViewBinding implements Unbinder {
    private RedPacketDialog target;

    /**
     * These are kept so unbind can detach the click listeners after the target's fields are
     * cleared.
     */
    private View bnOpenView;
    private View bnShowoffView;

    @UiThread
    public RedPacketDialog_ViewBinding(final RedPacketDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing; the field and method names are used in the
        // error message.
        view = Utils.findRequiredView(source, R.id.bn_open, "field 'bnOpen' and method 'onViewClicked'");
        target.bnOpen = view;
        bnOpenView = view;
        // The debouncing listener drops rapid repeat clicks, which keeps a double tap from sending
        // two open requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.vAwardTitle = Utils.findRequiredViewAsType(source, R.id.v_award_title, "field 'vAwardTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bn_showoff, "field 'bnShowoff' and method 'onViewClicked'");
        target.bnShowoff = Utils.castView(view, R.id.bn_showoff, "field 'bnShowoff'", TextView.class);
        bnShowoffView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
        target.qrcodeFrame = Utils.findRequiredView(source, R.id.qrcode_frame, "field 'qrcodeFrame'");
        target.contentFrame = Utils.findRequiredView(source, R.id.content_frame, "field 'contentFrame'");
    }

    @Override
    @CallSuper
    public void unbind() {
        RedPacketDialog target = this.target;
        // A second call fails fast instead of touching cleared state.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bnOpen = null;
        target.vAwardTitle = null;
        target.bnShowoff = null;
        target.ivBg = null;
        target.qrcodeFrame = null;
        target.contentFrame = null;

        // Detaching the listeners stops clicks from reaching a dialog whose fields are now null.
        bnOpenView.setOnClickListener(null);
        bnOpenView = null;
        bnShowoffView.setOnClickListener(null);
        bnShowoffView = null;
    }
}
