// Stand-in for ButterKnife's view-lookup helper under its obfuscated name (butterknife.internal.b), i.e. butterknife.internal.Utils.
package butterknife.internal;

import android.view.View;

public final class b {
    private b() {
    }

    public static View a(View source, int id, String who) {
        return Utils.findRequiredView(source, id, who);
    }

    public static <T> T a(View source, int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }
}
