/*
 * Read-only holder of the get_vcode data, with no setters: the code, a province and the result
 * code res.
 */
package com.quavovel.data.entity;

/**
 * 短信验证码结果 (get_vcode 的 data).
 */
public class VcodeEntity {
    public static final int RES_SENT = 2002;   // 验证码已发出

    private String vcode;
    private String province;
    private int res;

    public String getVcode() {
        return vcode;
    }

    public String getProvince() {
        return province;
    }

    public int getRes() {
        return res;
    }
}
