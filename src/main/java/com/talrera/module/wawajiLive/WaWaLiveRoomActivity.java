/*
 * Runs a live game room screen. It takes WaWaListInfo from the saved state or the launching
 * intent, then stacks a WaWaFragment and a DollsTabFragment inside a ScrollView, each given the
 * same height. While the fragment's state reports play, key events are swallowed or routed to the
 * fragment, so a key press and its release drive the game through onKey and control calls.
 * SoftBean events open and close a chat bar. Sent text is checked against cached sensitive words,
 * handed to IMUtils and posted on EventBus. Leaving calls the leaveRoom endpoint, clears the
 * entered room id and finishes.
 */
package com.talrera.module.wawajiLive;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.talrera.bean.BaseBean;
import com.talrera.bean.EventTypes;
import com.talrera.bean.SoftBean;
import com.talrera.bean.im.Message;
import com.talrera.bean.im.RewardWindow;
import com.talrera.common.share.core.ShareRespond;
import com.talrera.constant.MyConstants;
import com.talrera.module.account.Account;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.app.MsgEvent;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.base.BaseCallBack;
import com.talrera.module.base.MyContext;
import com.talrera.module.dolls.DollsTabFragment;
import com.talrera.module.wawaList.WaWaListInfo;
import com.talrera.net.NetCallback;
import com.talrera.net.im.IMUtils;
import com.talrera.service.LogService;
import com.talrera.util.ACache;
import com.talrera.util.ALDisplayMetricsManager;
import com.talrera.util.APPUtils;
import com.talrera.util.DialogUtils;
import com.talrera.util.SPUtils;
import com.talrera.util.LogUtils;
import com.talrera.util.ToastUtils2;
import com.talrera.view.dialog.EasyDialog;
import com.talrera.view.dialog.handledialog.SuccessFailDialog;
import com.talrera.wawaji.mitv.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class WaWaLiveRoomActivity extends BaseActivity {

    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    @BindView(R.id.et_chat)
    EditText etChat;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.ll_chat_bottom)
    LinearLayout llChatBottom;

    @BindView(R.id.obScrollView)
    ScrollView obScrollView;

    /**
     * Restored from the saved bundle in onCreate, where onSaveInstanceState stores the fragment's
     * bajiStartTime.
     */
    public long startBajiTime = 0;
    /**
     * Used only to post the scroll-to-bottom runnable; onDestroy removes anything still pending.
     */
    private Handler handler = new Handler();

    private WaWaFragment wawaFragment;
    /**
     * Static, so it is shared by every instance and can be changed from outside. When false,
     * touches on the scroll view are consumed and it cannot scroll. exitRoom resets it to true.
     */
    public static boolean canScroll = true;
    /**
     * Lets only the first onKeyDown of a press reach the fragment during play. onKeyUp re-arms it,
     * so auto-repeat downs from a held key are swallowed instead of being forwarded again.
     */
    boolean keyDownLocked = true;
    /**
     * Static flag, set true at the end of initData and false in onDestroy, so other code can tell
     * whether a room screen is open.
     */
    public static boolean isHasWaWaLiveRoomActivity = false;

    /**
     * Stays null until loadSensitiveWords finds a non-empty cached list; handleMessageSend skips
     * filtering while it is null or empty.
     */
    private String[] sensitiveWords;

    /**
     * May already have been filled by onCreate from the saved bundle before initData runs.
     */
    public WaWaListInfo info;

    /**
     * The room info travels as the "info" extra, which initData and onNewIntent read back with
     * getSerializableExtra.
     */
    public static void start(Context context, WaWaListInfo info) {
        Intent intent = new Intent(context, WaWaLiveRoomActivity.class);
        intent.putExtra("info", info);
        context.startActivity(intent);
    }

    /**
     * During play, every key-down is consumed and only the first one of each press is forwarded to
     * the fragment. After play, keys are also consumed within 2000 ms of
     * SuccessFailDialog.gameStartTime. For example, at 1500 ms elapsed the key is swallowed; at
     * 2500 ms it falls through to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (wawaFragment.mState.isPlaying()) {
            if (keyDownLocked == true) {
                keyDownLocked = false;
                wawaFragment.onKey(null, keyCode, event);
                return true;
            }
            // A repeated down while the key is still held is consumed without reaching the
            // fragment.
            return true;
        } else if (wawaFragment.mState.isPlaying()) {
            return true;
        } else if (System.currentTimeMillis() - SuccessFailDialog.gameStartTime < 2000) {
            //距 SuccessFailDialog.gameStartTime 不足2秒时屏蔽物理按键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** While playing, keys go to the handlers above before the room's views, which would scroll (up/down) or click (enter). */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return wawaFragment.mState.isPlaying() ? event.dispatch(this, null, this) : super.dispatchKeyEvent(event);
    }

    /**
     * Like onKeyMultiple and onKeyShortcut below, this swallows the event during play so no
     * default long-press handling runs.
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (wawaFragment.mState.isPlaying()) {
            return true;
        }
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        if (wawaFragment.mState.isPlaying()) {
            return true;
        }
        return super.onKeyMultiple(keyCode, repeatCount, event);
    }

    @Override
    public boolean onKeyShortcut(int keyCode, KeyEvent event) {
        if (wawaFragment.mState.isPlaying()) {
            return true;
        }
        return super.onKeyShortcut(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The lock is re-armed before the play check, so a press that began during a game still
        // unlocks the next press even if play has ended by the time of release.
        keyDownLocked = true;
        // During play, any key release sends a single ButtonRelease command, whichever key it was.
        if (wawaFragment.mState.isPlaying()) {
            wawaFragment.clearKeyBord();
            // send control
            wawaFragment.control("ButtonRelease");
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected int getContentView() {
        return R.layout.ac_wwlive_room;
    }

    @Override
    protected void initData() {
        // Falls back to the intent only when onCreate did not already restore the info from saved
        // state.
        if (info == null) {
            info = (WaWaListInfo) getIntent().getSerializableExtra("info");
        }
        // Without room info there is nothing to show, so the screen closes at once.
        if (info == null) {
            finish();
            return;
        }

        wawaFragment = WaWaFragment.newInstance(info);

        View videoContainer = findViewById(R.id.video_container);
        // Gives the video container the same APPUtils.getHeight height that addFooter gives the
        // detail container, so each fills one page of the scroll view.
        videoContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, APPUtils.getHeight(this)));
        // commitAllowingStateLoss keeps the transaction from throwing if state has already been
        // saved; the tag "wawa" is how onSaveInstanceState and onNewIntent find the fragment
        // again.
        getSupportFragmentManager().beginTransaction().replace(R.id.video_container, wawaFragment, "wawa").commitAllowingStateLoss();
        addFooter(info);

        // While scrolling is allowed, a touch closes the chat bar and the input method and returns
        // false so the ScrollView still scrolls. Otherwise the touch is consumed and the view
        // stays put.
        obScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (canScroll) {
                    isChatClose = false;
                    APPUtils.hideInputMethod(WaWaLiveRoomActivity.this);
                    llChatBottom.setVisibility(View.GONE);
                    return false;
                }
                return true;
            }
        });
        // Runs before the sensitive words load and before the presence flag is set.
        showGuideIfNeeded();
        //加载敏感词
        loadSensitiveWords();
        isHasWaWaLiveRoomActivity = true;
    }

    /**
     * 支付回调页面回调方法
     *
     * @param data        支付相关
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1002 with RESULT_OK is handled. A back value of 1 posts a MsgEvent
        // with what 2024 carrying the order number; every other value only dismisses the loading
        // progress.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            int backnum = bundle.getInt("back");
            String backMsg = "";
            switch (backnum) {
                case 1:
                    backMsg = "支付成功 :" + backnum;
                    break;
                case 2:
                    backMsg = "支付失败 :" + backnum;
                    break;
                case 3:
                    backMsg = "订单信息获取失败（PID为空或不正确） :" + backnum;
                    break;
                default:
                    backMsg = "默认值（调起支付前返回） " + backnum;
                    break;
            }
            String out_trade_no = bundle.getString("Out_trade_no");

            // The same line goes to both LogUtils and LogService.
            LogUtils.logInfo(String.format("当贝订单号：%s 支付回调：%s", out_trade_no, backMsg));
            LogService.writeLog(App.mContext, String.format("当贝订单号：%s 支付回调：%s", out_trade_no, backMsg));

            if (backnum == 1) {
                MsgEvent msgEvent = new MsgEvent();
                msgEvent.what = 2024;
                msgEvent.obj = out_trade_no;
                EventBus.getDefault().post(msgEvent);
            } else {
                dismissLoadingProgress();
            }

        }
    }

    /**
     * 从缓存中读取敏感词，如果有的话
     */
    private void loadSensitiveWords() {
        // The cached value is one comma-separated string, so "ab,cd" becomes the two words "ab"
        // and "cd".
        String sensitiveWorld = ACache.get(App.mContext).getAsString("save_sensitive_world");
        if (!TextUtils.isEmpty(sensitiveWorld)) {
            sensitiveWords = sensitiveWorld.split(",");
        }
    }

    /**
     * 显示机器操作指引界面
     */
    private void showGuideIfNeeded() {
        // The flag key is the user id followed by "is_show_guide" and defaults to true, so the
        // guide opens on a user's first visit until WawaRoomGuideActivity stores false. Otherwise
        // a sticky WaWaJiGuide event is posted, which subscribers that register later still
        // receive.
        boolean isShowGuide = (boolean) SPUtils.get(App.mContext, App.myAccount.data.user_id + "is_show_guide", true);
        if (isShowGuide) {
            startActivity(new Intent(this, WawaRoomGuideActivity.class));
        } else {
            EventBus.getDefault().postSticky(new EventTypes.WaWaJiGuide());
        }
    }

    @OnClick(R.id.tv_send)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_send:
                // 统计点：room_news
                if (AppConfig.ENABLE_DATA_DOT) {
                    MobclickAgent.onEvent(this, "room_news");
                }
                // chatText is filled by the text-changed callback and is already trimmed.
                handleMessageSend(chatText);
                break;
        }
    }

    /**
     * 发送聊天内容
     *
     * @param text 聊天内容
     */
    public void handleMessageSend(String text) {

        // Because chatText is trimmed, input made only of spaces also counts as empty here.
        if (TextUtils.isEmpty(text)) {
            ToastUtils2.showToast(this, R.string.cannot_send_empty);
            return;
        }

        //屏蔽包含敏感词的消息
        String nick = App.myAccount.data.getNick();
        // Quick-list messages bypass the filter. The check is a plain substring match, so with the
        // word "ab" the text "xaby" is refused. The else branch also runs whenever no words are
        // loaded, clearing isQuickList in that case too.
        if (!wawaFragment.isQuickList && sensitiveWords != null && sensitiveWords.length > 0) {
            for (int i = 0, length = sensitiveWords.length; i < length; i++) {
                if (text.contains(sensitiveWords[i])) {
                    ToastUtils2.showToast(this, "聊天内容包含垃圾信息");
                    return;
                }
            }
        } else {//发送后重置 isQuickList
            wawaFragment.isQuickList = false;
        }

        // Builds a groupchat message to the current room, with an 8-character random message id
        // from APPUtils and the sender's user id as exceptUser.
        Message messageBean = new Message();
        messageBean.from = App.myAccount.data.user_id + "@mk";
        messageBean.to = "live_route.mk";
        messageBean.message_id = APPUtils.getRandomCharAndNumr(8);
        messageBean.body = text;
        messageBean.nick = App.myAccount.data.nick;
        messageBean.newstype = "text";
        messageBean.type = "groupchat";
        messageBean.roomid = info.getRoomId() + "";
        messageBean.exceptUser = App.myAccount.data.user_id;
        IMUtils.sendMessage(messageBean);


        // Besides going through IMUtils, the same object is posted on the local EventBus so in-app
        // subscribers receive the sent message directly.
        EventBus.getDefault().post(messageBean);

        // Clearing the field fires the text-changed callback, which resets chatText to an empty
        // string.
        etChat.setText("");
        isChatClose = false;
        APPUtils.hideInputMethod(this);
        llChatBottom.setVisibility(View.GONE);
    }

    /**
     * Holds the trimmed current chat input and is written only by the text-changed callback below.
     */
    private String chatText;

    @OnTextChanged(value = R.id.et_chat, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void afterTextChanged(Editable s) {
        chatText = s.toString().trim();
    }



    /**
     * Detects the soft keyboard from the gap between screen height and the visible frame's bottom;
     * a gap above a third of the screen counts as the keyboard. For example, with a 1080-pixel
     * screen and a bottom of 600, the gap of 480 exceeds 360, so the chat bar moves up 480 pixels
     * at once. With a bottom of 1080 it animates back to 0.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int screenHeight = ALDisplayMetricsManager.getScreenHeight(App.mContext);
            int heightDiffer = screenHeight - rect.bottom;
            boolean isKeyboardShowing = heightDiffer > screenHeight / 3;
            if (isKeyboardShowing) {
                llChatBottom.animate().translationY(-heightDiffer).setDuration(0)
                        .start();
            } else {
                llChatBottom.animate().translationY(0).start();
            }
        }
    };

    /**
     * Makes the field focusable before requesting focus and showing the input method. The layout
     * listener is added here on each call and removed only in onDestroy.
     */
    private void focusChatInput(EditText et) {
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(et, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Shows or hides the root of the detail fragment; it does nothing if no fragment is attached
     * to detail_container yet.
     */
    void setDollsTabEnabled(boolean enabled) {
        DollsTabFragment doll = (DollsTabFragment) getSupportFragmentManager().findFragmentById(R.id.detail_container);
        if (doll != null) {
            doll.setRootVisible(enabled);
        }
    }


    /**
     * Set true when a SoftBean opens the chat bar, and false when the bar is closed by a SoftBean,
     * a touch on the scroll view or a sent message.
     */
    public boolean isChatClose = false;

    /**
     * The flag reads inverted: isShow false opens the chat bar and focuses the input, while isShow
     * true hides both. isChatClose always becomes !isShow, so it is true while the bar is open.
     */
    public void onEventMainThread(SoftBean bean) {
        if (bean == null) {
            return;
        }
        boolean isShow = bean.isShow();
        if (!isShow) {
            llChatBottom.setVisibility(View.VISIBLE);
            focusChatInput(etChat);
            isChatClose = !isShow;
        } else {
            isChatClose = !isShow;
            APPUtils.hideInputMethod(WaWaLiveRoomActivity.this);
            llChatBottom.setVisibility(View.GONE);
        }
    }


    /**
     * Reward-window events are deliberately ignored on this screen.
     */
    @Override
    public void onEventMainThread(RewardWindow rw) {
    }


    /**
     * Only event code 1005 is handled. The scroll is posted through the handler so it runs after
     * the current message, once pending layout has had a chance to run.
     */
    public void onEventMainThread(Integer type) {
        if (type.intValue() == 1005) { //滚动到底部
            handler.post(new Runnable() {
                @Override
                public void run() {
                    obScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the keyboard layout listener that focusChatInput registered, so it does not
        // outlive the activity.
        ViewTreeObserver obs = getWindow().getDecorView().getViewTreeObserver();
        obs.removeOnGlobalLayoutListener(layoutListener);
        isHasWaWaLiveRoomActivity = false;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        // Play state here comes from MyContext.gameState, not from the fragment's mState used by
        // the key handlers. Outside play, back leaves immediately; during play, a two-button
        // dialog asks first.
        if (!MyContext.gameState.isPlaying()) {
            exitRoom();
            return;
        }
        DialogUtils.showTwoBtnSimpleDialog(this, "游戏中退出会直接下爪哦", "取消", "退出",
                new DialogUtils.DialogSelectListener() {
                    @Override
                    public void onSelected(EasyDialog easyDialog, int position) {
                        // Position 1 is the second button, "退出"; the dialog is dismissed whichever
                        // button is chosen.
                        if (position == 1) {
                            exitRoom();
                        }
                        easyDialog.dismissDialog();
                    }
                });
    }

    /**
     * The leave request is sent and its reply ignored. Local state is reset and the screen
     * finishes without waiting, and the integer event 1003 is posted on EventBus.
     */
    private void exitRoom() {
        //退出房间
        RoomContract.RoomApi roomApi = App.retrofit.create(RoomContract.RoomApi.class);
        roomApi.leaveRoom(App.myAccount.data.sid, info.getRoomId() + "").enqueue(new NetCallback<BaseBean>(new BaseCallBack<BaseBean>() {
            @Override
            public void onResult(BaseBean data, int id) {
            }
        }));
        canScroll = true;
        MyConstants.MY_ENTER_ROOMID = "";
        EventBus.getDefault().post(1003);
        finish();
    }

    public void onEventMainThread(ShareRespond shareRespond) {
        if (shareRespond == null) {
            return;
        }
        String tip = "";
        // Codes 1 to 5 each show a toast; any other code shows nothing.
        switch (shareRespond.code) {
            case 1: //1 分享成功
                tip = "分享成功";
                ToastUtils2.showToast(this, tip);
                break;
            case 2: //2分享取消
                tip = "分享取消";
                ToastUtils2.showToast(this, tip);
                break;
            case 3: //3分享失败
                tip = "分享失败";
                ToastUtils2.showToast(this, tip);
                break;
            case 4:
            case 5:
                tip = "分享出现错误";
                ToastUtils2.showToast(this, tip);
                break;

        }

    }

    /**
     * Stores the room info and the fragment's bajiStartTime. Any exception is swallowed, and in
     * that case super.onSaveInstanceState is not reached.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            outState.putSerializable("info", info);
            WaWaFragment wawa = (WaWaFragment) getSupportFragmentManager().findFragmentByTag("wawa");
            long bajiStartTime = wawa.bajiStartTime;
            outState.putLong("startBajiTime", bajiStartTime);
            super.onSaveInstanceState(outState);
        } catch (Exception e) {

        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Restores info, startBajiTime and App.myAccount from the bundle before super.onCreate
        // runs, and only when the bundle holds a non-null "info".
        if (savedInstanceState != null && savedInstanceState.getSerializable("info") != null) {
            info = (WaWaListInfo) savedInstanceState.getSerializable("info");
            startBajiTime = savedInstanceState.getLong("startBajiTime");
            App.myAccount = (Account) savedInstanceState.getSerializable("Account");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an intent with the "start" extra set to true passes its room info to the existing
        // fragment; the activity's own info field keeps the old value.
        boolean isOpened = intent.getBooleanExtra("start", false);
        if (isOpened) {
            WaWaFragment wawa = (WaWaFragment) getSupportFragmentManager().findFragmentByTag("wawa");
            wawa.setRoomInfo((WaWaListInfo) intent.getSerializableExtra("info"));
        }

    }

    /**
     * The footer fragment receives the doll and room ids as arguments and replaces anything
     * already in detail_container.
     */
    public void addFooter(final WaWaListInfo info) {
        DollsTabFragment doll = new DollsTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString("dollId", info.getDollId());
        bundle.putString("roomId", info.getRoomId());
        doll.setArguments(bundle);
        // A screen high below the video, as the pages inside fill their parent.
        findViewById(R.id.detail_container).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, APPUtils.getHeight(this)));
        getSupportFragmentManager().beginTransaction().replace(R.id.detail_container, doll).commitAllowingStateLoss();
    }


}
