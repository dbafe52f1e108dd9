/*
 * Optional callbacks for a user flow on top of ViewVisibilityListener: open, bind, ready, close,
 * loaded info, login result, refresh, a received int code and request failure. Each method has an
 * empty default, so implementers override only the events they need.
 */
package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

public interface UserActionListener extends ViewVisibilityListener {
    /**
     * 打开回调
     */
    default void onOpen() {

    }

    /**
     * 绑定回调
     *
     * @param userData
     */
    default void onBind(UserDataBean userData) {

    }

    /**
     * 就绪回调
     */
    default void onReady() {

    }

    /**
     * 关闭回调
     */
    default void onClose() {

    }

    /**
     * 获取用户信息回调
     */
    default void onInfoLoaded(UserDataBean userData) {

    }

    /**
     * 登录结果回调
     *
     * @param userData
     */
    default void onLoginResult(UserDataBean userData) {

    }

    /**
     * 刷新回调
     *
     * @param userData
     */

    default void onRefresh(UserDataBean userData) {

    }


    default void onCodeReceived(int code) {

    }

    /**
     * 请求失败回调
     */
    default void onRequestFailed() {

    }

}
