/*
 * One entry of the float-window list: a display name, a value and a url, each a plain string.
 */
package com.brabevel.yysdk.bean;

/**
 * 浮窗列表的一行（sdk_list）。
 */
public class FloatWindowDataBean {

    public String name;
    public String value;
    public String url;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getUrl() {
        return url;
    }
}
