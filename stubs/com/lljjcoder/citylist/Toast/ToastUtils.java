// Stand-in for the city picker library's (liji.library.dev:citypickerview) ToastUtils.
package com.lljjcoder.citylist.Toast;

import android.content.Context;
import android.widget.Toast;

/** One toast at a time: a new message replaces the one on screen. */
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
        // One toast at a time: the last one gives way to the new one.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        toast.show();
    }
}
