/*
 * Holds the logo picture URL that LogoInfoDao stores, or null when unset.
 */
package com.quavovel.data.entity;

/**
 * 启动 logo 信息.
 */
public class LogoEntity {
    private String picPath;

    public String getPicPath() {
        return picPath;
    }
}
