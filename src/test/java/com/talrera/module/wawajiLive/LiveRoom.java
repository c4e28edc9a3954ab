package com.talrera.module.wawajiLive;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrera.SignedIn;
import com.talrera.StandIns;
import com.talrera.bean.BaseEntity;
import com.talrera.module.app.App;
import com.talrera.module.main.MainFragment;
import com.talrera.module.wawaList.WaWaListBaseData;
import com.talrera.module.wawaList.WaWaListContract;
import com.talrera.module.wawaList.WaWaListInfo;
import com.talrera.net.im.IMClient;
import com.talrera.net.im.IMReceiverHandler;
import com.talrera.util.SPUtils;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** Test support for the live room: signed in, IM connected as after log-in, the room opened with the home screen's Intent. */
public final class LiveRoom {

    private LiveRoom() {
    }

    /** The IM channel this support opened as 10001 (other tests sign in other users). */
    private static String channel;

    /** Signs in as 10001 and connects the IM client the way HomeActivity does after log-in. */
    public static void signIn() {
        SignedIn.user10001().data.avatar = "avatar/10001.png"; // as the log-in answer gives it (data.json)
        if (IMReceiverHandler.isOpenStream && channel != null && channel.equals(MainFragment.channelId)) return;
        String before = MainFragment.channelId;
        new Thread(() -> {
            try {
                IMClient.connectSSL();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }).start();
        StandIns.waitFor(() -> IMReceiverHandler.isOpenStream && MainFragment.channelId != null && !MainFragment.channelId.equals(before));
        channel = MainFragment.channelId;
    }

    /** The room as the home screen gets it (roomController/dollRoomList) and passes on, with the doll's image. */
    public static WaWaListInfo room(String dollId, String roomId) throws Exception {
        BaseEntity<WaWaListBaseData> list = App.retrofit.create(WaWaListContract.WaWaListApi.class)
                .getDollRoomList(App.myAccount.data.sid, 1, 10, dollId).execute().body();
        for (WaWaListInfo room : list.data.getRooms()) {
            if (room.getRoomId().equals(roomId)) {
                room.setDollImage(list.data.getDollImg());
                return room;
            }
        }
        throw new AssertionError("no room " + roomId);
    }

    /** Opens the room with WaWaLiveRoomActivity.start's Intent, the guide already seen, and waits for its entry. */
    public static ActivityController<WaWaLiveRoomActivity> open(String dollId, String roomId) throws Exception {
        SPUtils.put(App.mContext, App.myAccount.data.user_id + "is_show_guide", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaWaLiveRoomActivity.class).putExtra("info", room(dollId, roomId));
        ActivityController<WaWaLiveRoomActivity> room = Robolectric.buildActivity(WaWaLiveRoomActivity.class, intent).setup();
        StandIns.waitFor(() -> text(room.get(), com.talrera.wawaji.mitv.R.id.tv_yue).startsWith("余额"));
        // showEnterRoom gives the catch button the focus. A TV is never in touch mode; Robolectric attaches
        // the window in touch mode (where that request fails) and leaves it at the first layout, after the
        // stand-in's answer: the focus the room asked for, as a TV gives it.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        room.get().findViewById(com.talrera.wawaji.mitv.R.id.rl_catch_doll).requestFocus();
        // The catch button takes no press within 600 ms (real time) of the last one in any room (ClickThrottle):
        // a user takes longer than a test to come into a room after pressing it in another.
        Thread.sleep(600);
        return room;
    }

    /** Waits out the IM server's rounds: a claw's drop (3 s) and a winner's hold on the machine (10 s) outlast one StandIns.waitFor. */
    public static void waitLong(BooleanSupplier done) {
        for (int i = 0; ; i++) {
            try {
                StandIns.waitFor(done);
                return;
            } catch (AssertionError e) {
                if (i == 2) throw e;
            }
        }
    }

    public static void close(ActivityController<WaWaLiveRoomActivity> room) {
        room.pause().stop().destroy();
    }

    public static WaWaFragment fragment(WaWaLiveRoomActivity activity) {
        return (WaWaFragment) activity.getSupportFragmentManager().findFragmentByTag("wawa");
    }

    public static String text(WaWaLiveRoomActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A remote key pressed and released on the activity's window. */
    public static void key(WaWaLiveRoomActivity activity, int code) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    /** A dialog showing now, other than the given one. */
    public static Dialog newDialog(Dialog old) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d != old && d.isShowing() ? d : null;
    }

    /** Whether a visible view under root shows the text. */
    public static boolean shows(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return false;
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
