/*
 * One string flag, and null when the server omits it.
 */
package com.quavovel.data.entity;

/**
 * 彩铃功能状态.
 */
public class CrbtStateEntity {
    private String iscrbt;   // "1" 已开通彩铃

    public String getIscrbt() {
        return iscrbt;
    }
}
