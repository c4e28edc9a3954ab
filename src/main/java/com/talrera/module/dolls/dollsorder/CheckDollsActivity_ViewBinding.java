/*
 * Connects the activity's annotated view fields to views in its layout and clears them again. The
 * two-argument constructor finds each field's view by id under a root view and casts it to the
 * field's type. The one-argument form uses the activity window's decor view as that root. unbind
 * nulls every field and the stored target, so a second call throws instead of running twice.
 */
package com.talrera.module.dolls.dollsorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrera.wawaji.mitv.R;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;

public class CheckDollsActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; its null state is how unbind detects a repeated
     * call.
     */
    private CheckDollsActivity target;

    @UiThread
    public CheckDollsActivity_ViewBinding(CheckDollsActivity target) {
        // The decor view is the window's top view, so every id set through the activity's content
        // view can be found under it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CheckDollsActivity_ViewBinding(CheckDollsActivity target, View source) {
        this.target = target;

        // Throws if the id is absent or the view is not a TextView, naming the field in the
        // message, so the layout must contain every id listed here.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivWawa = Utils.findRequiredViewAsType(source, R.id.iv_wawa, "field 'ivWawa'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
        target.tvCountOther = Utils.findRequiredViewAsType(source, R.id.tv_count_other, "field 'tvCountOther'", TextView.class);
        // Plain View lookup with no cast, used for fields declared as View.
        target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
        target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tvOrderNo'", TextView.class);
        target.tvCatchTime = Utils.findRequiredViewAsType(source, R.id.tv_catch_time, "field 'tvCatchTime'", TextView.class);
        target.tvSendTime = Utils.findRequiredViewAsType(source, R.id.tv_send_time, "field 'tvSendTime'", TextView.class);
        // The field named tvFee is looked up by the id R.id.express.
        target.tvFee = Utils.findRequiredViewAsType(source, R.id.express, "field 'tvFee'", TextView.class);
        target.tvCredits = Utils.findRequiredViewAsType(source, R.id.tv_credits, "field 'tvCredits'", TextView.class);
        target.vLine2 = Utils.findRequiredView(source, R.id.v_line2, "field 'vLine2'");
        target.tvRealName = Utils.findRequiredViewAsType(source, R.id.tv_real_name, "field 'tvRealName'", TextView.class);
        target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", TextView.class);
        target.tvReceiveAddr = Utils.findRequiredViewAsType(source, R.id.tv_receive_addr, "field 'tvReceiveAddr'", TextView.class);
        target.vSx = Utils.findRequiredView(source, R.id.v_sx, "field 'vSx'");
        target.tvCurState = Utils.findRequiredViewAsType(source, R.id.tv_cur_state, "field 'tvCurState'", TextView.class);
        target.stateContent = Utils.findRequiredViewAsType(source, R.id.state_content, "field 'stateContent'", TextView.class);
        target.stateCoin = Utils.findRequiredViewAsType(source, R.id.state_coin, "field 'stateCoin'", ImageView.class);
        target.vLine3 = Utils.findRequiredView(source, R.id.v_line3, "field 'vLine3'");
        target.tagShou = Utils.findRequiredViewAsType(source, R.id.tag_shou, "field 'tagShou'", ImageView.class);
        // The view must be a RecyclerViewTV or the cast check throws.
        target.rvExpress = Utils.findRequiredViewAsType(source, R.id.rv_express, "field 'rvExpress'", RecyclerViewTV.class);
        target.llData = Utils.findRequiredViewAsType(source, R.id.ll_data, "field 'llData'", ConstraintLayout.class);
        target.tvExpressEmpty = Utils.findRequiredViewAsType(source, R.id.tv_express_empty, "field 'tvExpressEmpty'", TextView.class);
        target.resubmitTag = Utils.findRequiredViewAsType(source, R.id.resubmit_tag, "field 'resubmitTag'", TextView.class);
        target.emsNo = Utils.findRequiredViewAsType(source, R.id.ems_no, "field 'emsNo'", TextView.class);
        target.addressTime = Utils.findRequiredViewAsType(source, R.id.address_time, "field 'addressTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Kept in a local so the fields can still be cleared after this.target is nulled.
        CheckDollsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so any later unbind call hits the exception above.
        this.target = null;

        // Nulling each view drops the activity's references to the layout, so later view access
        // fails fast.
        target.tvTitle = null;
        target.ivWawa = null;
        target.tvName = null;
        target.tvCount = null;
        target.tvCountOther = null;
        target.vLine = null;
        target.tvOrderNo = null;
        target.tvCatchTime = null;
        target.tvSendTime = null;
        target.tvFee = null;
        target.tvCredits = null;
        target.vLine2 = null;
        target.tvRealName = null;
        target.tvPhoneNumber = null;
        target.tvReceiveAddr = null;
        target.vSx = null;
        target.tvCurState = null;
        target.stateContent = null;
        target.stateCoin = null;
        target.vLine3 = null;
        target.tagShou = null;
        target.rvExpress = null;
        target.llData = null;
        target.tvExpressEmpty = null;
        target.resubmitTag = null;
        target.emsNo = null;
        target.addressTime = null;
    }
}
