/*
 * Static log helpers: each forwards its message to the Logger library when AppConfig.IS_SHOW_LOG
 * is true.
 */
package com.talrera.util;

import com.talrera.module.app.AppConfig;
import com.orhanobut.logger.Logger;

/**
 * With IS_SHOW_LOG off, every call sleeps 5 ms on the calling thread instead of logging. An
 * interrupt during that sleep is printed, not rethrown, and the thread's interrupt flag is
 * restored.
 */
public class LogUtil {

    /**
     * Error level; the message is passed to Logger.e as it is.
     */
    public static void e(String message) {
        if (AppConfig.IS_SHOW_LOG) Logger.e(message);
        else {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }
    }

    public static void d(String message) {
        if (AppConfig.IS_SHOW_LOG) {
            Logger.d(message);
        } else {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * The extra args are passed to Logger.i together with the message, so formatting of the
     * message is left to Logger.
     */
    public static void i(String message, Object... args) {
        if (AppConfig.IS_SHOW_LOG) Logger.i(message, args);
        else {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Same as the varargs version, but with no format arguments.
     */
    public static void i(String message) {
        if (AppConfig.IS_SHOW_LOG) Logger.i(message);
        else {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }
    }
}
