/*
 * Public entry point of the SDK: a single eagerly created instance that forwards game calls to
 * SdkCore, YYChannels and YYStatistics. init must run first; it sets isInit and starts SdkCore
 * once. Until then the reporting, payment, login, exit, account-switch, activity-result and
 * permission-result methods return without forwarding anything. Login and exit pass wrapped
 * callbacks to YYChannels, so SdkCore handles login data and exit before the game's own callback
 * is reached. Lifecycle, store, ad, server-check and third-party-login calls go to SdkCore without
 * the init check.
 */
package com.brabevel.yysdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.brabevel.DeviceInfo;
import com.brabevel.SdkConfig;
import com.brabevel.SdkCore;
import com.brabevel.sdk.plugins.YYChannels;
import com.brabevel.sdk.plugins.YYStatistics;
import com.brabevel.yysdk.bean.ADDataBean;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.ADCallBack;
import com.brabevel.yysdk.callback.ExitCallBack;
import com.brabevel.yysdk.callback.IGmTopupCallback;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.LoginDataCallBack;
import com.brabevel.yysdk.callback.PayStatusCallBack;
import com.brabevel.yysdk.callback.ServerCanEnterCallBack;
import com.brabevel.yysdk.constant.FunctionType;
import com.brabevel.yysdk.listener.YYSDKListener;

import java.util.HashMap;

public class BrabeVel {

    /**
     * Created when the class loads, so getInstance never returns null and every caller shares the
     * single isInit flag below.
     */
    private static final BrabeVel brabeVel = new BrabeVel();

    private BrabeVel() {
    }

    public static BrabeVel getInstance() {
        return brabeVel;
    }

    /**
     * Set once by init and never cleared, so later init calls are ignored for the rest of the
     * process.
     */
    private boolean isInit = false;

    @Deprecated
    public void onCreate() {
    }

    /**
     * Forwards to SdkCore even before init, unlike the guarded methods further down.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        SdkCore.getInstance().onCreate(activity, savedInstanceState);
    }

    public void init(Activity activity, String appId, String appKey, String channelId) {
        // A second call does nothing even if it passes different appId, appKey or channelId
        // values; the first set stays in effect.
        if (!isInit) {
            isInit = true;
            SdkCore.getInstance().init(activity, appId, appKey, channelId);
        }
    }


    public void addListener(YYSDKListener listener) {
        SdkCore.getInstance().addListener(listener);
    }

    public String getVestId() {
        return DeviceInfo.getInstance().getVId();
    }

    public String getWXId() {
        return SdkConfig.wechatAppId;
    }


    //角色信息上报
    public void loginRole(String serverId, String service, String roleId,
                          String roleName, int roleLevel, String recommender) {
        // Before init the report is dropped silently. After init the channel is told first, then
        // SdkCore sends its own report.
        if (!isInit) return;
        YYChannels.getInstance().loginRole(serverId, service, roleId, roleName, roleLevel);
        SdkCore.getInstance().reportRoleInfo(serverId, service, roleId, roleName, roleLevel, recommender);
    }

    //角色等级上报
    public void levelLog(String serverId, String service, String roleId,
                         String roleName, int roleLevel, String recommender) {
        if (!isInit) return;
        YYChannels.getInstance().levelLog(serverId, service, roleId, roleName, roleLevel);
        SdkCore.getInstance().logLevelUp(serverId, service, roleId, roleName, roleLevel, recommender);
    }


    //创建角色信息上报
    public void creatingRole(String serverId, String service, String roleId,
                             String roleName, int roleLevel, String recommender) {
        if (!isInit) return;
        YYChannels.getInstance().creatingRole(serverId, service, roleId, roleName, roleLevel, recommender);
        SdkCore.getInstance().logCreateRole(serverId, service, roleId, roleName, roleLevel, recommender);
    }

    //行为日志上报
    public void actionReport(String action, HashMap<String, Object> data) {
        if (!isInit) return;
        // Only the statistics plugin receives actions; no channel or SdkCore call is made here.
        YYStatistics.getInstance().action(action, data);
    }

    /**
     * 厂商支付
     *
     * @param serverId    服务器id
     * @param service     服务器名称
     * @param roleId      玩家角色id
     * @param roleName    玩家昵称
     * @param productId   商品id
     * @param productName 商品名称
     * @param price       商品价格
     * @param notes       备注信息
     * @param roleLevel   用户等级
     * @param recommender 推荐人
     * @param callBack    接口回调
     */
    public void pay(String serverId, String service, String roleId,
                    String roleName, String productId, String productName,
                    String price, String notes, int roleLevel, String recommender,
                    PayStatusCallBack callBack) {
        // Before init the callback is never invoked, so a caller waiting on it gets no result.
        if (!isInit) return;
        SdkCore.getInstance().payWithChannel(serverId, service, roleId, roleName, productId, productName, price, notes, roleLevel, recommender, callBack);
    }


    /**
     * 用户登录信息
     */
    public void login(Activity activity, LoginCallBack callBack) {
        // Unlike the other guarded methods this one logs an error under the SDK tag, but the
        // callback is still never called.
        if (!isInit) {
            Log.e("BRABEVEL_SDK", "未初始化");
            return;
        }
        // The channel's login result is wrapped. Cancel, plain login and account switch go
        // straight to the game's callback. Login data is handed to SdkCore, which also receives
        // the game's callback to finish the flow.
        YYChannels.getInstance().login(activity, new LoginCallBack() {

            @Override
            public void cancelLogin() {
                callBack.cancelLogin();
            }

            @Override
            public void login(String data) {
                callBack.login(data);
            }


            @Override
            public void switchAccount() {
                callBack.switchAccount();
            }

            @Override
            public void loginData(String uid, String token, String data) {

                // This overload passes null as the login-data callback; the four-argument overload
                // below passes the channel's one through.
                SdkCore.getInstance().startLogin(uid, token, data, callBack, null);

            }

            @Override
            public void verificationData(int code, String data) {
                // Verification results go to SdkCore with a fresh, empty UserDataBean.
                SdkCore.getInstance().onPayVerification(code, data, new UserDataBean());


            }

            @Override
            public void loginData(String uid, String token, String data, LoginDataCallBack loginDataCallBack) {
                SdkCore.getInstance().startLogin(uid, token, data, callBack, loginDataCallBack);
            }
        });
    }

    /**
     * 退出SDK
     */
    public void exit(ExitCallBack callBack) {
        if (!isInit) return;
        // SdkCore.onExit always runs before the game's callback is told to exit; if the channel
        // never calls exit, neither runs.
        YYChannels.getInstance().exitGame(new ExitCallBack() {
            @Override
            public void exit() {
                SdkCore.getInstance().onExit();
                callBack.exit();
            }
        });
    }


    //进入账号切换页面
    public void switchAccountLogin() {
        if (!isInit) return;
        YYChannels.getInstance().switchAccountLogin();
    }

    /**
     * No init check: the flag is written straight into SdkCore and can be set before init.
     */
    public void isShowSwitchAccountLoginInterface(boolean show) {
        SdkCore.getInstance().showSwitchAccountLogin = show;
    }


    public void thirdPartyLogin(String code,String state) {
        // Forwarded without the init check.
        SdkCore.getInstance().wechatLogin(code, state);

    }


    public void showRewardVideoAd(ADDataBean adDataBean, ADCallBack adCallBack) {

        SdkCore.getInstance().showRewardAd(adDataBean,adCallBack);
    }

    /**
     * This and the other lifecycle forwards skip the init check, so they reach SdkCore even if
     * init never ran. onActivityResult and onRequestPermissionsResult are the exceptions.
     */
    public void onStart() {
        SdkCore.getInstance().onActivityStart();
    }

    public void onPause() {
        SdkCore.getInstance().onActivityPause();

    }

    public void onResume() {
        SdkCore.getInstance().onActivityResume();
    }

    public void onStop() {
        SdkCore.getInstance().onActivityStop();

    }

    public void onDestroy() {
        SdkCore.getInstance().onActivityDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity and permission results reach the channel only after init; earlier ones are
        // dropped.
        if (!isInit) return;
        YYChannels.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!isInit) return;
        YYChannels.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onRestart() {
        SdkCore.getInstance().onActivityRestart();
    }

    public void onNewIntent(Intent intent) {
        SdkCore.getInstance().onNewIntentReceived(intent);
    }


    public void onSaveInstanceState(Bundle outState) {
        SdkCore.getInstance().onSaveInstanceState(outState);

    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        SdkCore.getInstance().onRestoreInstanceState(savedInstanceState);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        SdkCore.getInstance().onConfigurationChanged(newConfig);
    }

    public void openGMStore(FunctionType functionType, Activity activity, IGmTopupCallback iGmTopupCallback) {

        SdkCore.getInstance().openGmStore(functionType, activity,iGmTopupCallback);


    }


    public void serverCanEnter(String serverId, String serverName, ServerCanEnterCallBack callBack) {

        SdkCore.getInstance().checkServerEnter(serverId, serverName, callBack);

    }
}
