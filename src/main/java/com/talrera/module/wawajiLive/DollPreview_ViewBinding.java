/*
 * Connects a DollPreview to the views in its inflated layout and disconnects them later. The
 * constructor looks up the image, text and bubble views in source by id and stores them in the
 * fragment's fields; the lookups require each view to be present. unbind nulls those fields again
 * so the fragment no longer holds the views.
 */
package com.talrera.module.wawajiLive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrera.wawaji.mitv.R;

public class DollPreview_ViewBinding implements Unbinder {
    private DollPreview target;

    @UiThread
    public DollPreview_ViewBinding(DollPreview target, View source) {
        this.target = target;

        target.ivPvDoll = Utils.findRequiredViewAsType(source, R.id.iv_pv_doll, "field 'ivPvDoll'", ImageView.class);
        target.tvPvDoll = Utils.findRequiredViewAsType(source, R.id.tv_pv_doll, "field 'tvPvDoll'", TextView.class);
        target.vBubble = Utils.findRequiredView(source, R.id.v_bubble, "field 'vBubble'");
    }

    @Override
    @CallSuper
    public void unbind() {
        DollPreview target = this.target;
        // Clearing target on the first unbind makes any second call throw instead of silently
        // succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivPvDoll = null;
        target.tvPvDoll = null;
        target.vBubble = null;
    }
}
