package com.talrera.launcher;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.talrera.Speaker;
import com.talrera.StandInRunner;
import com.talrera.StandIns;
import com.talrera.module.main.WelcomeActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a TV: starts the launcher Activity from the manifest, starts each Activity the
 * app asks for, finishes and resumes them as a task would, and passes remote keys read from standard
 * input (up, down, left, right, enter, back, menu, text words, wait ms) to the window on top, at a
 * remote's pace: the app's time passes in real time, between keys too. `start class.Name` starts a
 * declared Activity of the app by name, as the system would. After each line, and when another
 * window, a toast or a sound comes up between keys, it prints the Activity or dialog on top, the toasts the
 * app showed, the sounds it started, the visible texts, the address a WebView on top was asked to load and
 * the focused view.
 */
@RunWith(StandInRunner.class)
public class RemoteSession {

    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    private final List<Entry> stack = new ArrayList<>();
    private final String pngDir = System.getProperty("remote.png");
    private final List<String> toasts = new ArrayList<>();
    private final List<String> sounds = new ArrayList<>();
    private final BlockingQueue<String> keys = new LinkedBlockingQueue<>();
    private volatile boolean keysEnded;
    private View printed;
    private int step, toastCount;
    private final Canvas frame = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));

    @Test
    public void drive() throws Exception {
        Thread reader = new Thread(this::readKeys, "remote");
        reader.setDaemon(true);
        reader.start();
        // The set the app is made for (its Xiaomi pay asks for one); its billing stand-in still answers unpaid.
        ShadowBuild.setManufacturer("Xiaomi");
        // A TV has no touch screen, so its windows are not in touch mode (with native graphics Robolectric starts them in it).
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // Installed with its permissions granted, as on a TV set up for it.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // No touch screen either: views that block the focus for touch screens (an app bar) take it from the remote.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN, false);
        // It has a speaker: the app's sounds play, and each one that starts is printed.
        Speaker.install(app, sounds::add);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        stack.add(new Entry(Robolectric.buildActivity(WelcomeActivity.class, launch).setup(), -1));
        settle(Duration.ofMillis(500));
        print();
        while (!stack.isEmpty()) {
            String line = keys.poll();
            if (line == null) {
                if (keysEnded && keys.isEmpty()) {
                    break;
                }
                // The TV runs on while no key comes, and shows what comes up.
                settle(Duration.ofMillis(50));
                if (stack.isEmpty() || window() != printed || !toasts.isEmpty() || !sounds.isEmpty()) {
                    print();
                }
                continue;
            }
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            String[] words = line.split("\\s+", 2);
            switch (words[0]) {
                case "up": key(KeyEvent.KEYCODE_DPAD_UP, View.FOCUS_UP); break;
                case "down": key(KeyEvent.KEYCODE_DPAD_DOWN, View.FOCUS_DOWN); break;
                case "left": key(KeyEvent.KEYCODE_DPAD_LEFT, View.FOCUS_LEFT); break;
                case "right": key(KeyEvent.KEYCODE_DPAD_RIGHT, View.FOCUS_RIGHT); break;
                case "enter": key(KeyEvent.KEYCODE_DPAD_CENTER, 0); break;
                case "back": key(KeyEvent.KEYCODE_BACK, 0); break;
                case "menu": key(KeyEvent.KEYCODE_MENU, 0); break;
                case "text": text(words.length > 1 ? words[1] : ""); break;
                case "wait": settle(Duration.ofMillis(Long.parseLong(words[1]))); break;
                case "start": startByName(words.length > 1 ? words[1] : ""); break;
                default: System.out.println("unknown key: " + words[0]);
            }
            settle(Duration.ofMillis(500));
            print();
        }
    }

    private void readKeys() {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        try {
            for (String line; (line = in.readLine()) != null; ) {
                keys.add(line);
            }
        } catch (IOException ignored) {
        }
        keysEnded = true;
    }

    private Activity top() {
        return stack.get(stack.size() - 1).controller.get();
    }

    private Dialog dialog() {
        Dialog shown = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // A dialog goes with the Activity it was made in (gone once that one has finished).
            Activity owner = d.getOwnerActivity();
            for (Context c = d.getContext(); owner == null && c instanceof ContextWrapper; c = ((ContextWrapper) c).getBaseContext()) {
                owner = c instanceof Activity ? (Activity) c : null;
            }
            if (d.isShowing() && (owner == null || owner == top())) {
                shown = d;
            }
        }
        return shown;
    }

    private View window() {
        Dialog d = dialog();
        return d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    private void key(int code, int direction) {
        Dialog d = dialog();
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, code);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, code);
        // Robolectric's Activity.getCurrentFocus answers only what a test set; the home screen's key handling reads it.
        shadowOf(top()).setCurrentFocus(d != null ? null : top().getWindow().getDecorView().findFocus());
        boolean handled = d != null ? d.dispatchKeyEvent(down) : top().dispatchKeyEvent(down);
        handled |= d != null ? d.dispatchKeyEvent(up) : top().dispatchKeyEvent(up);
        if (!handled && direction != 0) {
            // What the window's root does with a direction key nobody took: move the focus.
            View root = window();
            View focused = root.findFocus();
            View next = focused == null ? null : focused.focusSearch(direction);
            if (next != null) {
                next.requestFocus(direction);
            } else if (focused == null) {
                root.requestFocus(direction);
            }
        }
    }

    private void text(String words) {
        View focused = window().findFocus();
        if (focused instanceof EditText) {
            ((EditText) focused).append(words);
        } else {
            System.out.println("no text field has the focus");
        }
    }

    /** Starts a declared Activity of the app by its class name with a plain explicit Intent, as the system would. */
    private void startByName(String name) {
        Application app = RuntimeEnvironment.getApplication();
        try {
            app.getPackageManager().getActivityInfo(new ComponentName(app, name), 0);
        } catch (PackageManager.NameNotFoundException e) {
            System.out.println("(not an Activity of the app's manifest: " + name + ")");
            return;
        }
        start(new Intent().setClassName(app, name), -1);
    }

    /** Lets the app run for the given time, in real time, starting and finishing Activities as it asks. */
    private void settle(Duration time) throws InterruptedException {
        long start = System.nanoTime();
        for (long ms = 0; ms < time.toMillis(); ms += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(Math.max(0, ms + 50 - (System.nanoTime() - start) / 1000000));
            if (ShadowToast.shownToastCount() > toastCount) {
                toastCount = ShadowToast.shownToastCount();
                toasts.add(ShadowToast.getTextOfLatestToast());
            }
            if (stack.isEmpty()) {
                return;
            }
            // A frame, as the screen draws one: scrolls and page turns move on as they are drawn (View.computeScroll).
            window().draw(frame);
            startRequested();
            finishFinished();
            runServices();
        }
    }

    /** Runs the IntentServices the app started (log writing and upload), as the system would. */
    @SuppressWarnings("unchecked")
    private void runServices() {
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<?> type = Class.forName(service.getComponent().getClassName());
                if (IntentService.class.isAssignableFrom(type)) {
                    Robolectric.buildIntentService((Class<? extends IntentService>) type, service).create().handleIntent().destroy();
                }
            } catch (Exception e) {
                System.out.println("(service failed: " + service + ": " + e + ")");
            }
        }
    }

    private void startRequested() {
        // Robolectric records each start in two lists (newest last): the one with request codes is
        // taken in order, the other only emptied, so no Activity starts twice.
        while (true) {
            List<ShadowActivity.IntentForResult> requested = new ArrayList<>();
            ShadowActivity.IntentForResult started;
            while ((started = shadowOf(top()).getNextStartedActivityForResult()) != null) {
                requested.add(0, started);
            }
            while (shadowOf(top()).getNextStartedActivity() != null) {
                // the same starts, taken above
            }
            if (requested.isEmpty()) {
                break;
            }
            for (ShadowActivity.IntentForResult r : requested) {
                start(r.intent, r.requestCode);
            }
        }
        StandIns.onTop(top());
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, int requestCode) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null || !info.activityInfo.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
                System.out.println("(leaves the app: " + intent + ")");
                return;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            System.out.println("(no such screen: " + component.getClassName() + ")");
            return;
        }
        boolean singleTask = false;
        try {
            ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(component, 0);
            singleTask = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
        } catch (Exception ignored) {
        }
        if (singleTask || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).controller.get().getClass() == type) {
                    while (stack.size() > i + 1) {
                        stack.remove(stack.size() - 1).controller.pause().stop().destroy();
                    }
                    stack.get(i).controller.newIntent(intent).restart().resume();
                    return;
                }
            }
        }
        if (!stack.isEmpty() && !top().isFinishing()) {
            stack.get(stack.size() - 1).controller.pause().stop();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        if (controller.get().isFinishing()) {
            // An Activity that finishes in onCreate goes straight to onDestroy.
            controller.destroy();
            return;
        }
        stack.add(new Entry(controller.start().postCreate(null).resume().visible(), requestCode));
    }

    private void finishFinished() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry entry = stack.get(i);
            Activity activity = entry.controller.get();
            if (!activity.isFinishing()) {
                continue;
            }
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            entry.controller.pause().stop().destroy();
            if (wasTop && !stack.isEmpty()) {
                Entry under = stack.get(stack.size() - 1);
                if (entry.requestCode >= 0) {
                    shadowOf(under.controller.get()).receiveResult(activity.getIntent(),
                            shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                }
                under.controller.restart().resume();
            }
        }
    }

    private void print() throws Exception {
        if (stack.isEmpty()) {
            System.out.println("[the app has closed]");
            return;
        }
        Dialog d = dialog();
        View root = window();
        printed = root;
        System.out.println("[" + top().getClass().getSimpleName()
                + (d != null ? " / dialog " + d.getClass().getSimpleName() : "") + "]");
        for (String toast : toasts) {
            System.out.println("  toast: \"" + toast + "\"");
        }
        toasts.clear();
        for (String sound : sounds) {
            System.out.println("  sound: " + sound);
        }
        sounds.clear();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("  texts: " + String.join(" | ", texts));
        for (WebView web : webViews(root, new ArrayList<>())) {
            System.out.println("  web page: " + shadowOf(web).getLastLoadedUrl());
        }
        System.out.println("  focus: " + describe(root.findFocus()));
        if (pngDir != null) {
            View screen = top().getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            screen.draw(canvas);
            if (d != null) {
                View dv = d.getWindow().getDecorView();
                canvas.translate((screen.getWidth() - dv.getWidth()) / 2f, (screen.getHeight() - dv.getHeight()) / 2f);
                dv.draw(canvas);
            }
            File file = new File(pngDir, String.format("step-%03d.png", step++));
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  screen: " + file);
        }
    }

    private void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private List<WebView> webViews(View view, List<WebView> found) {
        if (view instanceof WebView && view.isShown()) {
            found.add((WebView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                webViews(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private String describe(View view) {
        if (view == null) {
            return "(none)";
        }
        String name = view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            try {
                name += " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (Exception ignored) {
            }
        }
        // A row or card shows the texts inside it, as a user reads what the highlight frames.
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        if (view instanceof TextView || !texts.isEmpty()) {
            name += " \"" + (view instanceof TextView ? ((TextView) view).getText() : String.join(" | ", texts)) + "\"";
        }
        return name;
    }
}
