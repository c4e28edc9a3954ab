/*
 * Shows an invite-reward popup built from an ExpireCoupon. It has up to two reward rows, each
 * hidden when its coupon value is absent, and a button that opens the invite QR code screen.
 * HomeDialogManager creates it for the InviteAward type.
 */
package com.talrera.module.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ExposedDialogFragment;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talrera.module.inviteqrcode.InviteQRCodeActivity;
import com.talrera.module.myinfo.act.ExpireCoupon;
import com.talrera.wawaji.mitv.R;

public class InviteRewardDialog extends ExposedDialogFragment {

    Unbinder unbinder;

    @BindView(R.id.reward1_head)
    ImageView reward1Head;
    @BindView(R.id.reward1_content)
    TextView reward1Content;
    @BindView(R.id.reward1)
    LinearLayout reward1;
    @BindView(R.id.reward2_head)
    ImageView reward2Head;
    @BindView(R.id.reward2_content)
    TextView reward2Content;
    @BindView(R.id.reward2)
    LinearLayout reward2;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.again_invite)
    CardView againInvite;
    @BindView(R.id.content_frame)
    RelativeLayout contentFrame;
    @BindView(R.id.anchor)
    View anchor;
    @BindView(R.id.close)
    ImageButton close;

    private ExpireCoupon coupon;

    /**
     * The coupon is kept only on the instance and the arguments Bundle stays empty, so
     * onViewCreated reads whatever was set here.
     */
    public static InviteRewardDialog newInstance(ExpireCoupon coupon) {
        Bundle args = new Bundle();
        InviteRewardDialog fragment = new InviteRewardDialog();
        fragment.coupon = coupon;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.DialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.invite_reward_dialog, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated( View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // An empty inviteCoin hides the coin row. Otherwise the row shows the amount followed by
        // the 乐币 label.
        if(TextUtils.isEmpty(coupon.inviteCoin)){
            reward1.setVisibility(View.GONE);
        }else{
            reward1Content.setText(coupon.inviteCoin + "乐币");
        }

        // A condition of 0 hides the second row. Otherwise the extra value divided by 10 is shown
        // as the yuan amount of a recharge coupon.
        if(coupon.getCondition()==0){
            reward2.setVisibility(View.GONE);
        }else{
            reward2Content.setText("加赠" + coupon.getExtra()/10 + "元充值券");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings made in onCreateView, which leaves the view fields null.
        unbinder.unbind();
    }

    @OnClick(R.id.again_invite)
    public void onViewClicked() {
        // Opens the QR code screen without dismissing this dialog.
        startActivity(new Intent(getActivity(), InviteQRCodeActivity.class));
    }
}
