/*
 * A Serializable record of a saved account: the account name, password and token, set through the
 * constructor and read through getters.
 */
package com.brabevel.yysdk.bean;

import java.io.Serializable;

/**
 * 本地保存的可选账号（由 ObjectSerializer 序列化存储）。
 */
public class AccountDataBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps objects stored earlier readable as long as the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = 1L;

    public String account;
    public String password;
    public String token;

    public AccountDataBean(String account, String password, String token) {
        this.account = account;
        this.password = password;
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public String getToken() {
        return token;
    }
}
