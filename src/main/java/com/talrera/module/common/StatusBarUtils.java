/*
 * Switches status-bar icons between dark and light on Android 4.4 and later through vendor hooks
 * reached by reflection. setStatusBarDarkMode first sets or clears the translucent-status flag. It
 * then tries the Flyme route, and tries the MIUI route only when Flyme reports failure. Each
 * vendor method swallows every exception and returns success as a boolean, so on a device with
 * neither hook only the translucent flag changes.
 */
package com.talrera.module.common;

import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {

    /**
     * 设置状态栏黑色字体图标，
     * 适配4.4以上版本MIUI、Flyme
     */
    public static void setStatusBarDarkMode(Window window, boolean isFontColorDark, boolean miui) {
        // Below KitKat, neither the translucent flag nor the vendor hooks are touched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }

        // 根据参数设置或清除半透明状态栏
        WindowManager.LayoutParams params = window.getAttributes();
        if (isFontColorDark) {
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            params.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        window.setAttributes(params);

        // 先尝试Flyme，失败时再尝试MIUI
        boolean flymeOK = setMeizuStatusBarDarkIcon(window, miui);
        if (!flymeOK) {
            setMiuiStatusBarDarkMode(window, miui);
        }
    }

    /**
     * 设置Flyme状态栏图标颜色
     */
    public static boolean setMeizuStatusBarDarkIcon(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The dark bit is a static constant, so it is read with a null instance, while the
                // flag word belongs to this window's own LayoutParams.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * 设置MIUI状态栏深色模式
     */
    public static boolean setMiuiStatusBarDarkMode(Window window, boolean dark) {
        boolean result = false;
        // window is dereferenced before the try, so it must not be null here, unlike in the Flyme
        // method.
        Class clazz = window.getClass();
        try {
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes a value and a mask. Passing the flag as the value sets the dark
            // bit, and passing 0 under the same mask clears it.
            extraFlagField.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
            result = true;
        } catch (Exception e) {

        }
        return result;
    }
}
