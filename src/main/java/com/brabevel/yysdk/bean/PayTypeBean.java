/*
 * A payment option holding its name, icon address and payment url as strings, with a getter for
 * each.
 */
package com.brabevel.yysdk.bean;

/**
 * 支付方式（pay_list）：名称、图标、支付地址。
 */
public class PayTypeBean {

    public String name;
    public String pic;
    public String url;

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }
}
