package com.brabevel;

/** 实名认证结果回调 */
public interface RealNameCallback {

    /** 已通过实名认证或无需认证，可继续流程 */
    default void onProceed() {
    }

    /** 未完成实名认证时触发 */
    default void onBlocked() {
    }
}
