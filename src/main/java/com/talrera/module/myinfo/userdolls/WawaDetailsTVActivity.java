/*
 * Shows the details of one caught doll on a TV screen and lets the user look up its order, submit
 * an order or exchange it for points. initData takes the doll and its list entity from the intent
 * extras, renders them through showDollInfo, then fetches the user's record title and, once that
 * arrives, builds two off-screen share cards on background threads. Each card's text is set on its
 * worker thread, and its images are filled on the main thread through the shared handler. The
 * fields doll, userDolls and recordTitle are shared by rendering, the share runnables and the
 * click handlers. A successful points exchange updates doll in place and re-runs showDollInfo, so
 * that the screen shows the exchanged state without a reload.
 */
package com.talrera.module.myinfo.userdolls;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrera.constant.MyConstants;
import com.talrera.bean.BaseEntity;
import com.talrera.bean.RecordTitle;
import com.talrera.common.share.core.ShareRespond;
import com.talrera.module.app.App;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.base.BaseCallBack;
import com.talrera.module.dolls.dollsorder.CheckDollsActivity;
import com.talrera.module.dolls.dollsorder.DollsOrderActivity;
import com.talrera.module.dolls.dollsorder.ExpiredDollsActivity;
import com.talrera.module.inviteqrcode.InviteQrCodeContract;
import com.talrera.net.NetCallback;
import com.talrera.net.Tcallback;
import com.talrera.util.APPUtils;
import com.talrera.util.CommonUtils;
import com.talrera.util.DialogUtils;
import com.talrera.util.SPUtils;
import com.talrera.util.ToastUtils2;
import com.talrera.util.image.ImageUtil;
import com.talrera.wawaji.mitv.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.open.androidtvwidget.view.MyConstraintLayout;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class WawaDetailsTVActivity extends BaseActivity {

    @BindView(R.id.doll_detial_root)
    MyConstraintLayout dollDetialRoot;

    /**
     * The doll being shown, read from the "doll" extra; every rendering and click path
     * dereferences it after initData has checked it.
     */
    private UserDollsEntity.Dolls doll;
    /**
     * The entity passed on to the order screens from the "dolls" extra; it may stay null, which
     * only the submit click checks.
     */
    private UserDollsEntity userDolls;

    /**
     * 15 × 86,400,000 ms per day gives 1,296,000,000; added to the catch time to get the deadline
     * of an unfinished doll.
     */
    private final long expireMillis = 1296000000L;// 15 天
    @BindView(R.id.tv_time_end_title)
    TextView tvTimeEndTitle;

    @BindView(R.id.tv_wawa_state_title)
    TextView tvWawaStateTitle;

    @BindView(R.id.tv_source)
    TextView tvSource;

    @BindView(R.id.tv_credit)
    TextView tvCredit;

    @BindView(R.id.tv_credit_title)
    TextView tvCreditTitle;

    @BindView(R.id.bn_credit)
    View bnCredit;
    @BindView(R.id.tv_wawa_no_title)
    TextView tvWawaNoTitle;
    @BindView(R.id.tv_exchange_hint)
    TextView tvExchangeHint;

    @BindView(R.id.tv_reason_title)
    TextView tvReasonTitle;
    @BindView(R.id.tv_reason)
    TextView tvReason;

    @BindView(R.id.tv_grab_time_title)
    TextView tvGrabTimeTitle;
    @BindView(R.id.tv_order_detail_title)
    TextView tvOrderDetailTitle;

    @BindView(R.id.tv_wawa_name)
    TextView mTvWawaName;
    @BindView(R.id.tv_wawa_no)
    TextView mTvWawaNo;

    @BindView(R.id.tv_see_order_hint)
    TextView tvSeeOrderHint;
    @BindView(R.id.tv_time_end)
    TextView mTvTimeEnd;
    @BindView(R.id.tv_wawa_state)
    TextView mTvWawaState;
    @BindView(R.id.iv_wawa)
    ImageView mIvWawa;
    @BindView(R.id.tv_grab_time)
    TextView mTvGrabTime;
    @BindView(R.id.ll_query)
    View mLlQuery;
    @BindView(R.id.ll_submit)
    View mLlSubmit;

    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * on the main looper.
     */
    private Handler handler = new Handler();
    /**
     * Set by the record-title callback before either share runnable starts; both runnables read
     * it.
     */
    private RecordTitle recordTitle;
    private View shareView;
    private View smallShareView;

    /**
     * Builds the large share card off the main thread: it inflates a detached view, sizes it by
     * hand and fills its text, then posts the image loading back to the main thread.
     */
    private Runnable shareRunnable = new Runnable() {

        @Override
        public void run() {
            @SuppressWarnings("unused")
            final WawaDetailsTVActivity activity = WawaDetailsTVActivity.this;
            if (activity == null) return;
            LayoutInflater inflater = LayoutInflater.from(WawaDetailsTVActivity.this);
            shareView = inflater.inflate(R.layout.layout_share_game_simple, null, false);
            // Forces the width to exactly the screen width and leaves the height unconstrained, so
            // the measured height is whatever the content needs.
            int wms = View.MeasureSpec.makeMeasureSpec(APPUtils.getWidth(WawaDetailsTVActivity.this), View.MeasureSpec.EXACTLY);
            int hms = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            shareView.measure(wms, hms);
            int shareWidth = shareView.getMeasuredWidth();
            int shareHeight = shareView.getMeasuredHeight();
            // The view is never attached to a window, so measure and layout must be called by hand
            // or it keeps a size of zero.
            shareView.layout(0, 0, shareWidth, shareHeight);
            // The QR code URL is read from shared preferences under "ivt_qrcd", with an empty
            // default when nothing is stored.
            final String url = (String) SPUtils.get(WawaDetailsTVActivity.this, "ivt_qrcd", "");
            ((TextView) shareView.findViewById(R.id.tv_nick)).setText(Html.fromHtml(getResources().getString(R.string.shape_name, App.myAccount.data.nick)));
            ((TextView) shareView.findViewById(R.id.tv_user_title)).setText(TextUtils.isEmpty(recordTitle.getRecordTitle())? "" : recordTitle.getRecordTitle());
            // Captured before the post so that the main-thread part gets a plain string; an empty
            // string when no doll is set.
            final String dollImage = doll != null?doll.dollImage:"";
            handler.post(() -> fillShareView(url, dollImage));
        }

        // Runs on the main thread through handler.post; it fills the doll line from doll and
        // recordTitle and starts the three image loads through ImageUtil.
        private void fillShareView(String url, String dollImage) {
            ((TextView) shareView.findViewById(R.id.tv_doll_name)).setText("再次捕获" + doll.dollName + "，已累计捕获" + recordTitle.getDollNumber() + "个娃娃");
            ImageView ivQrcode = (ImageView) shareView.findViewById(R.id.iv_qrcode);
            ImageView ivDoll = (ImageView) shareView.findViewById(R.id.iv_doll);
            ImageView ivHead = (ImageView) shareView.findViewById(R.id.iv_head);
            // The QR image is skipped when no URL was stored; the doll and avatar images always
            // load.
            if (!TextUtils.isEmpty(url)) {
                ImageUtil.loadImg(ivQrcode, url);
            }
            ImageUtil.loadImg(ivDoll, dollImage);
            ImageUtil.loadRoundImg(ivHead, App.myAccount.data.avatar);
        }
    };

    /**
     * Same construction as shareRunnable, but for the small card, which takes its QR URL from the
     * "small_qrcode" preference and loads images through ImageLoader with listeners that record
     * completion.
     */
    private Runnable smallShareRunnable = new Runnable() {

        @Override
        public void run() {
            @SuppressWarnings("unused")
            final WawaDetailsTVActivity activity = WawaDetailsTVActivity.this;
            if (activity == null) return;
            LayoutInflater inflater = LayoutInflater.from(WawaDetailsTVActivity.this);
            smallShareView = inflater.inflate(R.layout.layout_share_game_simple, null, false);
            int wms = View.MeasureSpec.makeMeasureSpec(APPUtils.getWidth(WawaDetailsTVActivity.this), View.MeasureSpec.EXACTLY);
            int hms = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            smallShareView.measure(wms, hms);
            int shareWidth = smallShareView.getMeasuredWidth();
            int shareHeight = smallShareView.getMeasuredHeight();
            smallShareView.layout(0, 0, shareWidth, shareHeight);
            final String url = (String) SPUtils.get(WawaDetailsTVActivity.this, "small_qrcode", "");
            ((TextView) smallShareView.findViewById(R.id.tv_nick)).setText(Html.fromHtml(getResources().getString(R.string.shape_name, App.myAccount.data.nick)));
            ((TextView) smallShareView.findViewById(R.id.tv_user_title)).setText(TextUtils.isEmpty(recordTitle.getRecordTitle())? "" : recordTitle.getRecordTitle());
            final String dollImage = doll != null?doll.dollImage:"";
            // Image loading and the doll line are done on the main thread, as in the large card.
            handler.post(() -> fillShareView(url, dollImage));
        }

        private void fillShareView(String url, String dollImage) {
            ((TextView) smallShareView.findViewById(R.id.tv_doll_name)).setText("再次捕获" + doll.dollName + "，已累计捕获" + recordTitle.getDollNumber() + "个娃娃");
            ImageView ivQrcode = (ImageView) smallShareView.findViewById(R.id.iv_qrcode);
            ImageView ivDoll = (ImageView) smallShareView.findViewById(R.id.iv_doll);
            ImageView ivHead = (ImageView) smallShareView.findViewById(R.id.iv_head);
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.getInstance().displayImage(url.startsWith("http")?url:App.LOADIMAGE_URL + url, ivQrcode, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // Only a completed load sets the flag; failure and cancel leave it false.
                        qrcodeLoaded = true;
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }
            // dollImage is an empty string, not null, when doll was null, so startsWith does not
            // throw here.
            ImageLoader.getInstance().displayImage(dollImage.startsWith("http")?dollImage:App.LOADIMAGE_URL + dollImage, ivDoll, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    dollImageLoaded = true;
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
            // The avatar path gets the same "http" prefix rule as the QR code and doll image.
            ImageLoader.getInstance().displayImage(App.myAccount.data.avatar.startsWith("http")?App.myAccount.data.avatar:App.LOADIMAGE_URL + App.myAccount.data.avatar, ivHead, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    avatarLoaded = true;
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }
    };

    /**
     * These three flags start false, and the small card's listeners set each one to true once its
     * image finishes loading.
     */
    private boolean dollImageLoaded;
    private boolean avatarLoaded;
    private boolean qrcodeLoaded;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Binds the @BindView fields and @OnClick handler to this activity's views.
        ButterKnife.bind(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_wawa_details_tv;
    }

    @Override
    protected void initData() {
        // Fields already set are kept; otherwise they come from the launching intent.
        if (doll == null) {
            doll = (UserDollsEntity.Dolls) getIntent().getSerializableExtra("doll");
        }

        if (userDolls == null) {
            userDolls = (UserDollsEntity) getIntent().getSerializableExtra("dolls");
        }

        // A missing doll ends the screen with a toast, before any network call or listener setup.
        if (doll != null) {
            showDollInfo();
        } else {
            ToastUtils2.showToast(this, "没有娃娃对象");
            finish();
            return;
        }

        InviteQrCodeContract.InviteService service = App.retrofit.create(InviteQrCodeContract.InviteService.class);
        // The record title is required for the share cards; a null result or null data leaves both
        // cards unbuilt.
        service.getRecordTitle(App.myAccount.data.sid).enqueue(new NetCallback<>(new BaseCallBack<BaseEntity<RecordTitle>>() {

            @Override
            public void onResult(BaseEntity<RecordTitle> result, int state) {
                if (result == null || result.data == null) {
                    return;
                }
                recordTitle = result.data;
                // Each card is built on its own new thread, and both read recordTitle, which was
                // assigned just above.
                new Thread(shareRunnable).start();
                new Thread(smallShareRunnable).start();
            }
        }));

        // Runs only when doll was present, because the missing-doll path has already returned.
        setupFocusListener();

    }

    private void setupFocusListener() {

        // Watches every focus change under the root, so the order hint follows the remote-control
        // focus.
        dollDetialRoot.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {

                // A null new focus changes nothing, so the hint keeps its last visibility.
                if (newFocus != null) {

                    if (newFocus.getId() == R.id.ll_query) {
                        showView(tvSeeOrderHint);
                    } else {
                        hideView(tvSeeOrderHint);
                    }
                }
            }
        });

    }

    /**
     * Fills every field from doll and decides which labels and buttons are visible; later blocks
     * override earlier ones, so the order of the checks below matters.
     */
    private void showDollInfo() {

        mTvWawaName.setText(doll.dollName);
        mTvWawaNo.setText(doll.room_id + "");
        mTvTimeEnd.setText(CommonUtils.formatDateTime(doll.catchTime * 1000L));

        if (!TextUtils.isEmpty(doll.dollImage)) {
            ImageUtil.loadOverShapeImg(mIvWawa, doll.dollImage);
        } else {
            ImageUtil.loadOverShapeImg(mIvWawa, R.drawable.app_launcher);
        }

        mTvGrabTime.setText(CommonUtils.formatDateTime(doll.catchTime * 1000L));

        // The source label is shown only for EnsurePresent or any type at or above ChargePresent;
        // its text is set below whether or not it is visible.
        if (doll.supplement_type == UserDollsEntity.EnsurePresent || doll.supplement_type >= UserDollsEntity.ChargePresent) {
            showView(tvSource);
            tvSource.setTextColor(ContextCompat.getColor(this, R.color.c_ffffff));
        } else {
            hideView(tvSource);
        }

        if (doll.supplement_type == UserDollsEntity.ActPresent) {
            tvSource.setText("运营活动");
        } else if (doll.supplement_type == UserDollsEntity.KefuPresent) {
            tvSource.setText("客服补单");
        } else if (doll.supplement_type == UserDollsEntity.ChargePresent) {
            tvSource.setText("充值赠送");
        } else if (doll.supplement_type == UserDollsEntity.EnsurePresent) {
            tvSource.setText("保夹赠送");
            tvSource.setTextColor(ContextCompat.getColor(this, R.color.c_ff5e4c));
        }

        // Exchanged dolls show the points they were exchanged for; for example to_score 1 and
        // exchange_score 80 shows 80 even when score is 100.
        tvCredit.setText(((doll.to_score > 0) ? doll.exchange_score : doll.score) + "");

        // Finished without an exchange means an order was placed; to_score 0 keeps exchanged dolls
        // out of this case.
        boolean finished = (doll.finished > 0 && doll.to_score == 0);
        boolean exchanged = doll.to_score > 0;// 已兑换
        // A finished doll with no address time is treated as an activity exchange.
        boolean activeExchange = (doll.addrTime == 0 && doll.finished > 0);// 活动兑换

        // Example: score 100, is_expire 0, finished 0 shows the credit, and the exchange hint
        // appears only when overDay is below 1.
        if (!exchanged && (doll.score <= 0 || doll.is_expire != 0 || finished)) {
            // 不能兑换
            hideView(tvCredit, tvCreditTitle);
            hideView(tvExchangeHint);
        } else {
            showView(tvCredit, tvCreditTitle);
            if (doll.overDay < 1) {
                showView(tvExchangeHint);
            } else {
                hideView(tvExchangeHint);
            }
        }

        // Finished or expired dolls lose the submit and exchange buttons and the hint, whatever
        // the block above chose.
        if (doll.finished > 0 || doll.is_expire > 0) {
            hideView(mLlSubmit, bnCredit);
            hideView(tvExchangeHint);
        }

        // The exchange button also needs at least 1 point and overDay of at least 1.
        if (doll.score < 1 || doll.overDay < 1) {
            hideView(bnCredit);
        }

        // 0 未完成
        if (doll.finished == 0) {
            // catchTime is in seconds; for example catchTime 1,000 gives 1,000,000 + 1,296,000,000
            // = 1,297,000,000 ms.
            long endTime = doll.catchTime * 1000L + expireMillis;
            mTvTimeEnd.setText(CommonUtils.formatDateTime(endTime));
            mTvTimeEnd.setTextColor(ContextCompat.getColor(this, R.color.c_FFBB4A));

            // Only is_expire equal to 1 uses the status string for -1; any other value shows the
            // unordered state.
            if (doll.is_expire == 1) {
                tvTimeEndTitle.setText(R.string.end_out);
                mTvWawaState.setText(UserDollsEntity.getStatusString(-1));

            } else {
                tvTimeEndTitle.setText(R.string.end_out);
                mTvWawaState.setText(R.string.unorder);

                if (doll.score > 0) {
                    if (doll.overDay > 0) {

                    } else {

                    }
                }
            }

        } else {// 已完成

            // Blocks in this branch run in order, and each later match overwrites the state text
            // and titles set before it.
            if (finished) {
                showView(mLlQuery, tvOrderDetailTitle);
                mTvWawaState.setText(UserDollsEntity.getStatusString(doll.status));
                tvTimeEndTitle.setText(R.string.order_time);

            }

            if (exchanged) {
                mTvWawaState.setText(doll.to_score == 2 ? "过期自动兑换" : "已兑换");
                tvCreditTitle.setText("已兑换积分");
                tvTimeEndTitle.setText("兑换时间:");
            }

            // Status 6 replaces the credit and query parts with the reason text taken from
            // doll.comment.
            if (doll.status == 6) {
                tvTimeEndTitle.setText("作废时间:");
                mTvWawaState.setText("已扣除");
                hideView(tvCreditTitle, tvCredit, mLlQuery, tvOrderDetailTitle);
                showView(tvReasonTitle, tvReason);
                tvReason.setText(doll.comment);
            }

            // Checked last, so an activity exchange wins over the order and exchanged labels.
            if (activeExchange) {// 活动兑换：隐藏积分、时间和查询
                hideView(tvCreditTitle, tvCredit, tvTimeEndTitle, mTvTimeEnd, mLlQuery, tvOrderDetailTitle);
                mTvWawaState.setText("活动兑换");
            }

            // Set for every finished doll; with an activity exchange addrTime is 0, but that view
            // is already hidden.
            mTvTimeEnd.setText(CommonUtils.formatDateTime(doll.addrTime * 1000L));
            mTvTimeEnd.setTextColor(ContextCompat.getColor(this, R.color.c_FFBB4A));

        }
    }

    /**
     * One handler serves all three buttons; isFastClick drops repeated presses.
     */
    @OnClick({R.id.ll_query, R.id.ll_submit, R.id.bn_credit})
    public void onClick(View view) {
        if (APPUtils.isFastClick()) return;
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_query:// 发货状态查询
                Class<?> cls;
                // Finished dolls go to the check screen; unfinished ones go to ordering or, when
                // expired, to the expired list.
                if (doll.finished > 0) {
                    cls = CheckDollsActivity.class;
                } else {
                    if (doll.is_expire == 0) {
                        cls = DollsOrderActivity.class;
                    } else {
                        cls = ExpiredDollsActivity.class;
                    }
                }

                intent = new Intent(this, cls);
                // userDolls may be null here, since only the submit branch checks it.
                intent.putExtra("dolls", userDolls);
                startActivity(intent);
                break;

            case R.id.ll_submit:// 提交订单

                if (userDolls != null) {
                    intent = new Intent(this, DollsOrderActivity.class);
                    intent.putExtra("dolls", userDolls);
                    // Type 2 is passed to the order screen along with the list entity.
                    intent.putExtra("type", 2);
                    startActivity(intent);
                } else {
                    ToastUtils2.showToast(this, "没有找到对象");
                }

                break;
            case R.id.bn_credit:// 兑换
                if (doll != null) {
                    // The dialog reports 0 for cancel and 1 for exchange; only 1 calls
                    // convertCredit before it is dismissed.
                    DialogUtils.showTwoBtnSimpleDefaultCancelDialog(this, String.format("确定将选中娃娃\n兑换为%s？", (doll.score + "积分")), getString(R.string.cancel), "兑换", (dialog, which) -> {
                        switch (which) {
                            case 0:
                                dialog.dismissDialog();
                                break;
                            case 1:
                                convertCredit();
                                dialog.dismissDialog();
                                break;
                        }

                    });
                } else {
                    ToastUtils2.showToast(this, "没有找到对象");
                }

                break;
        }
    }


    /**
     * Named by the greenrobot EventBus convention, so posted ShareRespond events are delivered
     * here on the main thread.
     */
    public void onEventMainThread(ShareRespond respond) {

        if (respond == null) return;

        switch (respond.code) {
            case 1:
                ToastUtils2.showToast(this, "分享成功");
                break;
            case 2:
                ToastUtils2.showToast(this, "分享取消");
                break;
            case 3:
                ToastUtils2.showToast(this, "分享失败");
                break;
            // Code 4 falls through to case 5, so both show the same error toast.
            case 4:

            case 5:
                ToastUtils2.showToast(this, "分享出现错误");
                break;
            default:
                break;
        }

    }

    /**
     * Sends the exchange request with the session id and the doll's orderId while a loading
     * indicator shows; only a result code above 0 counts as success.
     */
    private void convertCredit() {
        showLoadingProgress();
        getApi().reqConvertCredit(App.myAccount.data.sid, doll.orderId).enqueue(new Tcallback<BaseEntity<JSONObject>>() {
            @Override
            public void onCallback(BaseEntity<JSONObject> result, int code) {

                // Dismissed first so that the indicator closes whether or not the call succeeded.
                dismissLoadingProgress();

                if (code > 0) {
                    // Tells other screens to refresh their order lists.
                    EventBus.getDefault().post(MyConstants.EVENT_ORDER_FLUSH);
                    ToastUtils2.showToast(WawaDetailsTVActivity.this, "兑换成功");

                    // Setting finished 1, to_score 1 and a nonzero addrTime makes showDollInfo
                    // take the exchanged path: finished is false, exchanged is true and
                    // activeExchange is false.
                    doll.finished = 1;
                    doll.to_score = 1;
                    doll.addrTime = System.currentTimeMillis() / 1000;
                    showDollInfo();
                    // showDollInfo would show the old exchange_score for an exchanged doll, so the
                    // points just exchanged overwrite it.
                    tvCredit.setText("" + doll.score);
                }
            }
        }.acceptNullData(true));

    }
}
