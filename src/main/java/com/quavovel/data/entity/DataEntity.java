/*
 * A page wrapper whose subclasses set T to RingEntity. For 57 rows in pages of 20, total_count is
 * 57 on every page, while list_count is 20 on each full page and 17 on the last.
 */
package com.quavovel.data.entity;

import java.util.List;

/**
 * 分页列表: JSON {"list": [...], "total_count": 总条数, "list_count": 本页条数}.
 */
public class DataEntity<T> {
    private List<T> list;
    private int total_count;
    private int list_count;

    public List<T> getList() {
        return list;
    }

    public int getTotal_count() {
        return total_count;
    }

    public int getList_count() {
        return list_count;
    }
}
