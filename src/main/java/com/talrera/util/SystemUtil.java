package com.talrera.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import java.net.NetworkInterface;
import java.util.Collections;

public class SystemUtil {
    /** What Android 6 and later report in place of the real Wi-Fi MAC address. */
    private static final String HIDDEN_MAC = "02:00:00:00:00:00";

    /**
     * The telephony device id, or ANDROID_ID where there is none or it may not be read (TV boxes,
     * newer Android). Never null.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) id = tm.getDeviceId();
        } catch (Exception ignored) {
            // no permission or no telephony: ANDROID_ID below
        }
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id == null ? "" : id;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The Wi-Fi MAC address; where Android hides it, the address of wlan0 or eth0. "" if none.
     */
    @SuppressLint("HardwareIds")
    public static String getLocalMacAddressFromWifiInfo(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            if (!TextUtils.isEmpty(mac) && !HIDDEN_MAC.equals(mac)) return mac;
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] b = ni.getHardwareAddress();
                if (b == null || b.length != 6 || !(ni.getName().equals("wlan0") || ni.getName().equals("eth0"))) {
                    continue;
                }
                return String.format("%02x:%02x:%02x:%02x:%02x:%02x", b[0], b[1], b[2], b[3], b[4], b[5]);
            }
        } catch (Exception ignored) {
            // no network service or interfaces: no address
        }
        return "";
    }

    /**
     * Free space of the internal storage, formatted for display, e.g. "1.23 GB".
     */
    public static String getRomAvailableSize(Context context) {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return Formatter.formatFileSize(context, stat.getAvailableBytes());
    }
}
