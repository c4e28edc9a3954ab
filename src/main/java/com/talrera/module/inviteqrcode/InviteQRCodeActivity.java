/*
 * Shows the user's invitation code, QR code, invited friends and next rewards, and builds a
 * shareable image. initData starts two presenter loads, whose results arrive in showInviteInfo and
 * showQrCode. The code, the QR picture URL and the invite URL are cached through SPUtils, so a
 * later visit can show them before or without a network result. After the share button's first
 * layout, an off-screen share view is inflated and filled from that cache, and share() draws it
 * into a bitmap and opens ShareDialog. Share outcomes arrive as ShareRespond events, and a
 * successful share is reported to the server.
 */
package com.talrera.module.inviteqrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrera.bean.BaseEntity;
import com.talrera.common.share.core.ShareRespond;
import com.talrera.module.app.App;
import com.talrera.module.app.MsgEvent;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.base.BaseCallBack;
import com.talrera.module.common.adapter.BaseViewHolder;
import com.talrera.module.common.adapter.LinearDivider;
import com.talrera.module.common.adapter.RecyclerAdapter;
import com.talrera.module.invitationcode.inputinvitationcode.InputInvitationCodeActivity;
import com.talrera.net.NetCallback;
import com.talrera.util.APPUtils;
import com.talrera.util.SPUtils;
import com.talrera.util.SystemUtil;
import com.talrera.util.ToastUtils2;
import com.talrera.util.image.ImageUtil;
import com.talrera.wawaji.mitv.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 二维码邀请好友
 */

public class InviteQRCodeActivity extends BaseActivity<InviteQrCodeContract.InviteService, InvitePresenter> implements InviteQrCodeContract.InviteView {
    @BindView(R.id.bn_input_code)
    TextView bnInputCode;
    @BindView(R.id.bn_share)
    TextView bnShare;
    @BindView(R.id.tv_invite_no)
    TextView tvInviteNo;
    @BindView(R.id.invite_indicator)
    View inviteIndicator;
    @BindView(R.id.empty_invite)
    View emptyInvite;
    @BindView(R.id.rv_invite)
    RecyclerView rvInvite;
    @BindView(R.id.rv_invite_code)
    RecyclerView rvInviteCode;
    @BindView(R.id.coin)
    TextView coin;
    @BindView(R.id.coupons)
    TextView coupons;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.connector)
    ImageView connector;
    @BindView(R.id.coupons_container)
    LinearLayout couponsContainer;
    @BindView(R.id.coin_container)
    LinearLayout coinContainer;
    @BindView(R.id.award_desc)
    TextView awardDesc;

    /**
     * Off-screen view that is drawn into the share bitmap; it is null until shareViewBuilder runs,
     * and share() returns early while it is null.
     */
    private View shareView;
    private final int successCode = 200;
    private RecyclerAdapter<String> inviteAdapter;
    /**
     * Created on first use in showInviteCodeChars; it holds one item per character of the
     * invitation code.
     */
    private RecyclerAdapter<Character> inviteCodeAdapter;

    public InviteQRCodeActivity() {

    }

    @Override
    protected int getContentView() {
        return R.layout.act_invite_invite;
    }

    @Override
    protected int getStatusColor() {
        return Color.TRANSPARENT;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        String appName = getString(R.string.my_app_name);
        // The listener fires on the share button's first layout, and that is what starts building
        // the share view.
        bnShare.addOnLayoutChangeListener(layoutChangeListener);
        showLoadingProgress();
        mPresenter.loadInviteInfo(App.myAccount.data.sid, appName);
        mPresenter.loadQrCode(App.myAccount.data.sid, appName);
        initInviteAdapter();
        // Html.fromHtml renders the font tags, so the two marked parts show in #FF9F00.
        awardDesc.setText(Html.fromHtml("邀请<font color='#FF9F00'>第5位</font>、<font color='#FF9F00'>第10位</font>加赠充值礼包，数量有限"));
    }

    private void initInviteAdapter() {
        inviteAdapter = new RecyclerAdapter<String>(this, R.layout.list_invite_guy) {
            @Override
            protected void convert(BaseViewHolder holder, String item) {
                convertItem(holder, item);
            }

            protected void convertItem(BaseViewHolder holder, String item) {
                // Each item is an avatar image URL, loaded into the cell's image view.
                APPUtils.setPercentSize(holder.itemView, 0, 10.7f);
                holder.setImageUrl(R.id.image, item);
            }
        };
        rvInvite.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvInvite.setAdapter(inviteAdapter);
    }

    /**
     * Kept so the previous divider can be removed before a new one is added; otherwise gaps would
     * pile up on each showInviteInfo call.
     */
    private LinearDivider itemDivider;

    @Override
    public void showQrCode(QRCodeBaseInfo qrCodeBaseInfo, int errorCode) {
        // Loading is dismissed on every call, including the cached fallback, while showInviteInfo
        // never dismisses it.
        dismissLoadingProgress();
        // A null result falls back to the code cached by an earlier successful load, and nothing
        // is shown when none is cached.
        if (qrCodeBaseInfo == null) {
            String chars = (String) SPUtils.get(this, "ivt_cd", "");
            if (chars.length() > 0) showInviteCodeChars(chars);
            return;
        }
        // A body code other than 200 only shows the server message; the cache and the share view
        // are left unchanged.
        if (qrCodeBaseInfo.code != successCode) {
            ToastUtils2.showToast(this, qrCodeBaseInfo.msg);
        } else {
            QRCodeBaseInfo.QRCodeInfo info = qrCodeBaseInfo.getData();
            // Saving first means a share view that is built later reads the fresh code and picture
            // from the cache.
            saveInviteInfo(info);
            // shareView is null until the builder has run. In that case it only shows what
            // it read from the cache.
            if (shareView != null) {
                TextView tvQrcode = (TextView) shareView.findViewById(R.id.tv_qrcode);
                tvQrcode.setText(getString(R.string.invite_my_code, info.getInviteCode()));
                ImageView ivQrcode = (ImageView) shareView.findViewById(R.id.iv_qrcode);
                ImageUtil.loadImg(ivQrcode, info.getInvitePicture());
            }
            showInviteCodeChars(info.getInviteCode());
        }
    }

    private void showInviteCodeChars(String code) {
        // The adapter and its horizontal layout manager are set up once; later calls only replace
        // the items.
        if (inviteCodeAdapter == null) {
            inviteCodeAdapter = new RecyclerAdapter<Character>(this, R.layout.list_invite_code) {
                @Override
                protected void convert(BaseViewHolder holder, Character item) {
                    convertCode(holder, item);
                }

                protected void convertCode(BaseViewHolder holder, Character item) {
                    APPUtils.setPercentSize(holder.itemView, 0, 8.0f);
                    holder.setText(R.id.tv_code, item + "");
                }
            };
            rvInviteCode.setAdapter(inviteCodeAdapter);
            rvInviteCode.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        }
        // Example: the code "AB12" becomes four Character items, one per cell.
        char[] chars = code.toCharArray();
        List<Character> characters = new ArrayList<>();
        for (char item : chars) {
            characters.add(item);
        }
        // clear() drops the characters from any earlier call before the new list is loaded.
        inviteCodeAdapter.clear();

        inviteCodeAdapter.onLoadSuccess(characters, false);
    }

    private InviteBean inviteBean;

    @Override
    public void showInviteInfo(BaseEntity<InviteBean> inviteBean, int errorCode) {
        // Returns with no change when errorCode is zero or negative, or when the body or its data
        // is missing.
        if (errorCode <= 0 || inviteBean == null || inviteBean.data == null) return;
        this.inviteBean = inviteBean.data;
        List<String> strings = inviteBean.data.getInviteFriends();
        InviteBean bean = inviteBean.data;
        // An empty nextCoin hides the coin box and an empty nextTicket hides the coupon box;
        // either one also hides the connector between them, and nothing here shows the connector
        // again.
        String coinText = bean.nextCoin + "乐币";
        if (TextUtils.isEmpty(bean.nextCoin)) {
            coinContainer.setVisibility(View.GONE);
            connector.setVisibility(View.GONE);
        } else {
            coinContainer.setVisibility(View.VISIBLE);
            coin.setText(coinText);
        }
        if (TextUtils.isEmpty(bean.nextTicket)) {
            couponsContainer.setVisibility(View.GONE);
            connector.setVisibility(View.GONE);
        } else {
            couponsContainer.setVisibility(View.VISIBLE);
            coupons.setText(String.format("加赠%s元充值券", bean.nextTicket));
        }
        // With no friends, the empty state and the indicator keep their layout defaults and the
        // list is not updated.
        if (strings.size() > 0) {
            hideView(emptyInvite);
            showView(inviteIndicator);
            tvInviteNo.setText(String.format("(%s人)", bean.getInviteNum()));
            final int space;
            // Gap between avatars by friend count: 2 or 3 friends get 10, 4 get 6, 5 get 3, and 1
            // or more than 5 get 0. APPUtils.getWidth converts the value before the divider is
            // built.
            switch (strings.size()) {
                case 2:
                case 3:
                    space = 10;
                    break;
                case 4:
                    space = 6;
                    break;
                case 5:
                    space = 3;
                    break;
                default:
                    space = 0;
                    break;
            }
            if (itemDivider != null) rvInvite.removeItemDecoration(itemDivider);
            itemDivider = new LinearDivider(LinearLayoutManager.HORIZONTAL, APPUtils.getWidth(this, space), 0);
            rvInvite.addItemDecoration(itemDivider);
            inviteAdapter.onLoadSuccess(inviteBean.data.getInviteFriends(), false);
        }
    }

    @OnClick({R.id.iv_back, R.id.bn_share, R.id.bn_input_code, R.id.invite_frame, R.id.see_friends})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bn_share:
                share();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.bn_input_code:
                Intent intent = new Intent(this, InputInvitationCodeActivity.class);
                startActivity(intent);
                break;
            case R.id.see_friends:
                // The friends screen opens only if the avatar list already holds data from
                // showInviteInfo.
                final List<String> inviteFriends = inviteAdapter.getData();
                if (!inviteFriends.isEmpty()) {
                    Intent intent1 = new Intent(this, InvitedGuysActivity.class);
                    startActivity(intent1);
                }
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending callbacks stops the share builder, its posted updates and the delayed
        // share from running after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        if (shareBitmap != null) shareBitmap.recycle();
    }

    private void share() {
        // The sharing flag and the null check make calls return at once while a share is in
        // progress or before the share view exists.
        if (sharing || shareView == null) return;
        sharing = true;
        // The bitmap is redrawn on every share so it includes images loaded since; the latest one
        // is recycled in onDestroy.
        {
            int width = shareView.getMeasuredWidth();
            int realHeight = shareView.getMeasuredHeight();
            // The bitmap width is capped at 750 px, and the height is scaled to keep the aspect
            // ratio. Example: a 1080 × 1920 view gives 750 × 1333 (750·1920/1080 with integer
            // division) and a canvas scale of about 0.694.
            int newWidth = Math.min(width, 750);
            shareBitmap = Bitmap.createBitmap(newWidth, newWidth * realHeight / width, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(shareBitmap);
            float scale = newWidth == width ? 1 : newWidth / (float) width;
            canvas.scale(scale, scale);
            shareView.draw(canvas);
        }
        ShareDialog dialog = new ShareDialog(this, shareBitmap, 1);
        dialog.show();
        sharing = false;
    }

    private Bitmap shareBitmap;
    private boolean sharing;

    public void onEventMainThread(MsgEvent event) {

    }

    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Building is posted instead of run inside the layout callback. The listener also
            // removes itself, so the share view is built only once.
            handler.post(shareViewBuilder);
            v.removeOnLayoutChangeListener(this);
        }
    };
    private Handler handler = new Handler();
    private Runnable shareViewBuilder = new Runnable() {
        @Override
        public void run() {
            LayoutInflater inflater = LayoutInflater.from(InviteQRCodeActivity.this);
            // The content view is passed only so the root's layout parameters are resolved;
            // attachToRoot is false, so the view stays off screen.
            shareView = inflater.inflate(R.layout.act_invite_share_simple, (ViewGroup) findViewById(android.R.id.content), false);
            // The view is measured at exactly the width APPUtils.getWidth returns, with unbounded
            // height, and then laid out at that size. This lets draw() render it without it being
            // attached.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(APPUtils.getWidth(InviteQRCodeActivity.this), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            shareView.measure(widthSpec, heightSpec);
            int width = shareView.getMeasuredWidth();
            int height = shareView.getMeasuredHeight();
            shareView.layout(0, 0, width, height);
            // Both values come from the cache written by saveInviteInfo, not from the current
            // response; an empty value skips that update.
            String inviteCode = (String) SPUtils.get(InviteQRCodeActivity.this, "ivt_cd", "");
            String qrcode = (String) SPUtils.get(InviteQRCodeActivity.this, "ivt_qrcd", "");
            // View updates are posted to the main thread so they run after this builder finishes.
            if (!TextUtils.isEmpty(inviteCode)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showInviteCodeText(inviteCode);
                    }
                });
            }
            if (!TextUtils.isEmpty(qrcode)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadQrCodeImage(qrcode);
                    }
                });
            }
            // The avatar is loaded only when the account has one.
            if (!TextUtils.isEmpty(App.myAccount.data.avatar)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadAvatar();
                    }
                });
            }
            // After 500 ms share() runs on its own and opens the dialog with whatever images have
            // loaded by then.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    share();
                }
            }, 500);
        }

        private void showInviteCodeText(String inviteCode) {
            TextView tvQrcode = (TextView) shareView.findViewById(R.id.tv_qrcode);
            tvQrcode.setTextColor(ContextCompat.getColor(App.mContext, R.color.c_66240E));
            tvQrcode.setText(inviteCode);
        }

        private void loadQrCodeImage(String qrcodeUrl) {
            ImageView ivQrcode = (ImageView) shareView.findViewById(R.id.iv_qrcode);
            ImageUtil.loadImg(ivQrcode, qrcodeUrl);
        }

        private void loadAvatar() {
            ImageView ivAvatar = (ImageView) shareView.findViewById(R.id.iv_head);
            ImageUtil.loadRoundImg(ivAvatar, App.myAccount.data.avatar);
        }
    };

    public void onEventMainThread(ShareRespond event) {
        if (event != null) {
            // Code 1 toasts success and reports the share; 2 and 3 toast cancel and failure; 4 and
            // 5 toast an error; any other code does nothing.
            switch (event.code) {
                case 2:
                    //分享取消
                    ToastUtils2.showToast(InviteQRCodeActivity.this, "分享取消");
                    break;
                case 3:
                    ToastUtils2.showToast(InviteQRCodeActivity.this, "分享失败");
                    break;
                case 1:
                    ToastUtils2.showToast(InviteQRCodeActivity.this, "分享成功");
                    // The report sends the platform, the app version, the IMEI, the fixed channel
                    // WeChatCircle and the session id.
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("platform", "android");//平台，android/ios
                    map.put("version", App.curVersion);//app版本号
                    map.put("imei", SystemUtil.getIMEI(App.mContext));//imei
                    map.put("type", "WeChatCircle");//分享渠道
                    map.put("sessionId", App.myAccount.data.getSid());//用户的唯一标识
                    mModel.postShareSuccess(map).enqueue(new NetCallback<>(new BaseCallBack() {
                        int successCode = 200;

                        @Override
                        public void onResult(Object result, int callBackCode) {
                            BaseEntity<String> stringBaseEntity = (BaseEntity<String>) result;
                            handleShareSuccess(stringBaseEntity, callBackCode);
                        }

                        public void handleShareSuccess(BaseEntity<String> stringBaseEntity, int callBackCode) {
                            // On a callback status of 200 whose body code is also 200, the
                            // returned data replaces the account's amount.
                            if (callBackCode == 200 && stringBaseEntity.code == successCode) {
                                App.myAccount.data.amount = stringBaseEntity.data;
                            }
                        }
                    }));


                    break;
                case 4:
                case 5:
                    ToastUtils2.showToast(InviteQRCodeActivity.this, "分享出现错误");
                    break;
            }
        }
    }


    /**
     * ivt_cd is read back by showQrCode's null path and by the share builder, and ivt_qrcd by the
     * share builder.
     */
    private void saveInviteInfo(QRCodeBaseInfo.QRCodeInfo qrCodeInfo) {
        SPUtils.put(this, "ivt_cd", qrCodeInfo.getInviteCode());
        SPUtils.put(this, "ivt_qrcd", qrCodeInfo.getInvitePicture());
        SPUtils.put(this, "inviteqrcode_noid", qrCodeInfo.getInviteURL());
    }
}
