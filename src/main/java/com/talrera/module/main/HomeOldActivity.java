/*
 * Hosts a three-tab home screen built on FragmentTabHost. initData fills the tabs from parallel
 * arrays of titles, icons, tags and fragment classes, and passes the login extras from the
 * launching intent to the first tab. During setup it schedules reminder alarms from the stored
 * account's registration and login times and registers a sticky EventBus receiver. It also starts
 * three background jobs: fetching a string into preferences, uploading a bundled share image and
 * requesting market info. The unread bit flags and the two dots on the third tab are shared by
 * createTabView, updateDot and showControllableDot, so the latter two need initData to have built
 * the tabs first.
 */
package com.talrera.module.main;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.BindView;

import com.talrera.bean.BaseEntity;
import com.talrera.bean.Data;
import com.talrera.bean.im.TaskFinishIq;
import com.talrera.flavor.FlavorHelper;
import com.talrera.lib.upload.IUploadCallback;
import com.talrera.lib.upload.TalreraUploadManager;
import com.talrera.lib.upload.Type;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.app.MsgEvent;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.base.BaseCallBack;
import com.talrera.module.base.MyContext;
import com.talrera.module.dolls.MyDollFragment;
import com.talrera.module.myinfo.MyInfoFragment;
import com.talrera.net.NetCallback;
import com.talrera.net.Tcallback;
import com.talrera.receiver.AlarmReceiver;
import com.talrera.reconnect.ReconnectHelper;
import com.talrera.util.APPUtils;
import com.talrera.util.DialogUtils;
import com.talrera.util.FileUtil;
import com.talrera.util.SPUtils;
import com.talrera.util.LogUtils;
import com.talrera.util.ToastUtils2;
import com.talrera.view.FragmentTabHost;
import com.talrera.view.dialog.EasyDialog;
import com.talrera.wawaji.mitv.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Calendar;

public class HomeOldActivity extends BaseActivity {
    @BindView(R.id.contentPanel)
    FrameLayout contentPanel;
    @BindView(R.id.tabcontent)
    FrameLayout tabcontent;
    @BindView(R.id.tabhost)
    FragmentTabHost tabhost;
    /**
     * Titles, fragment classes, icons and tags are parallel arrays indexed by tab position.
     * initData loops over tabFragments.length, so every array needs at least that many entries.
     * The guest titles are used when no Username extra arrived.
     */
    private int[] guestTabTitles = {R.string.main, R.string.wawa, R.string.myinfo};
    private int[] userTabTitles = {R.string.main, R.string.wawa, R.string.more};
    private final Class[] tabFragments = {MainFragment.class, MyDollFragment.class, MyInfoFragment.class};

    private int[] tabIcons = {R.drawable.tab_main, R.drawable.tab_wawa, R.drawable.tab_me};
    private String[] tabTags = {"main", "wawa", "myinfo"};
    private LayoutInflater inflater;
    /**
     * Both dot views come from the third tab's view and stay null until createTabView builds index
     * 2.
     */
    private ImageView unreadDot;//未读消息
    private View controlDot;
    private String username;
    private String nick;
    private String avatar;
    private int initialTab;
    private boolean fromWelcomeActivity = false;

    public static String TABHOST_POS = "TABHOST_POS";


    @Override
    protected void initData() {
        long curTime = System.currentTimeMillis();
        // Within a fixed window of epoch milliseconds an alternate icon set replaces tabIcons.
        // This has to happen before createTabView reads tabIcons in the loop below.
        if (curTime > 1518537600000L && curTime < 1519228799000L) {
            tabIcons = new int[]{R.drawable.new_main, R.drawable.new_wawa, R.drawable.new_me};
        }
        Intent intent = getIntent();
        // When launched from the welcome screen the flavor connection starts here, and the same
        // flag is forwarded to the first tab below.
        fromWelcomeActivity = intent.getBooleanExtra("from_welcome_activity", false);
        if (fromWelcomeActivity) {
            FlavorHelper.connectFlavor(this);
        }

        username = getIntent().getStringExtra("Username");
        nick = getIntent().getStringExtra("nick");
        avatar = getIntent().getStringExtra("avatar");

        // start() sets this extra; 0 selects the first tab.
        initialTab = getIntent().getIntExtra(TABHOST_POS, 0);

        inflater = LayoutInflater.from(this);
        tabhost.setup(this, getSupportFragmentManager(), R.id.contentPanel);

        int count = tabFragments.length;

        for (int i = 0; i < count; i++) {
            TabHost.TabSpec tabSpec = tabhost.newTabSpec(tabTags[i]).setIndicator(createTabView(i));

            // Only the first tab receives the login extras; the second gets an empty Bundle and
            // the third no arguments at all.
            if (i == 0) {
                Bundle b = new Bundle();
                b.putBoolean("from_welcome_activity", fromWelcomeActivity);
                b.putString("Username", username);
                b.putString("nick", nick);
                b.putString("avatar", avatar);
                //传递数据到Main
                tabhost.addTab(tabSpec, tabFragments[i], b);
            } else if (i == 1) {
                tabhost.addTab(tabSpec, tabFragments[i], new Bundle());
            } else {
                tabhost.addTab(tabSpec, tabFragments[i], null);
            }
            tabhost.getTabWidget().setDividerDrawable(null);

            LogUtils.logError(tabSpec.getTag());

        }
        // The tab is selected before the listener is attached, so this first selection sends no
        // analytics event.
        tabhost.setCurrentTab(initialTab);

        tabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                if (AppConfig.ENABLE_DATA_DOT) {
                    if (TextUtils.equals(tabId, tabTags[0])) {
                        MobclickAgent.onEvent(HomeOldActivity.this, "tab_home");
                    } else if (TextUtils.equals(tabId, tabTags[1])) {
                        MobclickAgent.onEvent(HomeOldActivity.this, "tab_doll");
                    } else {
                        MobclickAgent.onEvent(HomeOldActivity.this, "tab_personal");
                    }
                }
            }
        });
        showNotification();

        // Sticky registration delivers an already posted sticky MsgEvent at once; onDestroy
        // unregisters the same receiver instance.
        EventBus.getDefault().registerSticky(eventReceiver);

        // Requires App.myAccount.data to be set. The returned string is stored under small_qrcode
        // only when the response and its data are non-null; any other response leaves the old
        // value.
        App.smallImage.create(LoginService.class).getPhotoApplet("android", App.myAccount.data.user_id).enqueue(new NetCallback<>(new BaseCallBack<BaseEntity<String>>() {
            @Override
            public void onResult(BaseEntity<String> response, int id) {
                saveSmallQrcode(response, id);
            }

            public void saveSmallQrcode(BaseEntity<String> response, int id) {
                if (response != null && response.data != null) {
                    SPUtils.put(HomeOldActivity.this, "small_qrcode", response.data);
                }
            }
        }));

        // The drawable is written to disk first because uploadSharePic gives up with a toast when
        // the file is absent.
        FileUtil.saveDrawableById(R.drawable.ww_share_doll, "share_doll.png", Bitmap.CompressFormat.PNG);
        uploadSharePic(App.SAVE_PIC_PATH + "/share_doll.png");

        checkVersion();
    }

    /**
     * Launches this activity on the given tab through the TABHOST_POS extra.
     */
    public static void start(Context c, int pos) {
        Intent i = new Intent(c, HomeOldActivity.class);
        i.putExtra(TABHOST_POS, pos);
        c.startActivity(i);
    }

    @Override
    protected int getContentView() {
        return R.layout.ac_home;
    }

    public void showNotification() {
        Data data = App.myAccount.data;

        // All alarms broadcast to AlarmReceiver. The account times are in seconds and are
        // multiplied by 1000 for the alarm clock.
        AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Only request code 0 is cancelled here. Alarms with codes 1, 2, 10 and 11 are replaced
        // only when they are set again with the same code.
        alarmMgr.cancel(pendingIntent);

        long registerTime = data.register_time * 1000L;

        // A zero last_login_time selects the new-user branch, which sets three alarms at 12:00
        // one, two and six days after registration. Example: registering at 09:30:15 on day D
        // gives 12:00:15 on D+1, D+2 and D+6, because seconds and milliseconds are not reset.
        if (data.last_login_time == 0) {//新用户
            Calendar calendar1 = Calendar.getInstance();
            Calendar calendar2 = Calendar.getInstance();
            Calendar calendar3 = Calendar.getInstance();
            calendar1.setTimeInMillis(registerTime + 24 * 3600 * 1000L);
            calendar1.set(Calendar.HOUR_OF_DAY, 12);
            calendar1.set(Calendar.MINUTE, 0);

            calendar2.setTimeInMillis(registerTime + 24 * 3600 * 1000L * 2);
            calendar2.set(Calendar.HOUR_OF_DAY, 12);
            calendar2.set(Calendar.MINUTE, 0);

            calendar3.setTimeInMillis(registerTime + 24 * 3600 * 1000L * 6);
            calendar3.set(Calendar.HOUR_OF_DAY, 12);
            calendar3.set(Calendar.MINUTE, 0);

            // Distinct request codes 0, 1 and 2 give three separate PendingIntents, so these
            // alarms do not replace each other.
            alarmMgr.set(AlarmManager.RTC, calendar1.getTimeInMillis(), PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            alarmMgr.set(AlarmManager.RTC, calendar2.getTimeInMillis(), PendingIntent.getBroadcast(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            alarmMgr.set(AlarmManager.RTC, calendar3.getTimeInMillis(), PendingIntent.getBroadcast(this, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT));

        } else if (data.now_time - data.register_time > 15 * 24 * 3600) {
            // Accounts older than 15 days (more than 1,296,000 seconds between now_time and
            // register_time) get alarms 3 and 7 days from now, with codes 10 and 11. Accounts
            // between these two cases get no alarm.
            alarmMgr.set(AlarmManager.RTC, System.currentTimeMillis() + 3 * 24 * 3600 * 1000L, PendingIntent.getBroadcast(this, 10, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            alarmMgr.set(AlarmManager.RTC, System.currentTimeMillis() + 7 * 24 * 3600 * 1000L, PendingIntent.getBroadcast(this, 11, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Reads the extra keyed pos and defaults to the first tab.
        int pos = intent.getIntExtra("pos", 0);

        tabhost.setCurrentTab(pos);
    }


    /**
     * Inflates one tab indicator. The title depends on whether a username was passed. For index 2
     * it also captures unreadDot and controlDot, and shows controlDot when the stored kefu_m_c30
     * count is above zero.
     */
    private View createTabView(int index) {

        View view = inflater.inflate(R.layout.home_tab, null);
        ImageView icon = view.findViewById(R.id.icon);
        icon.setImageResource(tabIcons[index]);
        TextView title = view.findViewById(R.id.title);
        title.setText(TextUtils.isEmpty(username) ? guestTabTitles[index] : userTabTitles[index]);
        if (index == 2) {
            unreadDot = view.findViewById(R.id.tabUnread);
            controlDot = (ImageView) view.findViewById(R.id.control_dot);
            int number = (int) SPUtils.get(this, "kefu_m_c30", 0);
            controlDot.setVisibility(number > 0 ? View.VISIBLE : View.GONE);
        }

        return view;
    }

    public void setTab(int pos) {
        tabhost.setCurrentTab(pos);
    }

    @Override
    public void onBackPressed() {
        // While a live game session exists, leaving needs confirmation. Choice 0 only closes the
        // dialog; choice 1 clears the session and finishes.
        if (MyContext.gameState.liveInfo != null) {
            DialogUtils.showTwoBtnSimpleDialog(this, getString(R.string.dm_logout_wwj), getString(R.string.cancel), getString(R.string.logout), new DialogUtils.DialogSelectListener() {
                @Override
                public void onSelected(EasyDialog dialog, int pos) {
                    switch (pos) {
                        case 0:
                            dialog.dismissDialog();
                            break;
                        case 1:
                            dialog.dismissDialog();
                            MyContext.gameState.clearLiveInfo();
                            finish();
                            break;
                    }
                }
            });

            return;
        }
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(eventReceiver);
    }

    /**
     * One instance is both registered and unregistered, so EventBus can match it in onDestroy.
     */
    private Object eventReceiver = new EventReceiver();

    // A public class of its own: EventBus calls its methods by reflection, which the JVM refuses on an anonymous class.
    public class EventReceiver {
        public void onEventMainThread(MsgEvent event) {
            // Both handled codes remove the sticky event so it is not delivered again on a later
            // sticky registration. Code 2011 opens the URL held in event.obj, and code 2020
            // restarts WelcomeActivity in a cleared task.
            if (event.what == 2011) {
                EventBus.getDefault().removeStickyEvent(event);
                APPUtils.jumpUrl(HomeOldActivity.this, (String) event.obj);
            } else if (event.what == 2020) {
                EventBus.getDefault().removeStickyEvent(event);
                Intent intent = new Intent(HomeOldActivity.this, WelcomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }
    }

    /**
     * Bit set of unread sources; each constant below is one bit.
     */
    private int unreadFlags = 0;

    public static final int UnreadAct = 1;
    public static final int UnreadTask = 1 << 1;

    public void onEventMainThread(TaskFinishIq iq) {
        if (iq == null) {
            return;
        }
        // Sets the task bit only when it is clear, because updateDot toggles and would otherwise
        // hide the dot again.
        if ((unreadFlags & UnreadTask) == 0) {
            updateDot(UnreadTask);
        }
    }

    /**
     * @param flag 需要取反的字段
     */
    public void updateDot(int flag) {
        // XOR toggles the given bit. Starting at 0, updateDot(UnreadTask) gives 2 and shows the
        // dot; a second call returns to 0 and hides it. Needs unreadDot from createTabView.
        unreadFlags ^= flag;
        unreadDot.setVisibility(unreadFlags > 0 ? View.VISIBLE : View.GONE);
    }

    public int getUnread() {
        return unreadFlags;
    }

    /**
     * @param show 控制点是否可见
     */
    public void showControllableDot(boolean show) {
        // Needs controlDot from createTabView, so call only after initData.
        controlDot.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 上传分享图片至七牛
     *
     * @param path 文件路径
     */
    private void uploadSharePic(String path) {
        // A null path does nothing, and a missing file shows a toast and stops. On success the
        // uploaded URL is stored under share_qzone_icon; a failure leaves the stored value as it
        // was.
        if (path != null) {
            final File file = new File(path);
            if (!file.exists()) {
                ToastUtils2.showToast(HomeOldActivity.this, "图片不存在，上传失败");
                return;
            }
            Type type = new Type("PhotoServlet", "jpg", "imeach");
            TalreraUploadManager uploadManager = TalreraUploadManager.createQiniuUpload(App.qiNiuUploadUrl, type);
            uploadManager.upload(null, file.getAbsolutePath(), new IUploadCallback() {
                @Override
                public void onComplete(String url) {
                    SPUtils.put(HomeOldActivity.this, "share_qzone_icon", url);
                }

                @Override
                public void onUploadFail(int statusCode) {

                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume. The welcome screen starts with NEW_TASK and CLEAR_TASK, which
        // removes this activity from the task.
        if (MyContext.maintain) {
            Intent intent = new Intent(HomeOldActivity.this, WelcomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    private void checkVersion() {
        // Captured before the request so the failure handler receives the state from the time of
        // the call.
        String currInfo = ReconnectHelper.getCurrentInfo();
        App.retrofit.create(MainContract.MainService.class).getMarketIcon(App.curVersion, "Android").enqueue(new Tcallback<BaseEntity<MarketInfo>>() {
            @Override
            public void onCallback(BaseEntity<MarketInfo> response, int id) {
                onVersionResult(response, id);
            }

            public void onVersionResult(BaseEntity<MarketInfo> response, int id) {
                // An id above zero is handled as success. A non-empty vipIcon list is stored in
                // MyContext and announced with MsgEvent 1017, while an empty list changes nothing.
                // Any other id goes to ReconnectHelper with the captured info.
                if (id > 0) {
                    if (!APPUtils.isListEmpty(response.data.vipIcon)) {
                        MyContext.vipIcon = response.data.vipIcon;
                        EventBus.getDefault().post(MsgEvent.obtain(1017));
                    }
                } else {
                    ReconnectHelper.getInstance().handleFailure(HomeOldActivity.this, currInfo);
                }
            }
        });
    }
}
