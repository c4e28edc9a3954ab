/*
 * Connects InputInvitationCodeActivity to its layout. The constructor looks up each view by id in
 * the source view, checks its type and stores it in the activity's field. It also attaches click
 * listeners to the commit and invite-friend views, and both listeners forward to onViewClicked.
 * unbind reverses this once, nulling the activity's fields and removing both listeners.
 */
package com.talrera.module.invitationcode.inputinvitationcode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.view.TitleBar;
import com.talrera.wawaji.mitv.R;

public class InputInvitationCodeActivity_ViewBinding implements Unbinder {
    private InputInvitationCodeActivity target;

    /**
     * Kept so unbind can detach the click listeners from the exact views they were set on.
     */
    private View commitView;
    private View inviteFriendView;

    @UiThread
    public InputInvitationCodeActivity_ViewBinding(final InputInvitationCodeActivity target, View source) {
        this.target = target;

        View view;
        target.etInputInvitationCode = Utils.findRequiredViewAsType(source, R.id.et_input_invitation_code, "field \'etInputInvitationCode\'", EditText.class);
        target.rlInputCode = Utils.findRequiredViewAsType(source, R.id.rl_input_code, "field \'rlInputCode\'", RelativeLayout.class);
        target.llInviteFriend = Utils.findRequiredViewAsType(source, R.id.ll_invite_friend, "field \'llInviteFriend\'", LinearLayout.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field \'titleBar\'", TitleBar.class);
        // findRequiredView throws if the id is absent from the layout; castView then checks the
        // view is a TextView before it is stored in the activity.
        view = Utils.findRequiredView(source, R.id.tv_commit, "field \'tvCommit\' and method \'onViewClicked\'");
        target.tvCommit = Utils.castView(view, R.id.tv_commit, "field \'tvCommit\'", TextView.class);
        commitView = view;
        // DebouncingOnClickListener drops a click that arrives before the main thread has handled
        // the previous one, so a quick double tap triggers onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rlInputBg = Utils.findRequiredViewAsType(source, R.id.rl_input_bg, "field \'rlInputBg\'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_invite_friend, "field \'tvInviteFriend\' and method \'onViewClicked\'");
        target.tvInviteFriend = Utils.castView(view, R.id.tv_invite_friend, "field \'tvInviteFriend\'", TextView.class);
        inviteFriendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field \'tvTips\'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InputInvitationCodeActivity target = this.target;
        // Clearing target before the rest of the work means a second unbind call fails here
        // instead of touching fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etInputInvitationCode = null;
        target.rlInputCode = null;
        target.llInviteFriend = null;
        target.titleBar = null;
        target.tvCommit = null;
        target.rlInputBg = null;
        target.tvInviteFriend = null;
        target.tvTips = null;

        // Removing the listeners stops the views from holding the activity through the anonymous
        // listener classes.
        commitView.setOnClickListener(null);
        commitView = null;
        inviteFriendView.setOnClickListener(null);
        inviteFriendView = null;
    }
}
