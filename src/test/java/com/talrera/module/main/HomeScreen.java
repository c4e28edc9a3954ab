package com.talrera.module.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talrera.StandIns;
import com.talrera.module.account.Account;
import com.talrera.module.app.App;
import com.talrera.stub.server.StubState;
import com.talrera.util.ACache;
import com.talrera.util.Preferences;
import com.talrera.util.SPUtils;
import com.talrera.util.TransitionTime;

import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Starts the home screen as the splash does and presses remote keys on it, for the tests of the home screen. */
public final class HomeScreen {

    private HomeScreen() {
    }

    /** Signs in as a new user of the stand-in server (so no test sees what another did) and returns its id. */
    public static String freshUser() {
        StubState.User u = StubState.createUser(null, null, null);
        StubState.earn(u.id, 100);
        String sid = StubState.openSession(u.id);
        String json = "{\"code\":200,\"data\":{\"user_id\":\"" + u.id + "\",\"sid\":\"" + sid + "\",\"token\":\"login-" + u.id
                + "\",\"nick\":\"" + u.nick + "\",\"amount\":\"" + StubState.balance(u.id)
                + "\",\"region_version\":\"1\",\"property\":\"old\",\"home_switch\":\"0\",\"index\":\"0\"}}";
        ACache.get(RuntimeEnvironment.getApplication()).put("save_my_account_data", json);
        App.myAccount = JSON.parseObject(json, Account.class);
        return u.id;
    }

    /** As if today's sign-in reward and the activity window had been seen already, so no startup dialog comes up. */
    public static void startupDialogsSeen(String userId) {
        long now = System.currentTimeMillis();
        SPUtils.put(App.mContext, "activity_dialog" + userId + TransitionTime.formartTime(App.mContext, now), true);
        SPUtils.put(App.mContext, userId + "_act_id", "" + now / 1000);
    }

    /**
     * The home screen of a new user as the splash starts it, with the first page's dolls loaded, after the welcome
     * notice the IM server sends a new user has been closed with BACK.
     */
    public static HomeActivity start() {
        HomeActivity home = open();
        StandIns.waitFor(() -> texts(home).contains("欢迎来抓娃娃"));
        press(home, KeyEvent.KEYCODE_BACK);
        return home;
    }

    /** The home screen as the splash starts it, with its categories and the first page's dolls loaded. */
    public static HomeActivity open() {
        Preferences.init(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        HomeActivity home = controller.setup().get();
        StandIns.waitFor(() -> home.fragments != null && home.fragments[0] != null && !home.fragments[0].list.isEmpty());
        return home;
    }

    private static ActivityController<HomeActivity> controller;

    /** The region list is answered with a server error (no body) from now on; the flag is set once it was asked for. */
    public static AtomicBoolean failRegionRequests() {
        AtomicBoolean failed = new AtomicBoolean();
        OkHttpClient client = ((OkHttpClient) App.retrofit.callFactory()).newBuilder().addInterceptor(chain -> {
            if (!chain.request().url().encodedPath().endsWith("/region")) return chain.proceed(chain.request());
            failed.set(true);
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(500).message("Server Error")
                    .body(ResponseBody.create(null, "")).build();
        }).build();
        App.retrofit = App.retrofit.newBuilder().client(client).build();
        ACache.get(App.mContext).remove("region_version");
        return failed;
    }

    /** Waits until the failed region request was made and its answer has reached the main thread. */
    public static void awaitFailedAnswer(AtomicBoolean failed) {
        StandIns.waitFor(failed::get);
        long answered = System.currentTimeMillis() + 500;
        StandIns.waitFor(() -> System.currentTimeMillis() > answered);
    }

    /** The home screen opened last goes to the background and comes back (as after another screen). */
    public static void comeBack() {
        controller.pause().resume();
    }

    /** Closes the home screen opened last, as leaving the app does (it stops hearing the app's events). */
    public static void close() {
        if (controller != null) controller.pause().stop().destroy();
        controller = null;
    }

    /** The dialog on top, or null. */
    public static Dialog dialog() {
        Dialog shown = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) shown = d;
        return shown;
    }

    /** The visible texts of the dialog on top, or of the screen when none is shown. */
    public static String texts(HomeActivity home) {
        Dialog d = dialog();
        StringBuilder sb = new StringBuilder();
        texts(d != null ? d.getWindow().getDecorView() : home.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    /** The visible texts under the view, each in brackets. */
    public static String textsOf(View root) {
        StringBuilder sb = new StringBuilder();
        texts(root, sb);
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) sb.append('[').append(((TextView) v).getText()).append(']');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
    }

    public static View focus(Activity home) {
        Dialog d = dialog();
        return (d != null ? d.getWindow().getDecorView() : home.getWindow().getDecorView()).findFocus();
    }

    /**
     * A remote key, as the TV delivers it: to the dialog on top or the screen, and when nobody takes a direction key
     * the window moves the focus that way.
     */
    public static void press(Activity home, int keyCode) {
        try {
            Thread.sleep(130); // the home screen drops key presses that come within 120 ms of the last one
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        Dialog d = dialog();
        View focused = focus(home);
        shadowOf(home).setCurrentFocus(d == null ? focused : null); // what Activity.getCurrentFocus answers on a TV
        boolean handled = d != null ? d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)) : home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        handled |= d != null ? d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode)) : home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        int direction = keyCode == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                : keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
        if (!handled && direction != 0 && focused != null) {
            View next = focused.focusSearch(direction);
            if (next != null) next.requestFocus(direction);
        }
        StandIns.waitFor(() -> true);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
    }
}
