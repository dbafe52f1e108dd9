/*
 * Builds signed request bodies. It walks a sorted map and writes each non-null entry into a JSON
 * object; every entry except data also goes into a key=value& string. It then appends key= and the
 * shared signKey and stores the lowercase MD5 of that string as sign. signKey is a static field,
 * so it must be set before signing, or every signature uses its starting value.
 */
package com.brabevel;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.SortedMap;

/**
 * 请求签名：按 key 顺序拼接 "k=v&...&key=" + signKey，取 MD5（小写十六进制）。
 */
public class SignUtil {

    /** 签名密钥（游戏的 app key，由 SdkCore.init 设置） */
    public static String signKey = "";

    /**
     * 返回参数加 sign 字段后的 JSON 对象字符串。"sign" 与 "data" 不参与签名，值为 null 的参数既不签名
     * 也不写入 JSON。
     */
    public static String sign(SortedMap<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (value == null || "sign".equals(key)) {
                    continue;
                }
                json.put(key, value);
                if ("data".equals(key)) {
                    continue;
                }
                // Example: {a=1, b=x, data=..., sign=old} gives the string a=1&b=x&key= followed
                // by signKey. The old sign is dropped, and data appears only in the JSON.
                sb.append(key).append('=').append(value).append('&');
            }
            sb.append("key=").append(signKey);
            json.put("sign", md5(sb.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /** MD5，小写十六进制 */
    private static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff turns the signed byte into 0..255, so %02x writes two hex
                // digits; for example, byte -1 becomes ff.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this branch is not expected to run.
            throw new RuntimeException(e);
        }
    }
}
