/*
 * Wires the fragment's view fields to the views found by id under a given root, and clears them
 * again. The constructor looks up each of seven views and fails with a message naming the field if
 * a view is missing or has the wrong type. unbind nulls the same seven fields and works only once
 * per binding, because it clears its own target reference first.
 */
package com.talrera.module.dolls.dollsrankinglist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrera.wawaji.mitv.R;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.open.androidtvwidget.view.MainUpView;

public class DollsRankingListFragment_ViewBinding implements Unbinder {
    private DollsRankingListFragment target;

    @UiThread
    public DollsRankingListFragment_ViewBinding(DollsRankingListFragment target, View source) {
        this.target = target;

        target.rvRankingList = Utils.findRequiredViewAsType(source, R.id.rv_ranking_list, "field 'rvRankingList'", RecyclerViewTV.class);
        // Looked up without a type check because the field is declared as a plain View.
        target.consSelfRanking = Utils.findRequiredView(source, R.id.cons_self_ranking, "field 'consSelfRanking'");
        target.mainUpView = Utils.findRequiredViewAsType(source, R.id.mainUpView, "field 'mainUpView'", MainUpView.class);
        target.tvSelfNumber = Utils.findRequiredViewAsType(source, R.id.tv_self_number, "field 'tvSelfNumber'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvGrasping = Utils.findRequiredViewAsType(source, R.id.tv_grasping, "field 'tvGrasping'", TextView.class);
        target.ivSelf = Utils.findRequiredViewAsType(source, R.id.iv_self, "field 'ivSelf'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DollsRankingListFragment target = this.target;
        // A second call to unbind throws here instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields are, so any later call detects that the
        // bindings are gone.
        this.target = null;

        target.rvRankingList = null;
        target.consSelfRanking = null;
        target.mainUpView = null;
        target.tvSelfNumber = null;
        target.tvTitle = null;
        target.tvGrasping = null;
        target.ivSelf = null;
    }
}
