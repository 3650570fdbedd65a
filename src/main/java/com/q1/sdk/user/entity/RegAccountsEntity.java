/*
 * Plain mutable holder of an account and password pair; both fields start null and each setter
 * replaces its value without any checks.
 */
package com.q1.sdk.user.entity;

/**
 * 推荐（随机）账号：服务端 accounts/recommend 返回的账号和密码，也用于本地缓存的推荐账号。
 */
public class RegAccountsEntity {
    private String account;
    private String password;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
