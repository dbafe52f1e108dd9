/*
 * Callback for account events; every method has an empty default, so an implementer overrides only
 * the events it needs.
 */
package com.brabevel;

import com.brabevel.yysdk.bean.AccountDataBean;

/**
 * 账户相关事件回调。
 */
public interface AccountCallback {

    default void onOpened() {
    }

    default void onStatus(int status) {
    }

    default void onAccountInfo(AccountDataBean account) {
    }

    default void onClosed() {
    }
}
