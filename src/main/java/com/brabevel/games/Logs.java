/*
 * Writes a debug line to Logcat only while Config.IS_LOG is true.
 */
package com.brabevel.games;

import android.util.Log;

/**
 *日志
 */
class Logs {
    static void d(String tag, String str) {
        if (Config.IS_LOG) {
            Log.d(tag, str);
        }
    }
}
