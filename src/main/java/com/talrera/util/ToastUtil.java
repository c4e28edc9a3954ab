/*
 * Shows toasts, falling back to App.mContext when the caller passes a null context.
 */
package com.talrera.util;

import android.content.Context;
import android.widget.Toast;

import com.talrera.module.app.App;

public class ToastUtil {


    /**
     * A null text is shown as an empty toast for the short duration.
     */
    public static void showToast(Context context, String text) {
        if (text == null) text = "";
        if(context==null){
            Toast.makeText(App.mContext, text, Toast.LENGTH_SHORT).show();
        }else
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }


    /**
     * Shown for the long duration; the given context only looks up the string, while the toast is
     * always made with App.mContext.
     */
    public static void showToast(Context context, int res) {

        if(context == null){
            Toast.makeText(App.mContext, App.mContext.getResources().getString(res), Toast.LENGTH_LONG).show();
        }else
        Toast.makeText(App.mContext, context.getResources().getString(res), Toast.LENGTH_LONG).show();
    }
}
