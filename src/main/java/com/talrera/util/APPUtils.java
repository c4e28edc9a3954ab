package com.talrera.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.talrera.common.NetUtil;
import com.talrera.common.share.core.ShareManager;
import com.talrera.lib.utils.QrCodeUtils;
import com.talrera.module.app.App;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.base.MyContext;
import com.talrera.module.dolls.dollsorder.AddressEntity;
import com.talrera.module.main.MarketInfo;
import com.talrera.module.main.WebViewActivity;
import com.talrera.util.image.ImageUtil;

import java.util.Collection;
import java.util.UUID;

public class APPUtils {
    private static final int FAST_CLICK_MS = 500;
    private static long lastClickTime;

    public static int getWidth(Context context) {
        return ALDisplayMetricsManager.getScreenWidth(context);
    }

    /** percent of the screen width, in pixels: the app sizes its TV layout by it. */
    public static int getWidth(Context context, float percent) {
        return (int) (getWidth(context) * percent / 100f + 0.5f);
    }

    public static int getHeight(Context context) {
        return ALDisplayMetricsManager.getScreenHeight(context);
    }

    /** Sets the view's height and width to percents of the screen width; 0 leaves that side as is. */
    public static void setPercentSize(View view, float heightPercent, float widthPercent) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) return;
        if (heightPercent > 0) lp.height = getWidth(view.getContext(), heightPercent);
        if (widthPercent > 0) lp.width = getWidth(view.getContext(), widthPercent);
        view.setLayoutParams(lp);
    }

    public static boolean isListEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /** A server path joined to the image host; full http(s) urls are kept. */
    public static String getImgUrl(String path) {
        if (path == null) return "";
        return path.startsWith("http") ? path : App.LOADIMAGE_URL + path;
    }

    /** True when called again within 500 ms of the previous call. */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < FAST_CLICK_MS;
        lastClickTime = now;
        return fast;
    }

    /** Opens an app:// link or a web page, through BaseActivity.jump when context is (or wraps) one. */
    public static void jumpUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) return;
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof BaseActivity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (c instanceof BaseActivity) {
            ((BaseActivity) c).jump(url);
        } else {
            WebViewActivity.toWebView(context, url);
        }
    }

    /** "10.50" gives "10.5" and "10.0" gives "10". */
    public static String subZeroAndDot(String s) {
        if (s != null && s.indexOf('.') > 0) {
            s = s.replaceAll("0+$", "").replaceAll("\\.$", "");
        }
        return s;
    }

    /** Shows the icon the server gave for this VIP level, or hides the view when there is none. */
    public static void setVipIcon(ImageView iv, int vipLevel) {
        if (iv == null) return;
        if (vipLevel > 0 && MyContext.vipIcon != null) {
            for (MarketInfo.IconBean icon : MyContext.vipIcon) {
                if (icon.vip_level == vipLevel) {
                    iv.setVisibility(View.VISIBLE);
                    ImageUtil.loadImg(iv, icon.img);
                    return;
                }
            }
        }
        iv.setVisibility(View.GONE);
    }

    public static void hideInputMethod(Activity activity) {
        View v = activity.getCurrentFocus();
        hideInputMethod(activity, v != null ? v : activity.getWindow().getDecorView());
    }

    public static void hideInputMethod(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyBoard(Activity activity) {
        hideInputMethod(activity);
    }

    public static void showInputMethod(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public static void showSoftInput(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Whether the soft keyboard is up: it covers more than a quarter of the window. */
    public static boolean showSoftInput(Activity activity) {
        if (activity == null) return false;
        View root = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        return root.getHeight() - visible.bottom > root.getHeight() / 4;
    }

    /** A unique id for one payment request. */
    public static String getRequestId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Whether version ver (dotted numbers, e.g. "2.10.1") is newer than the running one. */
    public static boolean needUpdate(String ver) {
        if (TextUtils.isEmpty(ver) || TextUtils.isEmpty(App.curVersion)) return false;
        String[] a = ver.split("\\.");
        String[] b = App.curVersion.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parseInt(a[i]) : 0;
            int y = i < b.length ? parseInt(b[i]) : 0;
            if (x != y) return x > y;
        }
        return false;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The value of query parameter name in url, or "" when it is absent. */
    public static String getValueByName(String url, String name) {
        if (url == null) return "";
        int q = url.indexOf('?');
        for (String pair : url.substring(q + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) return Uri.decode(pair.substring(eq + 1));
        }
        return "";
    }

    /** Province, city, area and street run together, as shown on an order; "" for no address. */
    public static String getAddress(AddressEntity.DataBean.AddrsBean bean) {
        if (bean == null) return "";
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{bean.getProvince(), bean.getCity(), bean.getArea(), bean.getAddr()}) {
            if (part != null) sb.append(part);
        }
        return sb.toString();
    }

    /** Xiaomi pay needs a Xiaomi device; elsewhere the user is told so. */
    public static boolean isXiaoMiPaySupport(Context context) {
        boolean supported = "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
        if (!supported) ToastUtils2.showToast(context, "当前设备不支持小米支付");
        return supported;
    }

    /** The customer service SDK ships ARM libraries only. */
    public static boolean supportKefu() {
        for (String abi : Build.SUPPORTED_ABIS) {
            if (abi.startsWith("arm")) return true;
        }
        return false;
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetUtil.isNetworkAvailable(context);
    }

    /** 0 wifi or wired, 1 4G, 2 3G, 3 2G, 4 no network, -1 when it cannot be told. */
    public static int getNetWorkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) return 4;
            if (info.getType() != ConnectivityManager.TYPE_MOBILE) return 0;
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return 1;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return 3;
                default:
                    return 2;
            }
        } catch (Exception e) {
            return -1;
        }
    }

    public static String getRandomCharAndNumr(int length) {
        return CommonUtils.randomString(length);
    }

    public static boolean sdk(int version) {
        return Build.VERSION.SDK_INT >= version;
    }

    public static boolean isOPPO() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Opens this app's page in the device's app store. */
    public static void goAppStore(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils2.showToast(context, "未找到应用商店");
        }
    }

    /** The version name, or the version code when name is false. */
    public static String getVersion(Context context, boolean name) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return name ? info.versionName : String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static <T> T getService(Class<T> service) {
        return App.retrofit.create(service);
    }

    /** True when no activity cls of package pkg is installed. */
    public static boolean activityIsNull(Context context, String pkg, String cls) {
        Intent intent = new Intent().setComponent(new ComponentName(pkg, cls));
        return context.getPackageManager().resolveActivity(intent, 0) == null;
    }

    public static String saveBitmap(Activity activity, Bitmap bitmap, Bitmap.CompressFormat format) {
        return FileUtil.saveBitmap(activity, bitmap, format);
    }

    public static String getPlatStr(ShareManager.SharePlatform platform) {
        return platform == null ? "" : platform.name();
    }

    /** The view as drawn at its current size. */
    public static Bitmap generViewBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap generQrcode(String content, int width, int height) {
        return QrCodeUtils.getInstance().getQrCodeBitmapNoLogo(content, width, height);
    }

    public static void copyToClipboard(Context context, String text) {
        CommonUtils.copyToClipboard(context, text);
    }
}
