/*
 * One bean is reused for every server reply. Besides code and message, it carries user fields,
 * initial configuration, the server notice and order data, and a reply fills only the fields it
 * sends. Fields that are not sent keep Java defaults: strings and lists read null, ints read 0 and
 * is_open reads false. The two-argument constructor builds a bean from just a code and a message.
 */
package com.brabevel.yysdk.bean;

import java.util.ArrayList;

/**
 * 服务器返回的用户/配置/订单数据（Gson 解析，字段名与服务器一致）。
 */
public class UserDataBean {

    public int code;
    public String message;

    // 用户
    public String uid;
    public String name;
    public String password;
    public String mobile;
    public String access_token;
    public String oauth_token;
    public int display;
    public int force;

    // 初始化配置
    public int is_privacy;
    public String privacy;
    public int is_update;
    public String update_message;
    public String update_url;
    public int is_welfare;
    public String welfare_url;
    public String ad_privacy;
    /**
     * Lists stay null, not empty, when the reply lacks them, so callers must check for null before
     * looping over them.
     */
    public ArrayList<FloatWindowDataBean> sdk_list;
    public PopupConfigBean popup_config;
    public ConfigBean config;
    public ReportBean report;

    // 服务器公告
    public boolean is_open;
    public String notice;

    // 订单
    public String order_id;
    public int pay_status;
    public int ad_report;
    public ArrayList<PayTypeBean> pay_list;
    public String media_ext;

    public UserDataBean() {
    }

    /**
     * Builds a bean without a server reply; every other field stays at its default.
     */
    public UserDataBean(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** 微信配置 */
    public static class ConfigBean {
        /**
         * An int switch that sits next to the app id; it is 0 when absent.
         */
        public int wechat_status;
        public String wechat_appid;

        public int getWechat_status() {
            return wechat_status;
        }

        public String getWechat_appid() {
            return wechat_appid;
        }
    }

    /** 上报开关，"1" 为开启 */
    public static class ReportBean {
        /**
         * Kept as a string, so the "1" check has to compare text, not a number.
         */
        public String report_result;

        public String getReport_result() {
            return report_result;
        }
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getOauth_token() {
        return oauth_token;
    }

    public int getDisplay() {
        return display;
    }

    public int getForce() {
        return force;
    }

    public int getIs_privacy() {
        return is_privacy;
    }

    public String getPrivacy() {
        return privacy;
    }

    public int getIs_update() {
        return is_update;
    }

    public String getUpdate_message() {
        return update_message;
    }

    public String getUpdate_url() {
        return update_url;
    }

    public int getIs_welfare() {
        return is_welfare;
    }

    public String getWelfare_url() {
        return welfare_url;
    }

    public String getAd_privacy() {
        return ad_privacy;
    }

    public ArrayList<FloatWindowDataBean> getSdk_list() {
        return sdk_list;
    }

    public PopupConfigBean getPopup_config() {
        return popup_config;
    }

    public ConfigBean getConfig() {
        return config;
    }

    public ReportBean getReport() {
        return report;
    }

    public boolean isIs_open() {
        return is_open;
    }

    public String getNotice() {
        return notice;
    }

    public String getOrder_id() {
        return order_id;
    }

    public int getPay_status() {
        return pay_status;
    }

    public int getAd_report() {
        return ad_report;
    }

    public ArrayList<PayTypeBean> getPay_list() {
        return pay_list;
    }

    public String getMedia_ext() {
        return media_ext;
    }
}
