package com.quavovel.event;

/**
 * Posted on EventBus after the VIP service was opened or cancelled, so screens refresh the user
 * state.
 */
public class OpenEvent {
    /**
     * 1 when the user is now a ring VIP, 0 otherwise.
     */
    private int operateResult;
    /**
     * 5 is an unsubscribe.
     */
    private int operateType;
    private String phone;

    public int getOperateResult() {
        return operateResult;
    }

    public void setOperateResult(int operateResult) {
        this.operateResult = operateResult;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
