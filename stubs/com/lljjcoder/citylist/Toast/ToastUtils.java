// Stand-in for the city picker library's (liji.library.dev:citypickerview) ToastUtils.
package com.lljjcoder.citylist.Toast;

import android.content.Context;
import android.widget.Toast;

/** One toast reused for every message, so a new message replaces the one on screen. */
public final class ToastUtils {
    private static Toast toast;

    private ToastUtils() {
    }

    public static void showShortToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    private static void show(Context context, String msg, int duration) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        } else {
            toast.setText(msg);
            toast.setDuration(duration);
        }
        toast.show();
    }
}
