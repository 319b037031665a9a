/*
 * Holds one section of the part list. pid, name and picpath have no setters, and the ring list is
 * attached afterwards through setRingEntities.
 */
package com.quavovel.data.entity;

import java.util.List;

/**
 * 分区/榜单 (get_part_list 的列表元素). ringEntities 不来自 JSON, 由 GetPartListData 另外请求后填入.
 */
public class PartEntity {
    private String pid;
    private String name;
    private String picpath;
    private List<RingEntity> ringEntities;

    public String getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public String getPicpath() {
        return picpath;
    }

    /**
     * Null until setRingEntities runs, so code that reads a freshly parsed part must handle null.
     */
    public List<RingEntity> getRingEntities() {
        return ringEntities;
    }

    public void setRingEntities(List<RingEntity> ringEntities) {
        this.ringEntities = ringEntities;
    }
}
