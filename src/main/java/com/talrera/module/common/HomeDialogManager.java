/*
 * Shows queued home-screen popups one at a time. Callers push DialogModel entries and call run(),
 * which takes the head of the queue and shows the matching dialog. Each dismissal calls runNext(),
 * which clears the running flag and reposts run() after 200 ms. A token entry holds a queue slot
 * for data that has not arrived yet: fillToken swaps the data in, clearToken lets the token be
 * dropped, and until then run() retries every 300 ms. Sticky EventBus events queue update prompts
 * and close the charge dialog.
 */
package com.talrera.module.common;

import android.content.DialogInterface;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.ExposedDialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.talrera.bean.EventTypes;
import com.talrera.bean.LoginSignInfo;
import com.talrera.bean.im.NotificationIq;
import com.talrera.bean.xml.Version;
import com.talrera.constant.MyConstants;
import com.talrera.module.app.App;
import com.talrera.module.app.MsgEvent;
import com.talrera.module.coin.buycoin.PurchaseEntity;
import com.talrera.module.main.HomeActivity;
import com.talrera.module.myinfo.act.ActInfo;
import com.talrera.module.myinfo.act.ExpireCoupon;
import com.talrera.util.APPUtils;
import com.talrera.util.SPUtils;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class HomeDialogManager implements Runnable{

    /**
     * Window type codes for DialogModel.winType. run() switches on them and also uses the number
     * as the fragment tag, so a charge dialog gets the tag "3".
     */
    public static final int Activiy = 0;

    public static final int Coupon = 1;

    public static final int Share = 2;

    public static final int Charge = 3;

    // 新手送优惠券
    public static final int CouponSend = 4;

    // 邀请有奖
    public static final int InviteAward= 5;

    private Queue<DialogModel> dialogQueue = new LinkedList<>();

    // The home screen, or the older home whose MainFragment keeps a queue of its own.
    private FragmentActivity activity;

    /**
     * True from the moment run() starts a popup until runNext() or stop() is called, which stops a
     * second popup from opening at the same time.
     */
    private boolean running = false; // 是否正在执行弹窗流程
    /**
     * Set only by stop() and never cleared, so a stopped manager shows nothing more.
     */
    private boolean stopped = false; // 是否挂起弹窗流程 (即使入队, 不再响应pop poll请求)

    private Handler handler = new Handler();

    public HomeDialogManager(FragmentActivity activity){
        this.activity = activity;

        EventBus.getDefault().registerSticky(this);
    }

    /**
     * Handles the app-update event, and closes any open charge dialog when one of a fixed group of
     * event codes arrives.
     */
    public void onEventMainThread(MsgEvent msgEvent) {
         if(msgEvent.what == MyConstants.EVENT_APP_UPDATE) {
            EventBus.getDefault().removeStickyEvent(MsgEvent.obtain(MyConstants.EVENT_APP_UPDATE));

            Version resultObj = (Version) msgEvent.obj;
            if (TextUtils.isEmpty(resultObj.ver)) {
                return;
            }
            String latestVer = (String) SPUtils.get(App.mContext, "latest_ver", "");
            Boolean isPass = (Boolean) SPUtils.get(App.mContext, "pass_update", false);
            // A prompt is queued only for a newer version the user has not chosen to pass. run()
            // shows it at once if no other popup is running.
            if (APPUtils.needUpdate(resultObj.ver) && !isPass) {
                push(new DialogModel(resultObj));
                run();
            }
            // Update info is stored whenever the version has changed, even if no prompt was
            // queued.
            if (!resultObj.ver.equals(latestVer)) {
                SPUtils.put(App.mContext, "latest_ver", resultObj.ver);
                SPUtils.put(App.mContext, "apk_url", resultObj.url);
                SPUtils.put(App.mContext, "alwefjinfo", resultObj.content);
                SPUtils.put(App.mContext, "versionDot", true);
            }
        } else if(msgEvent.what == 2017 || msgEvent.what == 2006
                || msgEvent.what == 2007 || msgEvent.what == 2024){
            // 关闭充值弹窗
            dismissDialogByTag(Charge);
        }
    }

    public void destroy() {
        EventBus.getDefault().unregister(this);
    }

    public void push(DialogModel model){
        dialogQueue.add(model);
    }

    // 填满可能存在的缺失参数
    public void fillToken(Object model){
        // Fills the first token whose placeholder has the same class as model: the real object
        // replaces the placeholder and the entry becomes an ordinary popup. Only one token is
        // filled per call. Tokens need a non-null placeholder, because its class is the key.
        for(DialogModel m : dialogQueue){
            if(m.isToken){
                if(m.obj.getClass().equals(model.getClass())){
                    m.obj = model;
                    m.isToken = false;
                    break;
                }
            }
        }
    }

    // 去掉等待执行的token
    public void clearToken(Class clazz){
        // The token stays in the queue, and once it reaches the head run() drops it and moves on
        // through runNext().
        for(DialogModel m : dialogQueue){
            if(m.isToken){
                if(m.obj.getClass().equals(clazz)){
                    m.shouldWait = false;
                    break;
                }
            }
        }
    }

    /**
     * Example: push(new DialogModel(list)) gives winType 0, so run() shows an ActivitiesDialog
     * tagged "0". Its dismissal calls runNext(), and 200 ms later the next entry is taken.
     */
    @Override
    public void run() {
        if (stopped) return;

        if (running) return; // 正在运行时直接返回

        if(dialogQueue.isEmpty()) return;
        DialogModel peek = dialogQueue.peek();
        running = true;
        if (peek.isToken) {
            if (peek.shouldWait) {
                // running is reset before the retry, because otherwise the delayed run() would hit
                // the running guard and stall the queue.
                running = false;
                handler.postDelayed(this, 300); // token可延时处理
            } else {
                dialogQueue.poll(); // 去掉断定不存在的token
                runNext();
            }
            return;
        }
        DialogModel poll = dialogQueue.poll();
        Object model = poll.obj;


        // 根据栈中类型执行对应的动作
        // 注0: 此处不能仅以Class区分dialog类型, 由于每个类型的dialog有多个, 当前Class类型已经有多个

        // 先判断弹窗非null再show
        ExposedDialogFragment dialog = null;
        // The payload class is checked before winType. The LoginSignInfo, NotificationIq and Share
        // paths need activity to be a HomeActivity and show nothing through this class, so running
        // stays true until runNext() is called.
        if (model instanceof Version) {
            UpdateDialog.newInstance((Version) model)
                    .setOnDismissListening(this::onUpdateDialogDismissed)
                    .showAllowingLoss(activity.getSupportFragmentManager(), null);
        } else if (model instanceof LoginSignInfo) {
            ((HomeActivity) activity).showSignDialog((LoginSignInfo)model);
        }
        else if(model instanceof NotificationIq){
            if(!poll.isToken){
                ((HomeActivity) activity).showActivity_0((NotificationIq)model);
            }else{
               runNext();
            }
        } else {
            switch (poll.winType) {
                case Activiy:
                    dialog = ActivitiesDialog.newInstance((List) model);
                    break;
                case Coupon:
                    dialog = CouponDialog.newInstance((ExpireCoupon) model);
                    break;
                case Share:
                    ((HomeActivity) activity).showShareDialog((ActInfo) model);
                    break;
                case Charge:
                    // Only the five-argument DialogModel constructor sets purchaseEntity.
                    PurchaseEntity mPurchaseEntity = poll.purchaseEntity;
                    dialog = BuyPurchaseDialog.newInstance((ActInfo) model, mPurchaseEntity);
                    break;
                case CouponSend:
                    dialog = WelfareDialog.newInstance((ExpireCoupon) model);
                    break;
                case InviteAward:
                    dialog = InviteRewardDialog.newInstance((ExpireCoupon) model);
                    break;
                default:
                    break;
            }
            if(dialog != null)dialog.setOnDismissListening(this::onActivityDialogDismissed)
                    .showAllowingLoss(activity.getSupportFragmentManager(), poll.winType + "");
        }
    }

    private void onUpdateDialogDismissed(DialogInterface dialog) {
        runNext();
    }

    private void onActivityDialogDismissed(DialogInterface dialog) {
        runNext();
    }


    // 此处不能只用"dialogQueue.isEmpty()"来判断一个循环是否结束, 因为存在很多非Dialog类型的逻辑
    // 需用另一个变量来标识一个循环是否结束
    public void runNext() {
        running = false;
        // 延时一下再执行下一个
        handler.postDelayed(this, 200);
    }


    public void onEventMainThread(EventTypes.WeiXinPaySuccess e) {
        dismissDialogByTag(Charge);
    }

    private void dismissDialogByTag(int tag) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag + "");
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Also blocks runs that are already posted to the Handler. A dialog that is already on screen
     * stays open.
     */
    public void stop(){
        stopped = true;
        dialogQueue.clear();
        running = false;
    }

    /**
     * One queued popup. A token is a placeholder obj that waits for fillToken and is retried while
     * shouldWait is true.
     */
    public static class DialogModel{
        public Object obj;
        public int winType;
        public boolean shouldWait;
        public boolean isToken;
        public PurchaseEntity purchaseEntity;

        public DialogModel(Object obj){
            this(obj,false,false,0 );
        }

        public DialogModel(Object obj, int winType) {
            this(obj, false, false, winType);
        }

        public DialogModel(Object obj, boolean shouldWait, boolean isToken,int winType){
            this.obj = obj;
            this.shouldWait = shouldWait;
            this.isToken = isToken;
            this.winType = winType;
        }

        public DialogModel(Object obj, PurchaseEntity purchaseEntity,
                           boolean shouldWait, boolean isToken, int winType) {
            this.obj = obj;
            this.shouldWait = shouldWait;
            this.isToken = isToken;
            this.winType = winType;
            this.purchaseEntity = purchaseEntity;
        }
    }
}
