package com.brabevel.yysdk.callback;

import com.brabevel.yysdk.bean.ADDataBean;

/**
 * 广告数据上报回调。
 */
public interface ADDataCallBack {

    /**
     * 广告订单
     *
     * @param orderNum 订单号
     * @param mediaExt 渠道扩展
     */
    default void adOrder(String orderNum, String mediaExt) {
    }

    /**
     * 广告开始播放时的广告位
     *
     * @param id         广告位 id
     * @param order      订单号
     * @param adDataBean 广告请求参数
     */
    default void networkPlacementId(String id, String order, ADDataBean adDataBean) {
    }
}
