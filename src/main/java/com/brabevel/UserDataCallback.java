/*
 * Result callback for a request: onUserData receives the parsed bean, while onNoData, empty by
 * default, is what RequestCallback.onFailure calls when it retries.
 */
package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

public interface UserDataCallback {

    void onUserData(UserDataBean d);

    /** 请求失败需要重试时触发 */
    default void onNoData() {
    }
}
