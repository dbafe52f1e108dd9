package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * 用户事件监听器
 */
public interface UserEventCallback extends ViewVisibilityListener {
    /**
     * 事件开始
     *
     * @param data
     */
    default void onEventStart(UserDataBean data) {
    }

    /**
     * 事件结束
     *
     * @param data 事件结束
     */
    void onEventEnd(UserDataBean data);
}
