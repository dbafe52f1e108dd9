package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * SDK 配置回调：初始化配置、心跳应答与区服公告
 */
public interface UserLoginListener extends ViewVisibilityListener {
    /**
     * 初始化配置返回
     *
     * @param userData 用户数据
     */
    void onInitLoaded(UserDataBean userData);

    /**
     * 心跳应答
     *
     * @param userDataBean 用户数据
     */
    void onHeartbeat(UserDataBean userDataBean);


    /**
     * 区服公告返回
     *
     * @param userDataBean 用户数据
     */
    void onServerNotice(UserDataBean userDataBean);

    /**
     * 继续待确认的操作（公共弹窗关闭后、区服公告请求失败时）
     */
    default void onContinue() {

    }
}
