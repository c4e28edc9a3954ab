// Stand-in for MagicIndicator's UIUtil under its obfuscated name (net.lucode.hackware.magicindicator.buildins.b).
package net.lucode.hackware.magicindicator.buildins;

import android.content.Context;

public final class b {
    private b() {
    }

    /** dip2px. */
    public static int a(Context context, double dpValue) {
        return UIUtil.dip2px(context, dpValue);
    }
}
