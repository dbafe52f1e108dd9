package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * 登录界面（支付处理器）的数据回调：加载、关闭、刷新、就绪、绑定。
 */
public interface DeviceLogCallback {

    void onPayDataLoaded(UserDataBean u);

    void onPayViewClose(UserDataBean u);

    void onPayViewRefresh(UserDataBean u);

    void onPayConfigReady(UserDataBean u);

    void onPayBindDataReceived(UserDataBean u);
}
