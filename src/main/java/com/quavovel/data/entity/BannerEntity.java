/*
 * A plain holder filled from JSON: no constructor or setter writes its fields, so a key the server
 * leaves out reads back as null from its getter.
 */
package com.quavovel.data.entity;

/**
 * 推荐页 banner (get_banner_list 的列表元素).
 */
public class BannerEntity {
    private String id;
    private String name;
    private String picpath;   // 图片地址
    private String pid;       // 点击后打开的铃声列表 id
    private String url;       // 或者网页地址

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPicpath() {
        return picpath;
    }

    public String getPid() {
        return pid;
    }

    public String getUrl() {
        return url;
    }
}
