package com.brabevel;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * 接口地址与响应公钥配置，来自清单 meta-data：brabevel_host、brabevel_public_key。
 * Until load has run every address is empty.
 */
public class ApiConfig {

    /** 服务器地址，如 "host:port"（meta-data brabevel_host） */
    public static String host = "";

    /** 不带协议头的地址，协议页拼接为 "https://" + baseUrl */
    public static String baseUrl = "";

    /** 支付页 Referer 使用的地址 */
    public static String payHost = "";

    /** Retrofit 的 baseUrl："http://" + host + "/" */
    public static String BASE_URL = "";

    /** 服务器响应的 RSA 公钥（meta-data brabevel_public_key，缺省为内置公钥） */
    public static String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCyGpHWaBbo2VZM6qG0tdJAARUENrvyrFVd+rAEwzJqFL+ffyiKJU+yd1hsTAvVBzGup3Jc8A639cy43ykA/dviES1BOoi3oZA0/fxMZeG9W5OKwbmDBv4y/bfvV0LLCTgz8XanfuoqG1TBUgsyro2qalfz75ZJWFXpOQ+bJYkRvwIDAQAB";

    /** 网络失败的重试次数（RequestCallback 使用） */
    public static int retryCount = 0;

    private static Context context;

    /**
     * 读取清单 meta-data 并保存上下文，供 refreshConfig 重新读取。
     */
    public static void load(Context ctx) {
        // A null context leaves every value as it was.
        if (ctx == null) {
            return;
        }
        // Keeps the application context when there is one, so this static field does not hold an
        // Activity.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        Bundle metaData = AppInfoUtil.getMetaData(context);
        String metaHost = metaData.getString("brabevel_host");
        // A missing or empty host keeps the earlier values, so a refresh never clears them.
        if (!TextUtils.isEmpty(metaHost)) {
            host = metaHost.trim();
            // A scheme or trailing slash in the meta-data is dropped, so the URLs below stay
            // well formed.
            String address = host.replaceFirst("^[a-zA-Z]+://", "");
            while (address.endsWith("/")) {
                address = address.substring(0, address.length() - 1);
            }
            baseUrl = address;
            payHost = address;
            BASE_URL = "http://" + address + "/";
        }
        String metaKey = metaData.getString("brabevel_public_key");
        // Without this meta-data the built-in key stays in use.
        if (!TextUtils.isEmpty(metaKey)) {
            publicKey = metaKey.trim();
        }
    }

    /** 是否已配置服务器地址 */
    public static boolean isConfigured() {
        return !TextUtils.isEmpty(host);
    }

    /** 是否可以重试 */
    public static boolean canRetry() {
        // Gives the same answer as isConfigured.
        return isConfigured();
    }

    /** 从保存的上下文重新读取配置 */
    public static void refreshConfig() {
        if (context != null) {
            // Does nothing before the first load.
            load(context);
        }
    }
}
