/*
 * Wraps android.util.Log so that every method writes only while the static logOn flag is true,
 * which lets logging be switched off everywhere at once.
 */
package com.talsazo.util;

import android.util.Log;

public class LogUtil {

    /**
     * Public and mutable, so any caller can turn all logging on or off at runtime.
     */
    public static boolean logOn = true;

    /**
     * Always logs at error level under one fixed tag, with a leading space before the message.
     */
    public static void y(String msg) {
        if (logOn) {
            Log.e("yang", " " + msg);
        }
    }

    public static void i(String tag, String msg) {
        if (logOn) {
            // Appending to an empty string turns a null message into the text "null" before it
            // reaches Log.
            Log.i(tag, "" + msg);
        }
    }

    public static void w(String tag, String msg) { // 警告信息,记录但不影响正常运行

        if (logOn) {
            Log.w(tag, "" + msg);
        }
    }

    public static void e(String tag, String msg) { // 错误信息,记录并影响正常运行

        if (logOn) {
            Log.e(tag, "" + msg);
        }
    }

    public static void e(String tag, String msg, Exception e) { // 错误信息,记录并影响正常运行

        if (logOn) {
            Log.e(tag, "" + msg, e);
        }
    }

    public static void v(String tag, String msg) { // 最烦琐的信息,一般不记录

        if (logOn) {
            Log.v(tag, "" + msg);
        }
    }

    public static void d(String tag, String msg) { // 调试信息

        if (logOn) {
            Log.d(tag, "" + msg);
        }
    }

}
