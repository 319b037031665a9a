/*
 * Holds the user data returned by login: uid and mobile with getters and setters, and mobiletxt,
 * which can only be read.
 */
package com.quavovel.data.entity;

/**
 * 用户 (login 的 data).
 */
public class UserEntity {
    private String uid;
    private String mobile;      // 绑定的手机号, 设备号登录时为空
    private String mobiletxt;   // 手机号密文, 调 webJs 时用

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobiletxt() {
        return mobiletxt;
    }

    /**
     * Prints uid and mobile only; mobiletxt is left out of the text.
     */
    @Override
    public String toString() {
        return "UserEntity{uid=" + uid + ", mobile=" + mobile + "}";
    }
}
