/*
 * Shows a low-balance prompt in a mode chosen by type: with 0 the main button shares to WeChat,
 * and with 1 or 2 it posts a subscribe-game event. onCreate picks the layout and labels, show
 * stretches the window to fill the screen, and onViewClicked routes the three bound buttons. The
 * close button also tells the server that the free play is given up.
 */
package com.talrera.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrera.bean.BaseEntity;
import com.talrera.bean.EventTypes;
import com.talrera.common.share.core.ShareManager;
import com.talrera.common.share.core.ShareParams;
import com.talrera.common.share.core.WechatShare;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.coin.buycoin.BuyCoinNewActivity;
import com.talrera.net.ServerApi;
import com.talrera.wawaji.mitv.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.Random;

public class BalanceInsufficientInviteDialog extends Dialog {
    @BindView(R.id.tv_left_btn)
    TextView tvLeftBtn;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.rl_right)
    TextView rl_right;
    /**
     * A value of 0 selects the invite layout and the share action. Any other value selects the
     * subscribe layout, and 1 and 2 also change the right button's text and action.
     */
    public int type;

    private Context context;

    public BalanceInsufficientInviteDialog(@NonNull Context context, int type) {
        super(context, R.style.DialogActivityStyle);
        this.context = context;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(type == 0 ? View.inflate(context, R.layout.dialog_balance_insufficient_invite, null) : View.inflate(context, R.layout.dialog_balance_insufficient_subscribe, null));
        ButterKnife.bind(this);
        if (AppConfig.isPlugin) {
            tvLeftBtn.setText("取消");
            ivClose.setVisibility(View.GONE);
        }
        if (type == 1) {
            rl_right.setText("开始");
        } else if (type == 2) {
            rl_right.setText("预约");
        }

    }

    @Override
    public void show() {
        super.show();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }


    @OnClick({R.id.tv_left_btn, R.id.rl_right, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The left button opens the coin purchase screen and, unlike the other two buttons,
            // leaves the dialog open.
            case R.id.tv_left_btn:
                Intent intent1 = new Intent(context, BuyCoinNewActivity.class);
                context.startActivity(intent1);
                break;
            case R.id.rl_right:
                // Types 1 and 2 run the same steps: they log an analytics event, post a
                // SubscribeGame event on the default EventBus, and then close.
                if (type == 1) {
                    MobclickAgent.onEvent(getContext(), "box_freegames");
                    EventTypes.SubscribeGame subscribeGame = new EventTypes.SubscribeGame();
                    EventBus.getDefault().post(subscribeGame);
                    dismiss();
                } else if (type == 2) {
                    MobclickAgent.onEvent(getContext(), "box_freegames");
                    EventTypes.SubscribeGame subscribeGame = new EventTypes.SubscribeGame();
                    EventBus.getDefault().post(subscribeGame);
                    dismiss();
                } else {
                    MobclickAgent.onEvent(getContext(), "box_share");
                    String title = "";
                    String content = "";
                    String url = "";
                    String[] strsTitle = getContext().getResources().getStringArray(R.array.yuyue_title);
                    String[] strsContent = getContext().getResources().getStringArray(R.array.yuyue_content);
                    Random random = new Random();
                    // One random index picks both the title and the content, so the two string
                    // arrays are read as pairs by position; with three titles, n is 0, 1 or 2.
                    int n = random.nextInt(strsTitle.length);
                    title = strsTitle[n];
                    content = strsContent[n];
                    // The share link depends on the build environment; for any environment other
                    // than TEST or OPERATION, url keeps its initial value.
                    if (AppConfig.environment == AppConfig.Environment.TEST) {
                        url = "http://test-host.example/live?downfrom=tvchannel.example";
                    } else if (AppConfig.environment == AppConfig.Environment.OPERATION) {
                        url = "https://live-host.example/live?downfrom=tvchannel.example";
                    }
                    ShareParams shareParams = new ShareParams();
                    shareParams.setTitle(title);
                    shareParams.setText(content);
                    shareParams.setSiteUrl(url);
                    shareParams.setFlag(0);

                    // The share image is the ww_share_doll drawable shrunk to a 99 by 99 thumbnail
                    // before it is converted to bytes.
                    Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ww_share_doll);
                    Bitmap afterBitmap = createBitmapThumbnail(bitmap);
                    shareParams.setImageData(WechatShare.bmpToByteArray(afterBitmap, true));

                    // This cast needs the dialog to have been built with an Activity context, and
                    // the dialog stays open after sharing.
                    ShareManager.getInstance().share(ShareManager.SharePlatform.wechat, (Activity) context, shareParams);
                }
                break;
            case R.id.iv_close:
                // The give-up request is queued asynchronously with empty callbacks and the dialog
                // closes straight away, so neither success nor failure of the call has any effect
                // here.
                App.retrofit.create(ServerApi.class).giveUpFreePlay(App.myAccount.data.sid).enqueue(new retrofit2.Callback<BaseEntity>() {
                    @Override
                    public void onResponse(retrofit2.Call<BaseEntity> call, retrofit2.Response<BaseEntity> response) {
                    }

                    @Override
                    public void onFailure(retrofit2.Call<BaseEntity> call, Throwable t) {
                    }
                });
                dismiss();
                break;

        }
    }

    /**
     * Scales any bitmap to 99 by 99 pixels, stretching each axis on its own, so the aspect ratio
     * is not kept. For a 198 by 396 source the factors are 0.5 and 0.25, and both give 99.
     * Filtering is on for smoother output.
     */
    public Bitmap createBitmapThumbnail(Bitmap bitMap) {
        int width = bitMap.getWidth();
        int height = bitMap.getHeight();
        int newWidth = 99;
        int newHeight = 99;

        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        bitMap = Bitmap.createBitmap(bitMap, 0, 0, width, height, matrix, true);
        return bitMap;
    }

    /**
     * Left empty so that the back key cannot dismiss the dialog, which can then close only through
     * its buttons.
     */
    @Override
    public void onBackPressed() {
    }
}
