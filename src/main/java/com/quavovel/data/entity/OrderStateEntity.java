/*
 * Holds the subscription state read from the unsubscribe data. Its setters let code overwrite the
 * state, end time and isRingVip afterwards, while message can only be read.
 */
package com.quavovel.data.entity;

/**
 * 包月订购状态 (unsubscribe 的 data).
 */
public class OrderStateEntity {
    private int orderstate;       // 2、3 已订购, 4 已退订
    private long orderendtime;    // 到期时间(毫秒); -1 由 orderstate 决定, 0 无
    private int isRingVip;        // 1 视频彩铃会员 (由页面结果设置)
    private String message;

    public int getOrderstate() {
        return orderstate;
    }

    public void setOrderstate(int orderstate) {
        this.orderstate = orderstate;
    }

    /**
     * A long, because millisecond values pass int's 2,147,483,647 after about 24.8 days.
     */
    public long getOrderendtime() {
        return orderendtime;
    }

    public void setOrderendtime(long orderendtime) {
        this.orderendtime = orderendtime;
    }

    public int getIsRingVip() {
        return isRingVip;
    }

    public void setIsRingVip(int isRingVip) {
        this.isRingVip = isRingVip;
    }

    public String getMessage() {
        return message;
    }
}
