/*
 * Hooks for changes in a user's account state, each handed the server's UserDataBean.
 */
package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * 用户状态回调：登录、注册、登出、更新、封禁。
 */
public interface RegisterCallback {

    void onUserLoggedIn(UserDataBean u);

    void onUserRegistered(UserDataBean u);

    void onUserLoggedOut(UserDataBean u);

    void onUserUpdated(UserDataBean u);

    void onUserBanned(UserDataBean u);
}
