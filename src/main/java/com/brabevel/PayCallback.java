/*
 * Hooks for the payment lifecycle, each handed the server's UserDataBean: payment start, success,
 * failure and result notice; order creation, verification and closing; and refund start, success
 * and failure.
 */
package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * 支付、订单与退款回调。
 */
public interface PayCallback {

    void onPayStart(UserDataBean u);

    void onPaySuccess(UserDataBean u);

    void onPayFailed(UserDataBean u);

    void onPayResultNotified(UserDataBean u);

    void onOrderCreated(UserDataBean u);

    void onOrderVerified(UserDataBean u);

    void onOrderClosed(UserDataBean u);

    void onRefundStart(UserDataBean u);

    void onRefundSuccess(UserDataBean u);

    void onRefundFailed(UserDataBean u);
}
