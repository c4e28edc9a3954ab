/*
 * Shows a non-cancelable dialog for one red packet. Tapping open sends a request with the session
 * id, the packet's record and package ids and the device IMEI. lotteryCallback then shows the
 * coin, VIP, coupon or thanks frame and background that match the returned type. A coin or VIP
 * prize also calls refreshUserInfo, which copies balance and VIP state into App.myAccount and
 * posts event 2004. Tapping show-off draws the activity, the rain fragment and this dialog into
 * one bitmap with the QR code frame visible, then passes it to ShareDialog.
 */
package com.talrera.module.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ExposedDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talrera.bean.BaseEntity;
import com.talrera.bean.live.RedPacketIq;
import com.talrera.module.app.App;
import com.talrera.module.app.MsgEvent;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.inviteqrcode.ShareDialog;
import com.talrera.module.myinfo.bean.UserInfo;
import com.talrera.module.wawajiLive.LotteryEntity;
import com.talrera.module.wawajiLive.RedPacketConfig;
import com.talrera.net.DollService;
import com.talrera.net.Tcallback;
import com.talrera.util.SPUtils;
import com.talrera.util.SystemUtil;
import com.talrera.util.image.ImageUtil;
import com.talrera.util.ToastUtils2;
import com.talrera.view.FrameAnimiImage;
import com.talrera.wawaji.mitv.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class RedPacketDialog extends ExposedDialogFragment {

    @BindView(R.id.bn_open)
    View bnOpen;
    @BindView(R.id.v_award_title)
    TextView vAwardTitle;
    @BindView(R.id.bn_showoff)
    TextView bnShowoff;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.qrcode_frame)
    View qrcodeFrame;
    @BindView(R.id.content_frame)
    View contentFrame;
    /**
     * Holds the image URLs and the no-prize text; it must be non-null before onViewCreated, which
     * dereferences it at once.
     */
    private RedPacketConfig.Bean config;
    /**
     * Supplies record_id and redpackage_id for the open request, so it must be set before bn_open
     * can be clicked.
     */
    private RedPacketIq.RedPacket redPacket;
    Unbinder unbinder;
    /**
     * Cached share image. It is built on the first show-off click and reused on later clicks until
     * onDestroyView recycles it.
     */
    private Bitmap screenshot;
    /**
     * Becomes true once the server returns a final answer (status above -1 or below -2).
     * onDestroyView uses it to decide whether the rain may trigger again.
     */
    private boolean rewardReceived = false;
    /**
     * The rain fragment behind this dialog; it is drawn into the screenshot and is re-armed or
     * stopped when this view is destroyed.
     */
    private RedpackFrag redpackFrag;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar. Because the dialog is not cancelable, a back press or an outside touch
        // does not close it.
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle);
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_red_packet, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageUtil.loadImg(ivBg, config.catch_img);
        // The QR code image URL is read from preferences under the key ivt_qrcd.
        ImageUtil.loadImg((ImageView) view.findViewById(R.id.iv_qrcode), (String) SPUtils.get(getContext(), "ivt_qrcd", ""));
    }

    @Override
    public void onDestroyView() {
        // Recycling frees the pixel memory now, and nulling the field lets a later view build a
        // fresh screenshot.
        if (screenshot != null) {
            screenshot.recycle();
            screenshot = null;
        }
        if(redpackFrag != null){
            // With no reward yet, the next packet click in the rain may open a dialog again; after
            // a reward, the rain is stopped and the reference dropped.
            redpackFrag.setCanTrigger(!rewardReceived);
            if(rewardReceived){
                redpackFrag.stopRain();
                redpackFrag = null;
            }
        }
        super.onDestroyView();
    }

    @OnClick({R.id.bn_open, R.id.bn_showoff})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bn_open:
                // Without a BaseActivity there is no API or loading indicator to use, so the
                // dialog just closes.
                if (!(getActivity() instanceof BaseActivity)) {
                    dismiss();
                    return;
                }
                // The response goes to lotteryCallback, whose handleLotteryResult first hides the
                // loading indicator shown here.
                lotteryCallback.showToast(false);
                ((BaseActivity) getActivity()).showLoadingProgress();
                ((BaseActivity) getActivity()).getApi().reqRedPacket(App.myAccount.getData().sid, redPacket.record_id, redPacket.redpackage_id, SystemUtil.getIMEI(getContext())).enqueue(lotteryCallback);
                break;
            case R.id.bn_showoff:
                // The capture runs only once per view and only while both activity and view exist;
                // any other click reuses whatever screenshot already holds.
                if (getActivity() != null && this.screenshot == null && getView() != null) {
                    View activityRoot = getActivity().getWindow().getDecorView();
                    // The QR code is shown and the button hidden only for the capture; both are
                    // restored right after drawing.
                    qrcodeFrame.setVisibility(View.VISIBLE);
                    bnShowoff.setVisibility(View.INVISIBLE);

                    // render the screen scaled to a fixed width of 750px
                    int width = 750;
                    // The height keeps the aspect ratio using integer math: a 1920x1080 root gives
                    // 1080*750/1920 = 421 px.
                    screenshot = Bitmap.createBitmap(width, activityRoot.getHeight() * width / activityRoot.getWidth(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(screenshot);
                    // The same factor is used on both axes, e.g. 750/1920 ≈ 0.39, so views drawn
                    // at screen size fit the bitmap.
                    canvas.scale((float) width / activityRoot.getWidth(), (float) width / activityRoot.getWidth());
                    // Layers are drawn bottom to top (activity, then rain fragment, then this
                    // dialog), matching how they are stacked on screen.
                    activityRoot.draw(canvas);

                    if (redpackFrag != null && redpackFrag.getView() != null) {
                        redpackFrag.getView().draw(canvas);
                    }
                    getView().draw(canvas);

                    qrcodeFrame.setVisibility(View.INVISIBLE);
                    bnShowoff.setVisibility(View.VISIBLE);
                }
                // Shares whatever screenshot currently holds, whether freshly built here or cached
                // from an earlier click.
                new ShareDialog(getContext(), screenshot, 0).show();
                MobclickAgent.onEvent(getContext(), " box_packet");
                break;
        }
    }

    /**
     * Treats the int it receives as a status. Above -1 means a prize result, below -2 means a
     * final no-prize answer, and -1 or -2 means a network failure.
     */
    private Tcallback<BaseEntity<LotteryEntity>> lotteryCallback = new Tcallback<BaseEntity<LotteryEntity>>() {
        @Override
        public void onCallback(BaseEntity<LotteryEntity> obj, int id) {
            handleLotteryResult(obj, id);
        }

        @SuppressWarnings("ConstantConditions")
        public void handleLotteryResult(BaseEntity<LotteryEntity> response, int status) {
            // The indicator is hidden before the view check, so it never stays up when the dialog
            // is already gone.
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).dismissLoadingProgress();
            }

            // The dialog may have closed while the request ran; in that case there is nothing left
            // to update.
            if (getView() == null) return;
            View view = getView();

            if (status > -1) {
                rewardReceived = true;
                bnOpen.setVisibility(View.GONE);
                bnShowoff.setVisibility(View.VISIBLE);
                vAwardTitle.setVisibility(View.VISIBLE);
                String type = response.data.type;
                LotteryEntity data = response.data;
                String vipName = "", vipAward = "";
                // The prize name is split on '/'. For example, "A/B" gives vipName "A" and
                // vipAward "B"; with no slash, vipAward stays empty.
                String[] tmp = data.name.split("/");
                if (tmp.length > 0) {
                    vipName = tmp[0];
                }
                if (tmp.length > 1) {
                    vipAward = tmp[1];

                }
                // Each prize type picks its own background from config and shows its own frame.
                // Coin and VIP prizes change the account, so user info is refreshed.
                if ("coin".equals(type)) {
                    ImageUtil.loadImg(ivBg, config.open_img_coin);
                    view.findViewById(R.id.coin_frame).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.tv_coin)).setText(data.value + "");
                    refreshUserInfo();
                } else if ("vip".equals(type)) {
                    ImageUtil.loadImg(ivBg, config.open_img_vip);
                    view.findViewById(R.id.vip_frame).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.tv_name)).setText(vipName);
                    ((TextView) view.findViewById(R.id.tv_vip_award)).setText(vipAward);
                    refreshUserInfo();
                } else if ("charge".equals(type) || "express".equals(type)) {

                    // Charge and express coupons share one frame with rule and award text taken
                    // from the split name; only the background and the label differ.
                    view.findViewById(R.id.coupon_frame).setVisibility(View.VISIBLE);
                    TextView tvCouponRule = (TextView) view.findViewById(R.id.tv_coupon_rule);
                    TextView tvCouponAward = (TextView) view.findViewById(R.id.tv_coupon_award);
                    TextView tvCoupon = ((TextView) view.findViewById(R.id.tv_coupon));
                    tvCouponRule.setText(vipName);
                    tvCouponAward.setText(vipAward);

                    if ("express".equals(type)) {
                        ImageUtil.loadImg(ivBg, config.open_img_express);
                        tvCoupon.setText("包邮劵");
                    } else {
                        ImageUtil.loadImg(ivBg, config.open_img_charge);
                        tvCoupon.setText("充值加成劵");
                    }

                } else {
                    // Any other type, null included, is shown as no prize.
                    view.findViewById(R.id.thanks_frame).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.tv_thanks)).setText(config.no_text);
                    ImageUtil.loadImg(ivBg, config.open_img_unreward);
                }
                ((FrameAnimiImage) view.findViewById(R.id.v_animation)).play();
            } else if (status < -2) {
                // Reaches the same end state as the thanks branch, but without playing the
                // animation.
                rewardReceived = true;
                bnOpen.setVisibility(View.GONE);
                bnShowoff.setVisibility(View.VISIBLE);
                vAwardTitle.setVisibility(View.VISIBLE);
                view.findViewById(R.id.thanks_frame).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.tv_thanks)).setText(config.no_text);
                ImageUtil.loadImg(ivBg, config.open_img_unreward);
            } else {
                // For -1 and -2 the open button stays visible and rewardReceived stays false, so
                // the user can tap again.
                ToastUtils2.showToast(App.mContext, "网络不给力");
            }
        }
    };

    /**
     * Fetches user info through a new DollService from App.retrofit. On success, it copies amount,
     * VIP flag and expiry into the shared account and posts event 2004.
     */
    private void refreshUserInfo() {
        App.retrofit.create(DollService.class).reqUserInfo(App.myAccount.data.sid).enqueue(new Tcallback<BaseEntity<UserInfo>>() {
            @Override
            public void onCallback(BaseEntity<UserInfo> o, int id) {
                handleUserInfo(o, id);
            }

            public void handleUserInfo(BaseEntity<UserInfo> data, int id) {
                // On failure the shared account is left unchanged and no event is posted.
                if (id > -1) {
                    App.myAccount.data.amount = data.data.getAmount() + "";
                    App.myAccount.data.realVip = data.data.getVip();
                    App.myAccount.data.vip_expiry_time = data.data.getVip_expiry_time();

                    EventBus.getDefault().post(MsgEvent.obtain(2004));
                }
            }
        });
    }
}
