package com.brabevel.sdk.base;

import java.util.HashMap;

/**
 * 插件数据上报接口（SdkCore 实现，发往 sdk/report）。
 */
public interface ReportData {

    /**
     * 上报一个事件
     *
     * @param event  事件名
     * @param params 事件参数
     */
    void report(String event, HashMap<String, String> params);
}
