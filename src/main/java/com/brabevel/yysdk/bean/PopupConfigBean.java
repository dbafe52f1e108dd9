/*
 * Two lists of image addresses, one for after payment and one for after login; either list is null
 * when the reply leaves it out.
 */
package com.brabevel.yysdk.bean;

import java.util.ArrayList;

/**
 * 公共弹窗配置：支付后、登录后展示的图片地址。
 */
public class PopupConfigBean {

    public ArrayList<String> after_pay;
    public ArrayList<String> after_login;

    public ArrayList<String> getAfter_pay() {
        return after_pay;
    }

    public ArrayList<String> getAfter_login() {
        return after_login;
    }
}
