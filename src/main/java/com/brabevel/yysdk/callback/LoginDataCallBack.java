package com.brabevel.yysdk.callback;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * 渠道登录结果回调。
 */
public interface LoginDataCallBack {

    /** 渠道登录成功后的用户数据 */
    default void onLoginData(UserDataBean userData) {
    }
}
