package com.talrera.module.dolls;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.talrera.SignedIn;
import com.talrera.StandIns;
import com.talrera.module.account.Account;
import com.talrera.module.app.App;
import com.talrera.module.dolls.dollsorder.DollsOrderActivity;
import com.talrera.module.dolls.dollsorder.IDollsOrderMVP;
import com.talrera.module.dolls.dollsorder.OrderEntity;
import com.talrera.module.main.MyDollActivity;
import com.talrera.stub.server.StubState;
import com.talrera.wawaji.mitv.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** What the dolls and order tests share: signing in as the log-in answer would, opening the screens as their callers do, clicking and reading them. */
public final class DollScreens {

    private DollScreens() {
    }

    /** Signs in as 10001 with the balance and avatar the log-in answer would bring. */
    public static Account signIn() {
        Account account = SignedIn.user10001();
        account.data.amount = String.valueOf(StubState.balance("10001"));
        account.data.avatar = StubState.user("10001").avatar;
        return account;
    }

    /** Opens the own dolls (the home screen's doll button) and clicks the doll with this record id; returns the grid screen. */
    public static Activity clickOwnDoll(String dollId) {
        Activity dolls = Robolectric.buildActivity(MyDollActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyDollActivity.class)).setup().get();
        RecyclerView grid = dolls.findViewById(R.id.recycle);
        int position = 0;
        for (Map<String, String> d : StubState.dollsWon("10001")) {
            if (d.get("id").equals(dollId)) break;
            position++;
        }
        int at = position;
        // Pages load as the grid scrolls towards its end.
        settle(() -> {
            int loaded = grid.getAdapter().getItemCount();
            if (loaded <= at && loaded > 0) grid.scrollToPosition(loaded - 1);
            return loaded > at;
        });
        grid.scrollToPosition(at);
        settle(() -> grid.findViewHolderForAdapterPosition(at) != null);
        click(grid.findViewHolderForAdapterPosition(at).itemView);
        return dolls;
    }

    /** Wins the dolls on the machines and ships them to 10001's first address with normal express, as the order screen does; returns the order's submitId. */
    public static String placeOrder(String... machines) {
        StringBuilder ids = new StringBuilder();
        for (String machine : machines) ids.append(StubState.winDoll("10001", machine)).append(',');
        Map<String, String> to = StubState.addresses("10001").get(0);
        try {
            OrderEntity order = App.retrofit.create(IDollsOrderMVP.Model.class).setCatchAddress("stub-sid-10001", ids.toString(),
                    to.get("toname"), to.get("phone"), to.get("addr"), to.get("province"), to.get("city"), to.get("area"), "", 0, 1)
                    .execute().body().data;
            return order.submitId;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the order screen the way "apply for shipping" on the own dolls does, once its lists and address have arrived. */
    public static Activity openOrderScreen() {
        return openOrderScreen(Robolectric.buildActivity(MyDollActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyDollActivity.class)).setup().get());
    }

    /** The same from the given own-dolls screen. */
    public static Activity openOrderScreen(Activity dolls) {
        RecyclerView grid = dolls.findViewById(R.id.recycle);
        settle(() -> grid.getChildCount() > 0);
        click(dolls.findViewById(R.id.btn_apply_shipping));
        Activity order = Robolectric.buildActivity(DollsOrderActivity.class, shadowOf(dolls).getNextStartedActivity()).setup().get();
        TextView name = order.findViewById(R.id.tv_real_name);
        RecyclerView chosen = order.findViewById(R.id.rv_doll);
        settle(() -> name.getText().length() > 0 && chosen.getChildCount() > 0);
        return order;
    }

    /**
     * Clicks a view and lets the main looper run, as a key press would: ButterKnife's click listeners
     * turn themselves back on from a posted task, and a click left without it blocks the next one.
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A remote key on a window (an Activity's or a dialog's), as the TV gives it: to the window first, and when nobody
     * takes a direction key the focus moves that way (into the window when nothing has it yet).
     */
    public static void press(Window window, int keyCode) {
        View root = window.getDecorView();
        boolean handled = window.getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        handled |= window.getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        int direction = keyCode == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                : keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
        View focused = root.findFocus();
        if (!handled && direction != 0) {
            View next = focused == null ? null : focused.focusSearch(direction);
            if (next != null) next.requestFocus(direction);
            else if (focused == null) root.requestFocus(direction);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The id of the view that has the focus in the window (View.NO_ID when none has). */
    public static int focusId(Window window) {
        View focused = window.getDecorView().findFocus();
        return focused == null ? View.NO_ID : focused.getId();
    }

    /** Clicks the right button of the two-button question on screen, after checking its text. */
    public static void answerYes(String question) {
        Dialog dialog = dialogWith(R.id.tv_right_btn);
        if (dialog == null || !texts(dialog).contains(question)) {
            StringBuilder all = new StringBuilder();
            for (Dialog d : ShadowDialog.getShownDialogs()) all.append(d.isShowing()).append(texts(d)).append(' ');
            throw new AssertionError("no question \"" + question + "\": " + (dialog == null ? "no dialog" : texts(dialog)) + " among " + all
                    + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        click(dialog.findViewById(R.id.tv_right_btn));
    }

    /** Runs the main looper until done, then lets a few frames pass so new lists are laid out. */
    public static void settle(BooleanSupplier done) {
        StandIns.waitFor(done);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The latest dialog on screen that holds the view (null when none does). */
    public static Dialog dialogWith(int viewId) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && d.findViewById(viewId) != null) return d;
        }
        return null;
    }

    /** The first visible view under root that shows exactly this text (null when none does). */
    public static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The visible texts of the activity's window, top to bottom. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static List<String> texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
