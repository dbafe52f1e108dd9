package com.brabevel.yysdk.callback;

/**
 * 支付状态回调。
 */
public interface PayStatusCallBack {

    /** 支付成功 */
    void paySuccessful();

    /** 支付失败 */
    void payFailed();

    /** 关闭支付 */
    default void closePay() {
    }
}
