/*
 * Turns each account action into a POST through the SdkCore singleton, with the form fields in a
 * HashMap and a fixed number passed along with the path. Before each request, routeTo sets the
 * given LoginDialog as both login handlers on the shared CallbackRouter and returns that router,
 * and the matching router method becomes the result callback. Because one router is shared, the
 * dialog from the most recent call receives the results in both handler slots.
 */
package com.brabevel;

import android.app.Activity;

import java.util.HashMap;

/**
 * 账号请求：经 SdkCore 的 router 分发结果，登录框作为其两个登录处理器。
 */
public class AccountPresenter implements LoginFlow, RegisterPresenter {

    public final Activity activity;

    public AccountPresenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * The method reference routeTo(dialog)::onX calls routeTo while the argument list is built, so
     * the handlers are in place before post is called.
     */
    public final CallbackRouter routeTo(LoginDialog dialog) {
        CallbackRouter router = SdkCore.getInstance().router;
        router.loginHandler = dialog;
        router.loginActionHandler = dialog;
        return router;
    }

    @Override
    public void loginWithAccount(String account, String password, LoginDialog dialog) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("account", account);
        data.put("password", password);
        // Account login, third-party login and password reset all deliver their results through
        // onLoginSuccess.
        SdkCore.getInstance().post("user/login", 2001, data, routeTo(dialog)::onLoginSuccess);
    }

    @Override
    public void loginWithToken(String token, LoginDialog dialog) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("token", token);
        // Token login results go to onTokenLogin instead of onLoginSuccess.
        SdkCore.getInstance().post("user/token_login", 2005, data, routeTo(dialog)::onTokenLogin);
    }

    @Override
    public void loginWithSmsCode(String mobile, String code, LoginDialog dialog) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("mobile", mobile);
        data.put("code", code);
        SdkCore.getInstance().post("user/sms_login", 2004, data, routeTo(dialog)::onSmsLogin);
    }

    @Override
    public void loginWithThirdParty(String code, String state, String type, LoginDialog dialog) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("code", code);
        data.put("state", state);
        data.put("type", type);
        // type is sent only as a field; the path stays the same for every value of type.
        SdkCore.getInstance().post("user/wechat", 2001, data, routeTo(dialog)::onLoginSuccess);
    }

    @Override
    public void requestSmsCode(String mobile, String type, LoginDialog dialog) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("mobile", mobile);
        data.put("type", type);
        SdkCore.getInstance().post("user/sms", 2007, data, routeTo(dialog)::onSmsCodeSent);
    }

    @Override
    public void resetPassword(String mobile, String password, String code, LoginDialog dialog) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("mobile", mobile);
        data.put("password", password);
        data.put("code", code);
        // A successful reset is handled like a login, through onLoginSuccess.
        SdkCore.getInstance().post("user/reset", 2004, data, routeTo(dialog)::onLoginSuccess);
    }

    @Override
    public void registerAccount(String account, String password, LoginDialog dialog) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("account", account);
        data.put("password", password);
        SdkCore.getInstance().post("user/register", 2002, data, routeTo(dialog)::onRegistered);
    }

    @Override
    public void registerVisitor(LoginDialog dialog) {
        // Visitor registration sends an empty map, with no fields at all.
        SdkCore.getInstance().post("user/visitor", 1001, new HashMap<String, Object>(), routeTo(dialog)::onVisitorRegistered);
    }
}
