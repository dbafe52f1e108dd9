package com.brabevel.yysdk.callback;

/**
 * 登录回调。
 */
public interface LoginCallBack {

    /**
     * 登录成功
     *
     * @param token 登录令牌
     */
    void login(String token);

    /** 取消登录 */
    default void cancelLogin() {
    }

    /** 切换账号 */
    default void switchAccount() {
    }

    /** 渠道登录数据 */
    default void loginData(String uid, String token, String data) {
    }

    /** 渠道登录数据，结果交给 loginDataCallBack */
    default void loginData(String uid, String token, String data, LoginDataCallBack loginDataCallBack) {
    }

    /** 渠道支付校验数据 */
    default void verificationData(int code, String data) {
    }
}
