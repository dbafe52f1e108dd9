/*
 * Registration requests for an account with a password, or for a visitor, each tied to a
 * LoginDialog.
 */
package com.brabevel;

/**
 * 注册相关请求
 */
public interface RegisterPresenter {

    void registerAccount(String account, String password, LoginDialog dialog);

    void registerVisitor(LoginDialog dialog);
}
