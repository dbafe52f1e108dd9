package com.brabevel.yysdk.listener;

/**
 * SDK 事件监听。
 */
public interface YYSDKListener {

    /**
     * 隐私协议结果
     *
     * @param agree 是否同意
     */
    default void AgreementCallBack(boolean agree) {
    }
}
