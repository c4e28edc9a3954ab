// Stand-in for the androidtvwidget library's display utility (obfuscated name com.open.androidtvwidget.utils.a).
package com.open.androidtvwidget.utils;

import android.content.Context;

public final class a {
    private a() {
    }

    /** dp to px for the context's display. */
    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
