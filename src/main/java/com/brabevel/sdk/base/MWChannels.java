/*
 * Contract a channel provider implements for account login, purchase, role events and Activity
 * callbacks, on top of the MWPlugin lifecycle. Only login, pay and switchAccountLogin must be
 * implemented; every other method defaults to doing nothing, and sdkChannelNumber to an empty
 * string.
 */
package com.brabevel.sdk.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.IGmTopupCallback;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.PayStatusCallBack;
import com.brabevel.yysdk.callback.ServerCanEnterCallBack;
import com.brabevel.yysdk.constant.FunctionType;

public interface MWChannels extends MWPlugin {

    /**
     * YYChannels returns the same empty string when no provider is loaded, so callers cannot tell
     * the two cases apart.
     */
    default String sdkChannelNumber() {
        return "";
    }

    /**
     * 登录
     */
    void login(Activity activity, LoginCallBack loginCallBack);

    /**
     * 支付
     *
     * @param productId   商品id
     * @param productName 商品名称
     * @param productDesc 商品描述
     * @param orderId     订单号
     * @param quantity    购买数量
     * @param roleId      角色id
     * @param roleName    角色名字
     * @param callBack    支付结果回调
     */
    void pay(String productId, String productName, String productDesc,
             String priceOfProducts, String currencyCode, String orderId,
             String serverId, String roleId, int quantity, String roleName,
             UserDataBean extraData, PayStatusCallBack callBack);

    /**
     * 创建角色
     */
    default void creatingRole(String serverId,
                              String serverName,
                              String cpRoleId,
                              String cpRoleName,
                              int roleLevel,
                              String rolePower) {

    }

    /**
     * 登录角色
     */
    default void loginRole(String serverId,
                              String serverName,
                              String cpRoleId,
                              String cpRoleName,
                              int roleLevel) {

    }

    /**
     * 角色升级
     */
    default void levelLog(String serverId,
                           String serverName,
                           String cpRoleId,
                           String cpRoleName,
                           int roleLevel) {

    }

    /**
     * 切换账号
     */
    void switchAccountLogin();


    /**
     * The default never invokes enterCallBack, so a caller waiting on it gets no answer from a
     * provider that does not override this.
     */
    default void serverCanEnter(String serverId, String roleName, ServerCanEnterCallBack enterCallBack) { }

    /**
     * Same for gmTopUpCallback: the default never calls it.
     */
    default void openGMStore(
            FunctionType functionType,
            Activity activity,
            IGmTopupCallback gmTopUpCallback) {
    }

    /**
     * YYSDK has no entry for this or onActivityResult; they are reached through YYChannels, which
     * passes them to its first provider.
     */
    default void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    default void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    default void onNewIntent(Intent intent) {

    }

    /**
     * YYSDK forwards this and the two state callbacks only when YYChannels holds two or more
     * providers.
     */
    default void onConfigurationChanged(Configuration newConfig) {

    }

    default void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    default void onSaveInstanceState(Bundle outState) {

    }
}
