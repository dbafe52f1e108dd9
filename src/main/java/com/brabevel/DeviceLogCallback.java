/*
 * Declares the login screen's result callbacks; each receives the server result as a UserDataBean.
 */
package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * 登录界面的请求结果回调：令牌登录、验证码、注册、短信登录，以及关闭。
 */
public interface DeviceLogCallback {

    void onTokenLogin(UserDataBean u);

    void onPayViewClose(UserDataBean u);

    void onSmsCodeSent(UserDataBean u);

    void onRegistered(UserDataBean u);

    void onSmsLogin(UserDataBean u);
}
