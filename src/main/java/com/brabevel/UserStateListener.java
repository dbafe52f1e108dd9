package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * All methods default to no-ops. onStatusChanged passes the before and after states as int codes
 * instead of user data.
 */
public interface UserStateListener extends ViewVisibilityListener {
    /**
     * 用户注册
     *
     * @param userData 用户数据
     */
    default void onUserRegister(UserDataBean userData) {
    }


    /**
     * 用户登录
     *
     * @param userData 用户数据
     */
    default void onUserLogin(UserDataBean userData) {
    }


    /**
     * 用户更新
     *
     * @param userData 用户数据
     */
    default void onUserUpdated(UserDataBean userData) {
    }


    /**
     * 用户认证完成
     *
     * @param userData 用户数据
     */
    default void onUserVerified(UserDataBean userData) {
    }


    /**
     * 用户登出
     *
     * @param userData 用户数据
     */
    default void onUserLogout(UserDataBean userData) {
    }


    /**
     * 用户状态改变
     *
     * @param oldStatus 旧状态
     * @param newStatus 新状态
     */
    default void onStatusChanged(int oldStatus, int newStatus) {
    }

    /**
     * 用户封禁
     *
     * @param userDataBean 用户数据
     */
    default void onUserBanned(UserDataBean userDataBean) {

    }
}
