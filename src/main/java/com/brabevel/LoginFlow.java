/*
 * Each of the six methods takes the inputs for one request (account login, token login, SMS-code
 * login, third-party login, SMS-code request or password reset) together with the LoginDialog the
 * request is made from.
 */
package com.brabevel;

/**
 * 登录相关请求
 */
public interface LoginFlow {

    void loginWithAccount(String account, String password, LoginDialog dialog);

    void loginWithToken(String token, LoginDialog dialog);

    void loginWithSmsCode(String mobile, String code, LoginDialog dialog);

    void loginWithThirdParty(String code, String state, String type, LoginDialog dialog);

    void requestSmsCode(String mobile, String type, LoginDialog dialog);

    void resetPassword(String mobile, String password, String code, LoginDialog dialog);
}
