// Stand-in for the Tencent QQ SDK's Tencent: no QQ here, so a returning QQ request ends cancelled or failed.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;

public class Tencent {

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else {
            listener.onError(new UiError(-1, "QQ is not available", null));
        }
        return true;
    }
}
