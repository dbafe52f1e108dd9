/*
 * A response envelope holding an int code, a message and a UserDataBean payload, exposed through
 * public fields and getters.
 */
package com.brabevel.yysdk.bean;

/**
 * 解密后的响应：{"code","message","data"}。
 */
public class CallbackDataBean {

    public int code;
    public String message;
    public UserDataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public UserDataBean getData() {
        return data;
    }
}
