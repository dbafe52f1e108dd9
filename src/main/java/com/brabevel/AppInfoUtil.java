/*
 * Reads the app's manifest meta-data and uses it to decide whether logging is switched on.
 */
package com.brabevel;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AppInfoUtil {

    public static boolean isOpenLog(Activity activity) {
        Bundle metaData = getMetaData(activity);
        // True only when the meta-data key openLog holds the string sampleco; a missing key gives
        // null, which equals rejects.
        return "sampleco".equals(metaData.getString("openLog"));
    }

    public static Bundle getMetaData(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            if (applicationInfo != null && applicationInfo.metaData != null) {
                return applicationInfo.metaData;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // Callers never get null, so lookups on the result need no null check.
        return new Bundle(); // 如果发生异常或未找到Bundle，返回空的Bundle
    }

}
