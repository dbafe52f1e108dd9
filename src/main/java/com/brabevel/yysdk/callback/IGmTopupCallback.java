package com.brabevel.yysdk.callback;

/**
 * GM 商城回调（暂无方法）。
 */
public interface IGmTopupCallback {
}
