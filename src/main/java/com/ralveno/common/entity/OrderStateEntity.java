package com.ralveno.common.entity;

/**
 * 用户订购状态。orderendtime is the expiry in milliseconds; -1 means no fixed expiry, 0 none.
 */
public class OrderStateEntity {
    private int orderstate;
    private long orderendtime;

    public int getOrderstate() {
        return orderstate;
    }

    public void setOrderstate(int orderstate) {
        this.orderstate = orderstate;
    }

    public long getOrderendtime() {
        return orderendtime;
    }

    public void setOrderendtime(long orderendtime) {
        this.orderendtime = orderendtime;
    }
}
