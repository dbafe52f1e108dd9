/*
 * A plain holder for a rewarded-video ad request: order, goods, role and server identifiers, plus
 * a level and an extra parameter string. It has public fields, a getter and setter for each field,
 * and a toString that prints every field.
 */
package com.brabevel.yysdk.bean;

/**
 * 激励视频广告请求参数。
 */
public class ADDataBean {

    public String cp_order_id;
    public String goods_id;
    public String goods_name;
    public String role_id;
    public String role_name;
    public String server_id;
    public String server_name;
    /**
     * level is a primitive int, so an unset level reads as 0 rather than null.
     */
    public int level;
    public String extendParams;

    public String getCp_order_id() {
        return cp_order_id;
    }

    public void setCp_order_id(String cp_order_id) {
        this.cp_order_id = cp_order_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getExtendParams() {
        return extendParams;
    }

    public void setExtendParams(String extendParams) {
        this.extendParams = extendParams;
    }

    /** CocosFun 的日志会打印它 */
    @Override
    public String toString() {
        // Fields are joined as they are, so unset strings print as null, for example role_id=null.
        return "ADDataBean{cp_order_id=" + cp_order_id + ", goods_id=" + goods_id + ", goods_name=" + goods_name
                + ", role_id=" + role_id + ", role_name=" + role_name + ", server_id=" + server_id
                + ", server_name=" + server_name + ", level=" + level + ", extendParams=" + extendParams + "}";
    }
}
