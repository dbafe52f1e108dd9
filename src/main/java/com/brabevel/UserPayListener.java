/*
 * Callbacks for payment, refund and order stages on top of ViewVisibilityListener; each one
 * carries a UserDataBean except onPayCancel, which has no argument. All have empty defaults, so
 * implementers override only the stages they handle and other events are ignored.
 */
package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

public interface UserPayListener extends ViewVisibilityListener {
    // 支付开始
    default void onPayStart(UserDataBean userData) {
    }

    // 支付成功
    default void onPaySuccess(UserDataBean userData) {
    }

    // 支付失败
    default void onPayFailed(UserDataBean userData) {
    }

    // 支付取消
    default void onPayCancel() {
    }

    // 退款开始
    default void onRefundStart(UserDataBean userData) {
    }

    // 退款成功
    default void onRefundSuccess(UserDataBean userData) {
    }

    // 退款失败
    default void onRefundFailed(UserDataBean userData) {

    }

    // 订单生成
    default void onOrderCreated(UserDataBean userData) {
    }

    // 订单生成关闭
    default void onOrderClosed(UserDataBean userData) {
    }

    // 订单校验成功
    default void onOrderVerified(UserDataBean userData) {
    }

    // 支付结果
    default void onPayResult(UserDataBean userData) {
    }

}
