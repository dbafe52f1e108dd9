package com.brabevel.yysdk.callback;

/**
 * 激励视频广告回调。
 */
public interface ADCallBack {

    /** 广告展示 */
    void onAdShow();

    /** 视频播放完成 */
    void onVideoComplete();

    /** 广告条按钮点击 */
    void onAdVideoBarClick();

    /** 视频跳过 */
    void onSkippedVideo();

    /** 广告关闭 */
    void onAdClose();

    /** 广告错误 */
    void onError(String msg);
}
