/*
 * Wires an activity's doll-detail views to layout ids. The constructor looks up each required view
 * in the source hierarchy and assigns it to the matching activity field. For the query, submit and
 * credit views it also keeps a private copy and attaches a debounced click listener that calls the
 * activity's single onClick. unbind must be called once, after the constructor. It clears the
 * activity's fields, then detaches those three listeners through the kept copies, since the
 * activity's fields are already null by then.
 */
package com.talrera.module.myinfo.userdolls;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.wawaji.mitv.R;
import com.open.androidtvwidget.view.MyConstraintLayout;

public class WawaDetailsTVActivity_ViewBinding implements Unbinder {
    private WawaDetailsTVActivity target;

    /**
     * Private copies of the three clickable views, kept so unbind can still reach them to remove
     * their listeners after the activity's own fields are set to null.
     */
    private View llQueryView;
    private View llSubmitView;
    private View bnCreditView;

    /**
     * Must run on the UI thread. If an id is missing, Utils throws, and the quoted field and
     * method names go into that error message to show which binding failed.
     */
    @UiThread
    public WawaDetailsTVActivity_ViewBinding(final WawaDetailsTVActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ll_query, "field 'mLlQuery' and method 'onClick'");
        target.mLlQuery = view;
        llQueryView = view;
        // The listener captures target, so each debounced click reaches the activity. onClick
        // receives the clicked view and must tell the three sources apart by it, because all of
        // them call the same method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);

            }
        });
        // Each view is looked up and cast to the stated class, so a view of another type fails
        // here rather than later when it is used.
        target.mIvWawa = Utils.findRequiredViewAsType(source, R.id.iv_wawa, "field 'mIvWawa'", ImageView.class);
        target.mTvWawaName = Utils.findRequiredViewAsType(source, R.id.tv_wawa_name, "field 'mTvWawaName'", TextView.class);
        target.mTvWawaNo = Utils.findRequiredViewAsType(source, R.id.tv_wawa_no, "field 'mTvWawaNo'", TextView.class);
        target.mTvGrabTime = Utils.findRequiredViewAsType(source, R.id.tv_grab_time, "field 'mTvGrabTime'", TextView.class);
        target.mTvTimeEnd = Utils.findRequiredViewAsType(source, R.id.tv_time_end, "field 'mTvTimeEnd'", TextView.class);
        target.mTvWawaState = Utils.findRequiredViewAsType(source, R.id.tv_wawa_state, "field 'mTvWawaState'", TextView.class);
        target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_submit, "field 'mLlSubmit' and method 'onClick'");
        target.mLlSubmit = view;
        llSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);

            }
        });
        view = Utils.findRequiredView(source, R.id.bn_credit, "field 'bnCredit' and method 'onClick'");
        target.bnCredit = view;
        bnCreditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);

            }
        });
        target.tvSource = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tvSource'", TextView.class);
        target.tvSeeOrderHint = Utils.findRequiredViewAsType(source, R.id.tv_see_order_hint, "field 'tvSeeOrderHint'", TextView.class);
        // The root is looked up as the TV library's constraint layout type, not a plain View, so
        // the layout must declare that class at this id.
        target.dollDetialRoot = Utils.findRequiredViewAsType(source, R.id.doll_detial_root, "field 'dollDetialRoot'", MyConstraintLayout.class);
        target.tvWawaNoTitle = Utils.findRequiredViewAsType(source, R.id.tv_wawa_no_title, "field 'tvWawaNoTitle'", TextView.class);
        target.tvGrabTimeTitle = Utils.findRequiredViewAsType(source, R.id.tv_grab_time_title, "field 'tvGrabTimeTitle'", TextView.class);
        target.tvTimeEndTitle = Utils.findRequiredViewAsType(source, R.id.tv_time_end_title, "field 'tvTimeEndTitle'", TextView.class);
        target.tvWawaStateTitle = Utils.findRequiredViewAsType(source, R.id.tv_wawa_state_title, "field 'tvWawaStateTitle'", TextView.class);
        target.tvCreditTitle = Utils.findRequiredViewAsType(source, R.id.tv_credit_title, "field 'tvCreditTitle'", TextView.class);
        target.tvOrderDetailTitle = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_title, "field 'tvOrderDetailTitle'", TextView.class);
        target.tvReasonTitle = Utils.findRequiredViewAsType(source, R.id.tv_reason_title, "field 'tvReasonTitle'", TextView.class);
        target.tvCredit = Utils.findRequiredViewAsType(source, R.id.tv_credit, "field 'tvCredit'", TextView.class);
        target.tvExchangeHint = Utils.findRequiredViewAsType(source, R.id.tv_exchange_hint, "field 'tvExchangeHint'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WawaDetailsTVActivity target = this.target;
        // A second unbind throws here. target is cleared first, so any later call lands in this
        // check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLlQuery = null;
        target.mIvWawa = null;
        target.mTvWawaName = null;
        target.mTvWawaNo = null;
        target.mTvGrabTime = null;
        target.mTvTimeEnd = null;
        target.mTvWawaState = null;
        target.tvReason = null;
        target.mLlSubmit = null;
        target.bnCredit = null;
        target.tvSource = null;
        target.tvSeeOrderHint = null;
        target.dollDetialRoot = null;
        target.tvWawaNoTitle = null;
        target.tvGrabTimeTitle = null;
        target.tvTimeEndTitle = null;
        target.tvWawaStateTitle = null;
        target.tvCreditTitle = null;
        target.tvOrderDetailTitle = null;
        target.tvReasonTitle = null;
        target.tvCredit = null;
        target.tvExchangeHint = null;

        // Listeners are removed through the private copies because the matching activity fields
        // were nulled just above. Without this the views would keep the listeners, and through
        // them the activity.
        llQueryView.setOnClickListener(null);
        llQueryView = null;
        llSubmitView.setOnClickListener(null);
        llSubmitView = null;
        bnCreditView.setOnClickListener(null);
        bnCreditView = null;
    }
}
