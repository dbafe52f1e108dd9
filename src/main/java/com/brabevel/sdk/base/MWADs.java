package com.brabevel.sdk.base;

import com.brabevel.yysdk.bean.ADDataBean;
import com.brabevel.yysdk.callback.ADCallBack;
import com.brabevel.yysdk.callback.ADDataCallBack;

/**
 * Ad plugin contract; both methods default to doing nothing, so a provider overrides only what it
 * supports.
 */
public interface MWADs extends MWPlugin {

    /**
     * 注释: 广告请求
     *
     * @param adDataBean      广告请求参数
     * @param adCallBack      广告回调
     * @param adDataCallBack   数据上报接口
     */
    default void protocolAssignment(ADDataBean adDataBean, ADCallBack adCallBack, ADDataCallBack adDataCallBack) {

    }

    /**
     *  注释: 展示激励视频
     * @param adDataBean      广告请求参数
     * @param adCallBack      广告回调
     * @param adDataCallBack   数据上报接口
     */
    default void showRewardVideoAd(ADDataBean adDataBean, ADCallBack adCallBack, ADDataCallBack adDataCallBack) {

    }

}
