/*
 * Single-method callback that delivers one string result.
 */
package com.brabevel;

/**
 * 字符串结果回调。
 */
public interface StringCallback {

    void onResult(String payload);
}
