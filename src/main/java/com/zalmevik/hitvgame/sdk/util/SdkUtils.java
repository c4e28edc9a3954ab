package com.zalmevik.hitvgame.sdk.util;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.zalmevik.hitvgame.sdk.global.Global;
import com.zalmevik.hitvgame.sdk.service.PayLog;

import java.io.IOException;

/**
 * Helpers of the pay SDK over the application it was initialised with (Global.sdkApp).
 */
public class SdkUtils {

    /** The id of the app resource name of the given type ("layout", "id", ...), 0 if none. */
    public static int getResId(String name, String type) {
        return Global.sdkApp.getResources().getIdentifier(name, type, Global.sdkApp.getPackageName());
    }

    public static boolean isAppInstalled(String packageName) {
        try {
            Global.sdkApp.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the app store's page of the package, for the user to install it. */
    public static void openAppStore(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            Global.sdkApp.startActivity(intent);
        } catch (Exception e) {
            PayLog.info(Global.TAG, "no app store for " + packageName);
        }
    }

    public static Bitmap loadBitmap(String path) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) throw new IOException("cannot decode " + path);
        return bitmap;
    }

    /** Customer info is loaded only for a signed-on customer whose phone is bound. */
    public static boolean isPhoneBound() {
        return Global.customerInfo != null;
    }
}
