package com.talrera.module.coin.buycoin;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.talrera.module.dolls.DollScreens;

import java.util.List;

/** The texts a user sees on a screen or a dialog (the dolls tests' DollScreens reads them), for the coin and payment tests. */
public final class Screen {

    private Screen() {
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static List<String> texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    public static List<String> texts(View view) {
        return DollScreens.texts(view);
    }

    /** Waits out the app's half-second guard against quick repeated clicks (APPUtils.isFastClick), which any earlier click sets. */
    public static void slowClick(View view) {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
    }

    /** The first shown view with this text, for clicking it. */
    public static View withText(View root, String text) {
        return DollScreens.withText(root, text);
    }
}
