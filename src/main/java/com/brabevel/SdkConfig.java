/*
 * Holds the SDK state that SdkCore inherits. Static fields, shared by all instances, keep game,
 * device, uid and WeChat identifiers. Instance fields keep the current order, init-time config,
 * login flags and the game's listener. SdkCore.pay writes the order fields, createOrder and
 * onPayResult read them, and onInitLoaded fills the config fields.
 */
package com.brabevel;

import com.brabevel.yysdk.bean.FloatWindowDataBean;
import com.brabevel.yysdk.bean.PopupConfigBean;
import com.brabevel.yysdk.listener.YYSDKListener;

import java.util.ArrayList;

/**
 * SDK 运行时状态配置模型。
 *
 * <p>持有设备信息、登录状态、浮窗数据等可变字段。</p>
 */
public class SdkConfig {

    /**
     * These statics are shared by every instance; init and onInitLoaded overwrite several of them.
     */
    public static String gameId = "1000";
    public static int oauthType;
    public static String deviceUniqueId = "1000";
    public static String platformId = "1";
    public static String cpUid = "1";
    public static int wechatStatus;
    public static String wechatAppId = "1";

    /**
     * Order fields for the pending payment. Each pay call overwrites them, so only the latest
     * order is kept.
     */
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;
    public String productId;
    public String productName;
    public String payAmount;
    public String cpOrderId;
    public String extraData;
    public String serverUrl;
    public int roleLevel;

    /**
     * Replaced by the server's order id in SdkCore.onOrderCreated.
     */
    public String orderId = "1";

    public ArrayList<FloatWindowDataBean> floatWindows = new ArrayList<>();
    public boolean floatWindowShown = false;
    public PopupConfigBean popupConfig;
    public boolean loginEnabled = true;
    /**
     * Set when SdkCore.applyUserDataFor finishes. A login call before that only sets needLogin,
     * and applyUserDataFor then replays the login with the stored callback.
     */
    public boolean initialized = false;
    public boolean needLogin = false;
    public String deviceId = "1";
    public String userName = "1";
    public int welfareState;
    public String welfareUrl = "1";
    /**
     * Set from the login response and passed to the game's LoginCallBack once the real-name check
     * allows it.
     */
    public String oauthToken = "";
    /**
     * An anonymous listener with no overrides, so calls made before setSdkListener reach the
     * interface's defaults instead of a null reference.
     */
    public YYSDKListener sdkListener = new YYSDKListener() {
    };
    public String adPrivacyUrl = "";

    public void setFloatWindows(ArrayList<FloatWindowDataBean> data) {
        this.floatWindows = data;
    }

    public ArrayList<FloatWindowDataBean> getFloatWindows() {
        // setFloatWindows accepts null. The getter then returns a new empty list that is not
        // stored, so anything added to it is lost.
        return floatWindows != null ? floatWindows : new ArrayList<>();
    }

    public boolean isFloatWindowShown() {
        return floatWindowShown;
    }

    public void setFloatWindowShown(boolean shown) {
        this.floatWindowShown = shown;
    }

    public void setSdkListener(YYSDKListener listener) {
        this.sdkListener = listener;
    }
}
