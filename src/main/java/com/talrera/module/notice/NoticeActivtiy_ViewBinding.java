/*
 * Binds four views of the notice screen to the activity's fields: the TV recycler list, a content
 * text, an empty-state layout and the focus highlight view. No click listeners are attached.
 * unbind nulls those fields once and throws on a repeated call, since target is cleared before the
 * fields.
 */
package com.talrera.module.notice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrera.wawaji.mitv.R;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.open.androidtvwidget.view.MainUpView;

public class NoticeActivtiy_ViewBinding implements Unbinder {
    private NoticeActivtiy target;

    @UiThread
    public NoticeActivtiy_ViewBinding(NoticeActivtiy target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the stated class.
        target.rvShowMessages = Utils.findRequiredViewAsType(source, R.id.rv_show_messages, "field 'rvShowMessages'", RecyclerViewTV.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.llUserEmpty = Utils.findRequiredViewAsType(source, R.id.ll_user_empty, "field 'llUserEmpty'", LinearLayout.class);
        target.mainUpView = Utils.findRequiredViewAsType(source, R.id.mainUpView, "field 'mainUpView'", MainUpView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NoticeActivtiy target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvShowMessages = null;
        target.tvContent = null;
        target.llUserEmpty = null;
        target.mainUpView = null;
    }
}
