/*
 * Sends named events with string parameters to sdk/report through SdkCore and attaches the token
 * stored by setToken. Reports sent before setToken carry the field's starting value.
 */
package com.brabevel;

import java.util.HashMap;

/**
 * 事件上报（请求 4004），带上已保存的登录令牌
 */
public class Reporter {

    public String token = "";

    public void setToken(String token) {
        this.token = token;
    }

    /** 上报应用启动 */
    public void start() {
        report("app_start", new HashMap<String, String>());
    }

    public void report(String event, HashMap<String, String> params) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("event", event);
        data.put("user_token", token);
        data.put("params", params);
        // The reply is ignored because the callback body is empty.
        SdkCore.getInstance().post("sdk/report", 4004, data, d -> {
        });
    }
}
