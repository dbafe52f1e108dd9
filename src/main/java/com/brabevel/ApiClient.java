/*
 * Holds a Retrofit instance and its ApiService, built against ApiConfig.BASE_URL with an OkHttp
 * client that logs through HttpLogInterceptor. rebuild recreates both from the current config.
 * rebuildIfNeeded does so only once, after ApiConfig reports it is configured. buildSignedBody
 * produces a request body by signing the non-null parameters and splicing raw JSON data in.
 */
package com.brabevel;

import com.brabevel.sdk.utils.LogUtil;

import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/***
 * api请求客户端
 */
public class ApiClient {
    public ApiService api;
    public Retrofit retrofit;
    /**
     * Set by rebuild and never reset, so rebuildIfNeeded rebuilds at most once per client.
     */
    public boolean hasRebuilt = false;

    public ApiClient() {
        retrofit = new Retrofit.Builder()
                .baseUrl(ApiConfig.BASE_URL)
                .client(createClientBuilder().build())
                .build();
        api = retrofit.create(ApiService.class);
    }

    /**
     * 根据参数map和data body构建final参数Body
     */
    public String buildSignedBody(SortedMap<String, Object> map, String jsonData) {
        //遍历map中参数，并构建成String，为空的参数则不提交服务器
        SortedMap<String, String> paramMap = new TreeMap<>();
        for (String key : map.keySet()) {
            if (map.get(key) != null) {
                paramMap.put(key, map.get(key).toString());
            }
        }
        //提交参数String中data用jsonData替换
        paramMap.remove("data");
        String sign = SignUtil.sign(paramMap);
        //替换json最后的"}"为",\"data\":{jsonData}"并返回
        return sign.substring(0, sign.length() - 1) + ",\"data\":" + jsonData + "}";
    }

    public OkHttpClient.Builder createClientBuilder() {
        // 创建OkHttpClient实例
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        //日志设置
        HttpLogInterceptor logInterceptor = new HttpLogInterceptor("SAMPLECO_HTTP");
        // Full bodies are logged only when LogUtil reports logging open; otherwise the BASIC level
        // is used.
        if (LogUtil.isOpenLog()) {
            logInterceptor.setLevel(HttpLogInterceptor.LogLevel.BODY);
        } else {
            logInterceptor.setLevel(HttpLogInterceptor.LogLevel.BASIC);
        }

        logInterceptor.setLogLevel(Level.INFO);
        builder.addInterceptor(logInterceptor);
        return builder;
    }

    /**
     * 重新构建api客户端
     */
    public void rebuild() {
        hasRebuilt = true;
        retrofit = new Retrofit.Builder()
                .baseUrl(ApiConfig.BASE_URL)
                .client(createClientBuilder().build())
                .build();
        api = retrofit.create(ApiService.class);
    }

    /**
     * 重新构建api客户端
     */
    public void rebuildIfNeeded() {
        if (ApiConfig.isConfigured() && !hasRebuilt) {
            rebuild();
        }
    }
}
