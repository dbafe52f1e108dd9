// Stand-in for the AnyThink (TopOn) ad SDK's ATSDK (not the SDK): keeps what the app passes in
// statics, which the stand-in ATRewardVideoAd reads.
package com.anythink.core.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ATSDK {
    public static boolean networkLogDebug = false;
    /**
     * The context integrationChecking was called with, null until then.
     */
    public static Context checkedContext;
    public static Context context;
    public static String appId;
    public static String appKey;
    public static Map<String, Object> customMap = new HashMap<>();
    public static String channel;

    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
    }

    public static void integrationChecking(Context context) {
        checkedContext = context;
    }

    /**
     * Only stores the values, unlike the SDK's init, which also starts the SDK.
     */
    public static void init(Context context, String appId, String appKey) {
        ATSDK.context = context;
        ATSDK.appId = appId;
        ATSDK.appKey = appKey;
    }

    public static void initCustomMap(Map<String, Object> map) {
        customMap = map == null ? new HashMap<String, Object>() : new HashMap<>(map);
    }

    public static void setChannel(String channel) {
        ATSDK.channel = channel;
    }
}
