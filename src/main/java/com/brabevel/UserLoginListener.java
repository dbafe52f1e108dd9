package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * 用户登录回调
 */
public interface UserLoginListener extends ViewVisibilityListener {
    /**
     * 用户登录成功
     *
     * @param userData 用户数据
     */
    void onSuccess(UserDataBean userData);

    /**
     * 用户登录失败
     *
     * @param userDataBean 用户数据
     */
    void onFailure(UserDataBean userDataBean);


    /**
     * 用户退出登录
     *
     * @param userDataBean 用户数据
     */
    void onCancel(UserDataBean userDataBean);

    /**
     * 用户打开登录
     */
    default void onContinue() {

    }
}
