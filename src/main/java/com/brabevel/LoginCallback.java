/*
 * Each hook receives the server's UserDataBean; the display-state hook also gets a type string
 * that tells a pre-payment check apart from a login check.
 */
package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * 登录流程回调：游客注册、完成、成功、心跳应答，以及实名展示状态。
 */
public interface LoginCallback {

    void onVisitorRegistered(UserDataBean u);

    void onLoginComplete(UserDataBean u);

    void onLoginSuccess(UserDataBean u);

    void onHeartbeat(UserDataBean u);

    /**
     * @param type "pay" 为支付前的实名检查，其它为登录
     */
    void onDisplayStateChanged(UserDataBean u, String type);
}
