package com.brabevel;

/**
 * 视图显示/隐藏回调。
 */
public interface ViewVisibilityListener {

    /** View 需要展示给玩家时触发 */
    default void onShow() {
    }

    /** View 需要隐藏时触发 */
    default void onHide() {
    }
}
