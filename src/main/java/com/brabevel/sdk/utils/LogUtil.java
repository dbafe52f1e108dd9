/*
 * Static logging wrapper that writes every message under the BRABEVEL_SDK tag. Messages are
 * written only after init has turned logging on according to AppInfoUtil.isOpenLog.
 */
package com.brabevel.sdk.utils;

import android.app.Activity;
import android.util.Log;

import com.brabevel.AppInfoUtil;

public class LogUtil {

    private static final String TAG = "BRABEVEL_SDK";
    /**
     * Off by default, so all log calls are dropped until init runs and enables it.
     */
    private static boolean openLog = false;

    public static void d(String format, Object... args) {
        if (openLog) {
            Log.d(TAG, formatMsg(format, args));
        }
    }

    public static void e(String format, Object... args) {
        if (openLog) {
            Log.e(TAG, formatMsg(format, args));
        }
    }


    private static String formatMsg(String format, Object... args) {
        // With no arguments the text is logged as is, so d("100%") does not throw. With arguments
        // String.format applies, e.g. d("%d ms", 5) logs "5 ms".
        return args.length > 0 ? String.format(format, args) : format;
    }

    public static void i(String format, Object... args) {
        if (openLog) {
            Log.i(TAG, formatMsg(format, args));
        }
    }

    public static void init(Activity activity) {

        // Each call re-reads the setting, so a later init can also turn logging off.
        openLog = AppInfoUtil.isOpenLog(activity);

    }

    public static boolean isOpenLog() {
        return openLog;
    }

    public static void v(String format, Object... args) {
        if (openLog) {
            Log.v(TAG, formatMsg(format, args));
        }
    }

    public static void w(String format, Object... args) {
        if (openLog) {
            Log.w(TAG, formatMsg(format, args));
        }
    }
}
