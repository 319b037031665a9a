package com.quavovel.data.entity;

/**
 * 签到/检查更新结果 (checkin 的 data).
 */
public class ChecKInEntity {
    private String ver;        // 最新版本名
    private String update;     // 新版 apk 地址, 无需更新时为空
    private String isupdate;   // "1" 强制更新, "0" 可选更新

    public String getVer() {
        return ver;
    }

    public String getUpdate() {
        return update;
    }

    public String getIsupdate() {
        return isupdate;
    }
}
