/*
 * Shows a bottom-anchored result dialog in success or fail mode; success shows an amount and a
 * doll image, and the dialog closes by itself after 10 seconds. setMoney and setDollImage must be
 * called before the first show(), because onCreate builds the views once and reads them then.
 * Every dismissal by cancel() reaches a listener that reports onClickLeftBtn with the dialog type
 * and stops the timer. The action button reports onCLickRightBtn instead and leaves the dialog
 * open.
 */
package com.talrera.view.dialog.handledialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrera.module.app.AppConfig;
import com.talrera.util.image.ImageUtil;
import com.talrera.view.FrameAnimiImage;
import com.talrera.wawaji.mitv.R;

public class SuccessFailDialogByRedPacket extends Dialog implements View.OnClickListener {
    public static final int DIALOG_SUCCESS = 0;
    public static final int DIALOG_FAIL = 1;
    public static final int ActionShare = 10;
    private View      actionButton;
    private TextView  resultButton;
    private ImageView closeView;
    private TextView  titleText;
    private ImageView resultIcon;
    private ImageView heartImage;
    private TextView  actionText;
    private TextView  timerText;
    private TextView  moneyText;
    private Context           context;
    private int               dialogType;
    private DialogCallback    listener;
    private String    dollImageUrl;
    private View      moneyGroup;
    private ViewGroup dialogRoot;
    private String money;

    private RedPacketCountDown countDownTimer;
    // 设置参数
    public void setMoney(String money) {
        this.money = money;
    }

    public SuccessFailDialogByRedPacket(@NonNull Context context, int dialogType, DialogCallback listener) {
        super(context, R.style.DialogActivityStyle);
        this.context = context;
        this.listener = listener;

        this.dialogType = dialogType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(context, R.layout.dialog_success_fail_by_red, null);
        setContentView(view);
        initViews();
        // Reached from the result and close buttons, the back key and the countdown's finish, so
        // onClickLeftBtn fires once per cancel, and the timer is stopped so it cannot tick on
        // after the dialog is gone.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onClickLeftBtn(dialogType, SuccessFailDialogByRedPacket.this);
                if (countDownTimer != null) countDownTimer.cancel();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The timer is also stopped here to cover dismissals that skip the cancel listener, such
        // as dismiss().
        if (countDownTimer != null) countDownTimer.cancel();
    }

    private void initViews() {
        closeView = (ImageView) findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.iv_result_title);
        resultIcon = (ImageView) findViewById(R.id.iv_result_icon);
        resultButton = (TextView) findViewById(R.id.bn_result);
        moneyText = (TextView) findViewById(R.id.money);
        moneyGroup = findViewById(R.id.money_vg);
        dialogRoot = (ViewGroup) findViewById(R.id.rl_success_dialog);
        heartImage = (ImageView) findViewById(R.id.iv_aixin);
        actionButton = findViewById(R.id.bn_action);
        actionText = (TextView) findViewById(R.id.tv_action);
        resultButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        timerText = (TextView) findViewById(R.id.tv_timer);
        // A dialogType other than 0 or 1 matches neither case and keeps the layout's defaults, but
        // the timer below still starts.
        switch (dialogType) {
            case DIALOG_SUCCESS: {
                dialogRoot.setBackgroundResource(R.drawable.ww_hongbaoyu_lebi);
                if (!TextUtils.isEmpty(dollImageUrl)) {
                    ImageUtil.loadImg(resultIcon, dollImageUrl);
                }
                titleText.setText("恭喜您获得");
                moneyText.setVisibility(View.VISIBLE);
                moneyText.setText(money);
                if (AppConfig.isPlugin) {
                    actionText.setText("再战一局");
                    // INVISIBLE rather than GONE, so the hidden button still takes up its place in
                    // the layout.
                    resultButton.setVisibility(View.INVISIBLE);
                } else {
                    resultButton.setVisibility(View.VISIBLE);
                    resultButton.setText("休息一下，下次再来");
                    actionText.setText("再来一局");
                }

                final FrameAnimiImage animImage = (FrameAnimiImage) findViewById(R.id.iv_anim);
                final FrameAnimiImage guangImage = (FrameAnimiImage) findViewById(R.id.iv_anim_guang);
                heartImage.setVisibility(View.VISIBLE);
                moneyGroup.setVisibility(View.VISIBLE);
                // Both frame animations start from one Runnable posted 100 ms later, so they begin
                // in the same step.
                animImage.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animImage.playAnimation();
                        guangImage.playAnimation();
                    }
                }, 100);

                break;
            }
            case DIALOG_FAIL: {
                dialogRoot.setBackgroundResource(R.drawable.ww_tanchu_pic);
                moneyText.setVisibility(View.GONE);
                moneyGroup.setVisibility(View.GONE);
                titleText.setText("加油，就差一点点了");
                resultButton.setVisibility(View.VISIBLE);
                resultButton.setText("休息一下，下次再来");
                actionText.setText("再来一局");
                break;
            }
        }

        // Fixed 10 s length with 1 s ticks for both types; this dialog has no leftTime-based
        // length.
        countDownTimer = new RedPacketCountDown(10000, 1000);
        countDownTimer.start();
    }

    // 倒计时结束后自动关闭
    class RedPacketCountDown extends CountDownTimer {
        public RedPacketCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division shows whole seconds, so 4200 ms remaining displays as (4s).
            timerText.setText("(" + millisUntilFinished / 1000 + "s)");
        }

        @Override
        public void onFinish() {
            // CountDownTimer does not tick at zero, so the final label is set here; cancel() then
            // triggers the cancel listener, and any exception is printed and not rethrown.
            timerText.setText("(0s)");
            try {
                SuccessFailDialogByRedPacket.this.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bn_action: {
                // Reports 1 whatever the dialog type and does not close the dialog, so dismissal
                // is left to the callback.
                listener.onCLickRightBtn(1, this);
                break;
            }
            case R.id.bn_result: {
                cancel();
                break;
            }
            case R.id.iv_close: {
                cancel();
                break;
            }
        }

    }

    public void setDollImage(String url) {
        this.dollImageUrl = url;
    }
}
