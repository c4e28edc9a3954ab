/*
 * Lets a user enter an invitation code within 24 hours of registering, and otherwise shows the
 * invite-friends panel. On start it asks the presenter for the account's invitation state, and the
 * presenter calls back showInvitationState, which chooses between the input panel (rlInputBg) and
 * the invite panel (llInviteFriend). Submitting a code goes through the presenter to
 * showSubmitResult, which switches to the invite panel on the listed result codes. Both flows read
 * the session id from App.myAccount, and loading is shown before each request and dismissed
 * through hideLoading.
 */
package com.talrera.module.invitationcode.inputinvitationcode;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrera.bean.BaseBean;
import com.talrera.module.app.App;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.inviteqrcode.InviteQRCodeActivity;
import com.talrera.util.APPUtils;
import com.talrera.util.ToastUtils2;
import com.talrera.view.TitleBar;
import com.talrera.wawaji.mitv.R;

public class InputInvitationCodeActivity extends BaseActivity<InputInvitationCodeContract.InvitationService, InputInvitationCodePresenter> implements InputInvitationCodeContract.InputInvitationCodeView {

    @BindView(R.id.et_input_invitation_code)
    EditText etInputInvitationCode;
    @BindView(R.id.rl_input_code)
    RelativeLayout rlInputCode;
    @BindView(R.id.ll_invite_friend)
    LinearLayout llInviteFriend;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.rl_input_bg)
    RelativeLayout rlInputBg;
    @BindView(R.id.tv_invite_friend)
    TextView tvInviteFriend;
    @BindView(R.id.tv_tips)
    TextView tvTips;

    @Override
    protected int getContentView() {
        return R.layout.activity_input_invitation_code;
    }

    @Override
    protected void initData() {
        // The loading indicator stays up until hideLoading, which the presenter's query handler
        // calls before it checks the result.
        titleBar.setTitle(getString(R.string.input_invitation_code));
        showLoadingProgress();
        mPresenter.queryInvitation(App.myAccount.data.sid);
    }

    @Override
    public void showSubmitResult(BaseBean baseBean) {
        // Every result except code 500 is toasted, and the codes checked below also move the
        // screen to the invite panel and hide the keyboard.
        if (baseBean.code != 500) {
            ToastUtils2.showToast(this, baseBean.msg);
        }
        if (baseBean.code == 200 || baseBean.code == 704 || baseBean.code == 705 || baseBean.code == 702) {
            APPUtils.hideInputMethod(this);
            rlInputBg.setVisibility(View.GONE);
            llInviteFriend.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showInvitationState(boolean invitationState) {
        // now_time and register_time are in seconds and are scaled to milliseconds; the later of
        // server time and device time is used.
        long mobileTime = Math.max(1000L * App.myAccount.data.now_time, System.currentTimeMillis());
        // Example: register_time 1,000 s and now_time 91,000 s give 90,000,000 ms elapsed, which
        // is above the 86,400,000 ms day, so the invite panel shows with the over-time tip.
        if (invitationState || (mobileTime - (1000L * App.myAccount.data.register_time) > 1000L * 60 * 60 * 24)) {//已经输入过激活码或者时间已超过注册时间24小时
            llInviteFriend.setVisibility(View.VISIBLE);
            rlInputBg.setVisibility(View.GONE);
            if (!invitationState) {//表示已超过时间
                tvTips.setText(R.string.invite_over_time);
            }
        } else if (mobileTime - (1000L * App.myAccount.data.register_time) <= 1000L * 60 * 60 * 24) {
            llInviteFriend.setVisibility(View.GONE);
            rlInputBg.setVisibility(View.VISIBLE);
            APPUtils.showSoftInput(etInputInvitationCode);
        }
    }

    @Override
    public void hideLoading() {
        dismissLoadingProgress();
    }

    @OnClick({R.id.tv_commit, R.id.tv_invite_friend})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_commit:
                // Loading is shown before validation; the empty-code branch dismisses it and asks
                // for a code.
                showLoadingProgress();
                String invitationCode = etInputInvitationCode.getText().toString();
                if (!TextUtils.isEmpty(invitationCode)) {
                    // With an empty session id no request is sent.
                    if (!TextUtils.isEmpty(App.myAccount.data.sid)) {
                        mPresenter.submitInvitation(App.myAccount.data.sid, invitationCode);
                    }
                } else {
                    dismissLoadingProgress();
                    ToastUtils2.showToast(this, R.string.input_code_please);
                }
                break;
            case R.id.tv_invite_friend:
                startActivity(new Intent(InputInvitationCodeActivity.this, InviteQRCodeActivity.class));
                break;
        }
    }

}
