package com.brabevel;

/**
 * 请求错误回调。
 */
public interface ErrorCallback {

    /**
     * @param stage   出错请求的请求码
     * @param code    服务器错误码（网络错误为 -1）
     * @param message 错误信息
     */
    void onError(int stage, int code, String message);
}
