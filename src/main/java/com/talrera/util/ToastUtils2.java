/*
 * Shows a toast and records its text through LogService. The text overload shows a short toast,
 * turns null into "" and falls back to App.mContext when no context is given. The resource
 * overload shows a long toast and looks the string up in the given context's resources when one is
 * present.
 */
package com.talrera.util;

import android.content.Context;
import android.widget.Toast;

import com.talrera.module.app.App;
import com.talrera.service.LogService;

public class ToastUtils2 {

    public static void showToast(Context context, String msg) {
        if (msg == null) {
            msg = "";
        }

        if (context == null) {
            Toast.makeText(App.mContext, msg, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
        // The log line is "Toast:" plus the text, for example "Toast:Saved", always written
        // through the application context.
        LogService.writeLog(App.mContext, String.format("Toast:%s", msg));
    }

    public static void showToast(Context context, int msgRes) {
        if (context == null) {
            Toast.makeText(App.mContext, App.mContext.getResources().getString(msgRes), Toast.LENGTH_LONG).show();
            LogService.writeLog(App.mContext,
                                String.format("Toast:%s", App.mContext.getResources().getString(msgRes)));
        } else {
            // Only the string lookup uses the passed context. The toast itself is always created
            // on App.mContext.
            Toast.makeText(App.mContext, context.getResources().getString(msgRes), Toast.LENGTH_LONG).show();
            LogService.writeLog(App.mContext,
                                String.format("Toast:%s", context.getResources().getString(msgRes)));
        }
    }
}
