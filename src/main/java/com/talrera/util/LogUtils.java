/*
 * Three wrappers send a message to the Logger library at error, debug or info level when
 * AppConfig.IS_SHOW_LOG is set. All three share the same disabled path, so a caller on the main
 * thread still pays the pause on every call. An interrupt during that pause is printed and
 * swallowed, leaving the thread's interrupt flag cleared.
 */
package com.talrera.util;

import com.talrera.module.app.AppConfig;
import com.orhanobut.logger.Logger;

public class LogUtils {
    // 日志关闭时不打印，改为短暂休眠5毫秒

    public static void logError(String msg){
        if(AppConfig.IS_SHOW_LOG){
            Logger.e(msg);
            return;
        }
        try {
            Thread.sleep(5L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static void logDebug(String msg){
        if(AppConfig.IS_SHOW_LOG){
            Logger.d(msg);
            return;
        }
        try {
            Thread.sleep(5L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static  void logInfo(String msg) {
        if(AppConfig.IS_SHOW_LOG){
            Logger.i(msg);
            return;
        }
        try {
            Thread.sleep(5L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
