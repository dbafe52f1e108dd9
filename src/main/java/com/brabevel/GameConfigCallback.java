package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * 游戏配置回调：初始化配置（sdk/init）与区服公告（server/notice）。
 */
public interface GameConfigCallback {

    /** 初始化配置返回 */
    void onInitLoaded(UserDataBean u);

    /** 区服公告返回 */
    void onServerNotice(UserDataBean u);
}
