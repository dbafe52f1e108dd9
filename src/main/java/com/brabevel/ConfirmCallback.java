package com.brabevel;

/**
 * 通用确认/取消回调接口。
 */
public interface ConfirmCallback {

    /** 确认操作 */
    void onConfirm();

    /** 取消操作 */
    default void onCancel() {
    }
}
