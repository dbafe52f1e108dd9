package com.brabevel.sdk.base;

import java.util.HashMap;

/**
 * Statistics plugin contract; every hook defaults to doing nothing.
 */
public interface MWStatistics extends MWPlugin {

    /**
     * 注册
     *
     * @param type 注册方式
     */
    default void registered(String type) {

    }

    /**
     * 支付
     *
     * @param name        商品名称
     * @param id          商品id
     * @param callbackUrl 回调地址
     * @param success     是否成功
     * @param amount      金额
     */
    default void pay(String name, String id, String callbackUrl, boolean success, int amount) {

    }

    /**
     * 行为日志
     *
     * @param action 行为名称
     * @param data   行为参数
     */
    default void action(String action, HashMap<String, Object> data) {

    }
}
