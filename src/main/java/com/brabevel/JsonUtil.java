package com.brabevel;

import com.google.gson.Gson;

/**
 * JSON 工具（Gson）。
 */
public class JsonUtil {

    /**
     * Gson instances are thread-safe, so one instance is shared.
     */
    private static final Gson GSON = new Gson();

    /** 把 JSON 字符串解析为 clazz 的实例 */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
