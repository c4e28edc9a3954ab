package com.talrera.module.main;

import android.content.Context;
import android.content.Intent;

/**
 * The web screen opened on the app's Weibo home page.
 */
public class WebViewSinaActivity extends WebViewActivity {

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebViewSinaActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
