package com.ralveno.common.entity;

/**
 * 订购操作返回的订单号。
 */
public class OrderIdEntity {
    private String orderid;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }
}
