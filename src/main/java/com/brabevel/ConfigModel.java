package com.brabevel;

/**
 * 远程配置：oaid、服务端看到的 ip、gaid（此处没有 OAID 与 Google 广告 id 的提供方，两者为空）
 */
public class ConfigModel {
    /**
     * Every field starts as "", not null, so readers need no null check.
     */
    public String oaid = "";
    public String ipAddress = "";
    public String gaid = "";
}
