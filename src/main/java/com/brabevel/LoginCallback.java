package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * 登录流程回调：开始、完成、成功、失败，以及实名展示状态。
 */
public interface LoginCallback {

    void onLoginStart(UserDataBean u);

    void onLoginComplete(UserDataBean u);

    void onLoginSuccess(UserDataBean u);

    void onLoginFailed(UserDataBean u);

    /**
     * @param type "pay" 为支付前的实名检查，其它为登录
     */
    void onDisplayStateChanged(UserDataBean u, String type);
}
