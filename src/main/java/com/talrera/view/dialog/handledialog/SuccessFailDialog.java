/*
 * Shows a bottom-anchored result dialog after a round in one of three modes: success, fail, or a
 * prompt to keep holding the machine (DIALOG_BAJI). It closes itself when a countdown ends.
 * setDollImage, setLeftTime and setBaojia must be called before the first show(). onCreate runs
 * initViews only once, and initViews reads those values to pick texts, images and the countdown
 * length. Button clicks and the timer report to the DialogCallback, and every cancel() reaches the
 * cancel listener, which calls onClickLeftBtn. logAction writes one log line per show and per
 * close, chosen from the messages table by type and state.
 */
package com.talrera.view.dialog.handledialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrera.bean.EventTypes;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.base.BaseActivity;
import com.talrera.service.LogService;
import com.talrera.util.LogUtils;
import com.talrera.util.image.ImageUtil;
import com.talrera.view.FrameAnimiImage;
import com.talrera.wawaji.mitv.R;
import com.open.androidtvwidget.view.MainUpView;

import de.greenrobot.event.EventBus;

public class SuccessFailDialog extends Dialog implements View.OnClickListener {
    public static final int DIALOG_SUCCESS = 0;
    public static final int DIALOG_FAIL = 1;
    public static final int DIALOG_BAJI = 2;
    /**
     * Action codes passed to onCLickRightBtn in place of a dialog type: ActionBAJI for the
     * DIALOG_BAJI action button, and ActionBAJICancel for its result button or close icon.
     */
    public static final int ActionShare = 10;
    public static final int ActionBAJI = 11;
    public static final int ActionBAJICancel = 12;

    private Context            context;
    View                       contentView;
    private View               actionButton;
    private TextView           resultButton;
    private ImageView          closeView;
    private TextView           titleText;
    private ImageView          resultIcon;
    private ImageView          heartImage;
    private TextView           actionText;
    private TextView           timerText;
    private int                dialogType;
    private MainUpView        mainUpView;
    private View               focusedView;
    private String dollImageUrl;
    private int leftTime;
    private boolean missedCatch;

    private DialogCallback listener;

    private int state = DIALOG_SUCCESS;
    /**
     * Indexed by logAction: 0, 1 and 2 are the shown events for success, fail and BAJI, and 6 and
     * 7 are the shown variants for missedCatch and a nonzero leftTime. 3, 4 and 8 are the success,
     * fail and leftTime close events, and 5 and 9 are the manual and timed-out BAJI closes.
     */
    private String[] messages = {
            "抓取成功弹框", "抓取失败弹框", "是否霸机弹框", "关闭抓取成功弹框", "关闭抓取失败弹框",
            "手动取消霸机弹框", "保夹成功弹框", "霸机充值成功弹框", "关闭霸机充值成功弹框", "自动取消霸机弹框"
    };

    /**
     * Used only as a flag, where any nonzero value means the countdown has not expired; onFinish
     * sets it to 0 so a later DIALOG_BAJI close logs messages[9] instead of messages[5].
     */
    private int timeLimit = 60000;


    public SuccessFailDialog(@NonNull Context context, int type, DialogCallback listener) {
        super(context, R.style.DialogActivityStyle);
        this.context = context;
        this.listener = listener;
        dialogType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = View.inflate(context, R.layout.dialog_success_fail, null);
        setContentView(contentView);
        // 禁止外部取消
        setCanceledOnTouchOutside(false);
        initViews();
        // Runs on every cancel(): the buttons, the close icon, the back key and the timer's
        // onFinish all come through here, so onClickLeftBtn fires once per cancel. For DIALOG_BAJI
        // the timer is not stopped here, and its close is logged where the click or finish
        // happens.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onClickLeftBtn(dialogType, SuccessFailDialog.this);
                if (dialogType != DIALOG_BAJI) {
                    if (countDown != null) countDown.cancel();
                    logAction(0);
                }
            }
        });

        // Switches the label and timer text together between white while the action button has
        // focus and orange otherwise.
        actionButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    actionText.setTextColor(Color.parseColor("#FFFFFF"));
                    timerText.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    actionText.setTextColor(Color.parseColor("#FF9F00"));
                    timerText.setTextColor(Color.parseColor("#FF9F00"));
                }
            }
        });

    }

    /**
     * action 0 means a close and any other value a show. Example: DIALOG_FAIL with leftTime 30
     * logs messages[8] on close and messages[7] on show; with leftTime 0 it logs messages[4] and
     * messages[1]. An unknown dialogType leaves log empty, so nothing is written.
     */
    private void logAction(int action) {
        String log = "";
        switch (dialogType) {
            case DIALOG_SUCCESS: {
                if (action == 0) {
                    log = messages[3];
                } else {
                    log = missedCatch ? messages[6] : messages[0];
                }
                break;
            }
            case DIALOG_FAIL: {
                if (action == 0) {
                    log = leftTime != 0 ? messages[8] : messages[4];
                } else {
                    log = leftTime != 0 ? messages[7] : messages[1];
                }
                break;
            }
            case DIALOG_BAJI: {
                if (action == 0) {
                    log = timeLimit != 0 ? messages[5] : messages[9];
                } else {
                    log = messages[2];
                }
                break;
            }
        }
        if (!TextUtils.isEmpty(log)) {
            LogUtils.logDebug(log);
            LogService.writeLog(App.mContext, log);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only DIALOG_BAJI keeps its countdown past onStop. This targets this dialog's own timer.
        if (dialogType != DIALOG_BAJI && countDown != null) {
            countDown.cancel();
        }
    }

    private void initViews() {
        mainUpView = (MainUpView) findViewById(R.id.mainUpView);
        // On each focus change the new and previous views are passed to mainUpView, then the new
        // one is stored so the next change has its predecessor; newFocus can be null when focus
        // leaves the tree.
        contentView.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                if (newFocus != null) { // 移到最上面，避免出现两边阴影
                    newFocus.bringToFront();
                }
                mainUpView.a(newFocus, focusedView, 1.1f);
                focusedView = newFocus;
            }
        });

        closeView = (ImageView) findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.iv_result_title);
        resultIcon = (ImageView) findViewById(R.id.iv_result_icon);
        resultButton = (TextView) findViewById(R.id.bn_result);
        heartImage = (ImageView) findViewById(R.id.iv_aixin);
        actionButton = findViewById(R.id.bn_action);
        actionText = (TextView) findViewById(R.id.tv_action);
        resultButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);

        timerText = (TextView) findViewById(R.id.tv_timer);

        // 夹力不足的提示
        if(missedCatch){
            findViewById(R.id.clip_tip).setVisibility(View.VISIBLE);
            titleText.setText("没抓中？送你一个");
        }else{
            findViewById(R.id.clip_tip).setVisibility(View.GONE);
        }

        switch (dialogType) {
            case DIALOG_SUCCESS: {
                if (!TextUtils.isEmpty(dollImageUrl)) {
                    ImageUtil.loadImg(resultIcon, dollImageUrl);
                }
                if(missedCatch){
                    titleText.setText("没抓中？送你一个");
                }else{
                    titleText.setText("偶像，你真棒！");
                }

                // In plugin mode the second button is made INVISIBLE rather than GONE, so it still
                // takes up its place in the layout.
                if (AppConfig.isPlugin) {
                    actionText.setText("再战一局");
                    resultButton.setVisibility(View.INVISIBLE);
                } else {
                    resultButton.setVisibility(View.VISIBLE);
                    if(missedCatch){
                        actionText.setText("再战一局");
                        resultButton.setText("休息一下，下次再来");

                    }else {
                        actionText.setText("再战一局");
                        resultButton.setText("休息一下，下次再来");
                    }
                }

                final FrameAnimiImage animImage = (FrameAnimiImage) findViewById(R.id.iv_anim);
                final FrameAnimiImage guangImage = (FrameAnimiImage) findViewById(R.id.iv_anim_guang);
                heartImage.setVisibility(View.VISIBLE);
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
                // A nonzero leftTime selects the alternate title, icon and action label, and the
                // same value sets the countdown length below.
                if (leftTime != 0) {
                    titleText.setText("啊哈，充值成功！");
                    resultIcon.setImageResource(R.drawable.ww_tanchuang_chongzhi_cg);
                    resultButton.setVisibility(View.VISIBLE);
                    resultButton.setText("休息一下，下次再来");
                    actionText.setText("继续再战");
                } else {
                    titleText.setText("加油，就差一点点了");
                    resultIcon.setImageResource(R.drawable.ww_shibai_bg);
                    resultButton.setVisibility(View.VISIBLE);
                    resultButton.setText("休息一下，下次再来");
                    actionText.setText("再战一局");
                }
                break;
            }
            case DIALOG_BAJI: {
                actionText.setText("霸机闪充");
                resultButton.setText("放弃霸机，休息一下");
                resultButton.setVisibility(View.VISIBLE);
                titleText.setText("嗯哼，乐币不够哦~");
                resultIcon.setImageResource(R.drawable.ww_shibai_bg);
                // The icon set just above is hidden and iv_result_text shown in its place.
                resultIcon.setVisibility(View.GONE);
                findViewById(R.id.iv_result_text).setVisibility(View.VISIBLE);
                break;
            }
        }
        // Length in ms is leftTime seconds when positive, otherwise 60 s for DIALOG_BAJI and 10 s
        // for the others; for example, leftTime 25 gives 25000 and leftTime 0 in fail mode gives
        // 10000. mTimer is static, so it ends up holding the timer of the most recently built
        // dialog.
        mTimer = new SuccessFailCountDown((leftTime <= 0 ? (dialogType == DIALOG_BAJI ? 60 : 10)
                : leftTime) * 1000, 1000);
        countDown = mTimer;
        countDown.start();
    }

    @Override
    public void show() {
        super.show();
        // Attributes are applied after super.show(), by which time onCreate has run; the window
        // spans the full width at the bottom with content height. Each call to show() logs a shown
        // event.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        logAction(1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bn_action: {
                // Static and shared by all instances; it is stamped on every action press, before
                // any branch is taken.
                gameStartTime = System.currentTimeMillis();
                // In plugin mode the callback gets 0 for success and 1 for both other types, and
                // no loading indicator is shown.
                if (AppConfig.isPlugin) {
                    listener.onCLickRightBtn(dialogType == DIALOG_SUCCESS ? dialogType : 1, this);
                } else {
                    // This path returns early, so no loading indicator is shown for the
                    // DIALOG_BAJI action.
                    if (dialogType == DIALOG_BAJI) {
                            LogService.writeLog(getContext(),"点击霸机充值");
                            listener.onCLickRightBtn(ActionBAJI, this);
                            return;
                    } else if (dialogType == DIALOG_SUCCESS) {
                        listener.onCLickRightBtn(dialogType, this);
                    }
                    else {
                        // Fail mode reports 1 and logs a close. The loading call after this branch
                        // casts context to BaseActivity, so a context of any other type throws
                        // here.
                        listener.onCLickRightBtn(1, this);
                        logAction(0);
                    }
                    ((BaseActivity) context).showLoadingProgress();
                }
                break;
            }
            case R.id.bn_result: {
                // logAction runs while timeLimit is still nonzero unless the timer already
                // finished, so it logs messages[5]; cancel() then also calls onClickLeftBtn
                // through the cancel listener.
                if (dialogType == DIALOG_BAJI) {
                    listener.onCLickRightBtn(ActionBAJICancel, this);
                    logAction(0);
                    cancel();
                    return;
                }
                // Every branch ends in cancel(), so for non-BAJI types the cancel listener stops
                // the timer and logs the close.
                if (dialogType == DIALOG_SUCCESS) {
                    if (missedCatch){
                        cancel();
                    }else {
                        cancel();
                    }
                } else {
                    cancel();
                }
                break;
            }
            case R.id.iv_close: {
                // Reports DIALOG_BAJI the same way as the result button but does not return, so
                // cancel() is reached for every type.
                if (dialogType == DIALOG_BAJI) {
                    listener.onCLickRightBtn(ActionBAJICancel, this);
                    logAction(0);
                }
                cancel();
                break;
            }
        }

    }

    public static long gameStartTime;

    public void setDollImage(String url) {
        this.dollImageUrl = url;
    }

    public void setLeftTime(int time) {
        this.leftTime = time;
    }

    public void setBaojia(boolean missedCatch) {
        this.missedCatch = missedCatch;
    }

    /**
     * Static, so it is shared across instances and reassigned by each initViews; countDown is this
     * instance's own handle and is the one cancelled.
     */
    public static SuccessFailCountDown mTimer;

    private SuccessFailCountDown countDown;

    /**
     * Inner, non-static class, so each tick reads and updates this dialog's views and fields.
     */
    public class SuccessFailCountDown extends CountDownTimer {
        public SuccessFailCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division shows whole seconds, so 9500 ms remaining displays as (9s). In
            // DIALOG_BAJI each tick also posts the remaining milliseconds on the default EventBus.
            timerText.setText("(" + millisUntilFinished / 1000 + "s)");
            if (dialogType == DIALOG_BAJI) {
                EventTypes.UpdateCountDown updateCountDown = new EventTypes.UpdateCountDown();
                updateCountDown.time = millisUntilFinished;
                EventBus.getDefault().post(updateCountDown);
            }
        }

        @Override
        public void onFinish() {
            timerText.setText("(0s)");
            // A non-DIALOG_BAJI dialog with a nonzero leftTime shows the toast here; its close log
            // is written by the cancel listener.
            if (leftTime != 0 && dialogType != DIALOG_BAJI) {
                // Marks the countdown as expired.
                timeLimit = 0;
                Toast.makeText(context, "手速太慢了，霸机时间已结束", Toast.LENGTH_SHORT).show();
            }

            // timeLimit is zeroed first so logAction(0) records messages[9]; subscribers get a
            // final count of 0 and a GiveUpKeep event before the dialog closes.
            if (dialogType == DIALOG_BAJI) {
                timeLimit = 0;
                EventTypes.UpdateCountDown updateCountDown = new EventTypes.UpdateCountDown();
                updateCountDown.time = 0;
                EventBus.getDefault().post(updateCountDown);
                EventBus.getDefault().post(new EventTypes.GiveUpKeep());
                Toast.makeText(context, "手速太慢了，霸机时间已结束", Toast.LENGTH_SHORT).show();
                logAction(0);
            }
            // cancel() runs for every type and triggers the cancel listener; any exception is
            // printed and not rethrown.
            try {
                SuccessFailDialog.this.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
